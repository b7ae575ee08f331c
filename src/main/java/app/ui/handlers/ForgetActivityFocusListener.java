package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetActivityFocusListener implements View.OnFocusChangeListener {
    public final ForgetActivity activity;

    public ForgetActivityFocusListener(final ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // On gaining focus, only the account clear button shows and phone
        // focus drops. Focus loss is ignored.
        if (hasFocus) {
            this.activity.accountClear.setVisibility(View.VISIBLE);
            this.activity.phoneClear.setVisibility(View.GONE);
            this.activity.phoneEdit.clearFocus();
        }
    }
}
