/*
 * On ForgetActivity, when the watched view gains focus, this hides both clear buttons and takes
 * focus away from the account and phone boxes. Calls with hasFocus false do nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetFocusListener implements View.OnFocusChangeListener {
    public final ForgetActivity activity;

    public ForgetFocusListener(ForgetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.accountClear.setVisibility(View.GONE);
            activity.accountEdit.clearFocus();
            activity.phoneClear.setVisibility(View.GONE);
            activity.phoneEdit.clearFocus();
        }
    }
}
