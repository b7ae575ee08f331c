/*
 * Returns from the modify-password screen to the account login screen on click.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.utils.StartActivityUtil;

/**
 * 修改密码界面跳转到账号登录页面的点击事件监听器
 */
public final class ModifyPasswordBackClickListener implements View.OnClickListener {
    public final ModifyPasswordActivity activity;

    public ModifyPasswordBackClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 跳转到账号登录页面
        StartActivityUtil.activityJumpAndFinish(activity, AccountLogin.class);
        // The activity is finished here directly, and it is also the activity passed to
        // activityJumpAndFinish.
        activity.finish();
    }
}
