/*
 * Clear button for the account box on ForgetActivity: it empties the box, puts focus back into it
 * and hides itself.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetClearNameClickListener implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetClearNameClickListener(ForgetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is cleared first, and the button is hidden because there is nothing left to
        // clear.
        activity.accountEdit.setText("");
        activity.accountEdit.requestFocus();
        activity.accountClear.setVisibility(View.GONE);
    }
}
