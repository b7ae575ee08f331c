/*
 * Clear button for the phone box on ForgetActivity: it empties the box, puts focus back into it
 * and hides itself.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetClearPhoneClickListener implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetClearPhoneClickListener(ForgetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is cleared first, and the button is hidden because there is nothing left to
        // clear.
        activity.phoneEdit.setText("");
        activity.phoneEdit.requestFocus();
        activity.phoneClear.setVisibility(View.GONE);
    }
}
