/*
 * Leaves forgot password for the modify-password screen on click through the finishing jump
 * helper; unlike the login listener, it does not call finish itself.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class ForgetToModifyPasswordClickListener implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetToModifyPasswordClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        StartActivityUtil.activityJumpAndFinish(this.activity, ModifyPasswordActivity.class);
    }
}
