/*
 * Updates the forgot-password clear buttons as the account field is edited. Non-empty text while
 * the account field has focus shows its clear button, hides the phone one and drops phone focus.
 * Empty text or an unfocused field leaves them unchanged, and the other two hooks do nothing.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetTextWatcher implements TextWatcher {
    public final ForgetActivity activity;

    public ForgetTextWatcher(final ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        final String text = editable.toString();
        if (this.activity.accountEdit.hasFocus() && text.length() > 0) {
            this.activity.accountClear.setVisibility(View.VISIBLE);
            this.activity.phoneClear.setVisibility(View.GONE);
            this.activity.phoneEdit.clearFocus();
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
}
