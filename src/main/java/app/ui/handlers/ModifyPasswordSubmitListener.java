package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import app.api.request.ModifyPasswordPostExecute;
import app.api.request.ModifyPasswordTask;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

/** 修改密码 - 提交区（校验 + 调用修改密码接口） */
public final class ModifyPasswordSubmitListener implements View.OnClickListener {
    private final ModifyPasswordActivity activity;

    public ModifyPasswordSubmitListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Validates the three fields, then runs the change in the background. The result goes to
     * modifyPasswordHandler.
     */
    @Override
    public final void onClick(View v) {
        ModifyPasswordActivity ta = activity;
        // The values are not trimmed, unlike the phone forms, so spaces count toward the length
        // and are sent as typed.
        ta.name = ta.nameInput.getText().toString();
        ta.oldPassword = ta.oldPasswordInput.getText().toString();
        ta.newPassword = ta.newPasswordInput.getText().toString();
        if (TextUtils.isEmpty(ta.name) || TextUtils.isEmpty(ta.oldPassword) || TextUtils.isEmpty(ta.newPassword)) {
            ToastUtil.showInfo(ta.context, LanguageUtil.showString(ta.context, "lelangf_info_null_remind"));
            return;
        }
        // Old and new passwords must each be 6 to 20 characters inclusive; 5 or 21 is rejected.
        if (ta.oldPassword.length() < 6 || ta.oldPassword.length() > 20
                || ta.newPassword.length() < 6 || ta.newPassword.length() > 20) {
            ToastUtil.showInfo(ta.context, LanguageUtil.showString(ta.context, "lelangf_password_length_remind"));
            return;
        }
        HashMap params = new HashMap();
        params.put("name", ta.name);
        params.put("old_password", ta.oldPassword);
        params.put("password", ta.newPassword);
        // The new password is also sent as its own confirmation; no separate confirm value is
        // read.
        params.put("password_confirm", ta.newPassword);
        LeLanAsyncTask.newBuilder().setDoInBackground(new ModifyPasswordTask(params))
                .setPostExecute(new ModifyPasswordPostExecute(activity.modifyPasswordHandler))
                .start(new Void[0]);
    }
}
