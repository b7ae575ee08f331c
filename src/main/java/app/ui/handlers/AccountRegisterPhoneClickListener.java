/*
 * Moves from account registration to phone registration on click, through the jump helper's
 * finishing variant.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.StartActivityUtil;

public final class AccountRegisterPhoneClickListener implements View.OnClickListener {
    public final AccountRegister activity;

    public AccountRegisterPhoneClickListener(final AccountRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Taps flagged by GeneralUtils.isFastClick are ignored, which keeps a double tap from
        // launching phone registration twice.
        if (!GeneralUtils.isFastClick()) {
            StartActivityUtil.activityJumpAndFinish(this.activity, PhoneRegister.class);
        }
    }
}
