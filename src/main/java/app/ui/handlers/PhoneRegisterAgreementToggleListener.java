/*
 * Flips the phone registration agreement flag on each click and swaps the checkbox image to match,
 * keeping agreementAccepted and the shown drawable in step.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.ResourceUtil;

public final class PhoneRegisterAgreementToggleListener implements View.OnClickListener {
    public final PhoneRegister activity;

    public PhoneRegisterAgreementToggleListener(final PhoneRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Drawables are looked up by name at runtime through ResourceUtil: accepted shows the true
        // image, unaccepted the false one.
        if (this.activity.agreementAccepted) {
            this.activity.agreementAccepted = false;
            this.activity.agreementImage.setImageResource(ResourceUtil.getDrawableId(this.activity.context, "lelangf_accept_useragreement_false"));
        }
        else {
            this.activity.agreementAccepted = true;
            this.activity.agreementImage.setImageResource(ResourceUtil.getDrawableId(this.activity.context, "lelangf_accept_useragreement_true"));
        }
    }
}
