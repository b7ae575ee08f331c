/*
 * Opens the user agreement screen from account registration on click, using the helper's
 * not-finish jump so the registration screen is not closed by this listener.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class AccountRegisterAgreementClickListener implements View.OnClickListener {
    public final AccountRegister activity;

    public AccountRegisterAgreementClickListener(final AccountRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        StartActivityUtil.activityJumpNotFinish(this.activity, UseragreementActivity.class);
    }
}
