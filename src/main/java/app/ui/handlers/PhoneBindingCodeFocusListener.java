/*
 * When the observed field on the binding screen gains focus, the phone clear button is hidden and
 * the phone field loses focus; focus loss does nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;

public final class PhoneBindingCodeFocusListener implements View.OnFocusChangeListener {
    public final PhoneBinding activity;

    public PhoneBindingCodeFocusListener(PhoneBinding activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            this.activity.phoneClear.setVisibility(View.GONE);
            this.activity.phoneEdit.clearFocus();
        }
    }
}
