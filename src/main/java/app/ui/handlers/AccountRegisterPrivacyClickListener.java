/*
 * Opens the privacy protocol screen from account registration on click, using the not-finish jump
 * rather than the finishing one used for the login and phone switches.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class AccountRegisterPrivacyClickListener implements View.OnClickListener {
    public final AccountRegister activity;

    public AccountRegisterPrivacyClickListener(final AccountRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        StartActivityUtil.activityJumpNotFinish(this.activity, PrivacyProtocolActivity.class);
    }
}
