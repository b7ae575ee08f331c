/*
 * Shows the phone clear button on the binding screen when the observed field gains focus; it is
 * not hidden on focus loss here.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;

public final class PhoneBindingPhoneFocusListener implements View.OnFocusChangeListener {
    public final PhoneBinding activity;

    public PhoneBindingPhoneFocusListener(PhoneBinding activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            this.activity.phoneClear.setVisibility(View.VISIBLE);
        }
    }
}
