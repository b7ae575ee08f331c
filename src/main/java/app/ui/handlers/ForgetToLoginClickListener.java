/*
 * Returns from forgot password to the login screen on click.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class ForgetToLoginClickListener implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetToLoginClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        StartActivityUtil.activityJumpAndFinish(this.activity, AccountLogin.class);
        // finish is also called here after the finishing jump helper, so the screen is closed by
        // this listener whatever the helper does.
        this.activity.finish();
    }
}
