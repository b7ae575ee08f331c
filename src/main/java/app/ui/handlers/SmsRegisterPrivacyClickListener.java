/*
 * Opens the privacy protocol screen from SMS registration on click, starting it from the
 * activity's context field through the not-finish jump helper.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.StartActivityUtil;

public final class SmsRegisterPrivacyClickListener implements View.OnClickListener {
    public final SMSRegister activity;

    public SmsRegisterPrivacyClickListener(final SMSRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        StartActivityUtil.activityJumpNotFinish(this.activity.context, PrivacyProtocolActivity.class);
    }
}
