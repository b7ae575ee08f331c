/*
 * Forced-update screen: shows the update memo from the init info and leaves the update button to
 * UpdatePermissionClickListener. When a permission request with code 7219 is answered, a grant
 * moves on to UprdateProgressActivity and closes this screen. A denial only shows a message, so
 * the user stays here and can tap update again.
 */
package com.taldalia.game.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;

import app.ui.handlers.UpdatePermissionClickListener;

/** 强制更新 */
public class UpdateActivity extends BaseActivity {
    public UpdateActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_update"));
        ((TextView) findViewById(ResourceUtil.getId(this, "memo_text"))).setText(LeLanSDK.getInstance().getLeLanInitInfo().getLelanUpMemo());
        findViewById(ResourceUtil.getId(this, "update_button")).setOnClickListener(new UpdatePermissionClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are passed to super and otherwise ignored.
        if (requestCode != 7219) {
            return;
        }
        // An empty grantResults, which Android delivers when the request is cancelled, is treated
        // the same as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            StartActivityUtil.activityJumpAndFinish(this, UprdateProgressActivity.class);
        } else {
            ToastUtil.showInfo(this, LanguageUtil.showString(this, "lelangf_update_permission"));
        }
    }

    /**
     * Empty override: the back key does not finish this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
