/*
 * Submit button on the change-password screen. It copies the three inputs into the activity's
 * fields and checks them. It then starts a change-password request whose result is handed to the
 * activity's modifyPasswordHandler.
 */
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

    @Override
    public final void onClick(View v) {
        // Fields are written to the activity before validation, so they hold the latest input even
        // when the checks fail; nothing is trimmed here.
        activity.name = activity.nameInput.getText().toString();
        activity.oldPassword = activity.oldPasswordInput.getText().toString();
        activity.newPassword = activity.newPasswordInput.getText().toString();
        if (TextUtils.isEmpty(activity.name) || TextUtils.isEmpty(activity.oldPassword) || TextUtils.isEmpty(activity.newPassword)) {
            ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_info_null_remind"));
            return;
        }
        // Both passwords must be 6 to 20 characters inclusive, so "abc12" (5 characters) or a
        // 21-character string is refused. The name has no length rule.
        if (activity.oldPassword.length() < 6 || activity.oldPassword.length() > 20
                || activity.newPassword.length() < 6 || activity.newPassword.length() > 20) {
            ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_password_length_remind"));
            return;
        }
        HashMap params = new HashMap();
        params.put("name", activity.name);
        params.put("old_password", activity.oldPassword);
        params.put("password", activity.newPassword);
        // The single new-password input fills both password and password_confirm.
        params.put("password_confirm", activity.newPassword);
        // ModifyPasswordTask is given as the background step and ModifyPasswordPostExecute,
        // holding the activity's handler, as the post-execute step; start receives an empty
        // argument array.
        LeLanAsyncTask.newBuilder().setDoInBackground(new ModifyPasswordTask(params))
                .setPostExecute(new ModifyPasswordPostExecute(activity.modifyPasswordHandler))
                .start(new Void[0]);
    }
}
