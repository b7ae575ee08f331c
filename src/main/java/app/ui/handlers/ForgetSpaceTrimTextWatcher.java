/*
 * Watches the forgot-password phone field, removing spaces as they appear and moving the clear
 * button to the phone field once it has text and focus.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetSpaceTrimTextWatcher implements TextWatcher {
    public final ForgetActivity activity;

    public ForgetSpaceTrimTextWatcher(final ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        // Only non-empty text typed while the phone
        // field has focus switches the clear buttons.
        if (this.activity.phoneEdit.hasFocus() && editable.toString().length() > 0) {
            this.activity.phoneClear.setVisibility(View.VISIBLE);
            this.activity.accountClear.setVisibility(View.GONE);
            this.activity.accountEdit.clearFocus();
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // Strip any spaces typed or pasted into the field
        if (charSequence.toString().contains(" ")) {
            // Splitting on single spaces and joining the parts drops every space, so "138 0013"
            // becomes "1380013" and "1  2" becomes "12".
            final String[] split = charSequence.toString().split(" ");
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < split.length; ++i) {
                sb.append(split[i]);
            }
            // setText calls this watcher again, but the new text has no spaces, so it stops there;
            // the cursor is put back at start, the offset of the change.
            this.activity.phoneEdit.setText(sb.toString());
            this.activity.phoneEdit.setSelection(start);
        }
    }
}
