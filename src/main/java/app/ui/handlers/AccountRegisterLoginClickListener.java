/*
 * Moves from account registration to the login screen on click, through the jump helper's
 * finishing variant.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.StartActivityUtil;

public final class AccountRegisterLoginClickListener implements View.OnClickListener {
    public final AccountRegister activity;

    public AccountRegisterLoginClickListener(final AccountRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Clicks that GeneralUtils.isFastClick flags as too quick are dropped, so a rapid double
        // tap does not start the login screen twice.
        if (!GeneralUtils.isFastClick()) {
            StartActivityUtil.activityJumpAndFinish(this.activity, AccountLogin.class);
        }
    }
}
