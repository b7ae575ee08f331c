/*
 * Forgot-password link on the change-password screen. It jumps to ForgetActivity and finishes the
 * change-password screen, so going back does not return to it.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.utils.StartActivityUtil;

/** 修改密码 - 忘记密码跳转到忘记密码页 */
public final class ModifyPasswordForgetListener implements View.OnClickListener {
    private final ModifyPasswordActivity activity;

    public ModifyPasswordForgetListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StartActivityUtil.activityJumpAndFinish(activity, ForgetActivity.class);
    }
}
