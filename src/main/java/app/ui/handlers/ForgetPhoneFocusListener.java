/*
 * When the forgot-password phone field gains focus, only the phone clear button shows and the
 * account field loses focus; losing focus changes nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetPhoneFocusListener implements View.OnFocusChangeListener {
    public final ForgetActivity activity;

    public ForgetPhoneFocusListener(final ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            this.activity.phoneClear.setVisibility(View.VISIBLE);
            this.activity.accountClear.setVisibility(View.GONE);
            this.activity.accountEdit.clearFocus();
        }
    }
}
