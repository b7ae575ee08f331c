/*
 * Clears the phone number on the binding screen, takes focus off the field and hides its clear
 * button.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;

public final class PhoneBindingClearClickListener implements View.OnClickListener {
    public final PhoneBinding activity;

    public PhoneBindingClearClickListener(PhoneBinding activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.phoneEdit.setText(null);
        this.activity.phoneEdit.clearFocus();
        this.activity.phoneClear.setVisibility(View.GONE);
    }
}
