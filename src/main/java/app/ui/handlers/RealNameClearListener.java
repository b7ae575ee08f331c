/*
 * Clear button for the ID-number box on RealNameActivity: it empties the box, removes its focus
 * and hides itself.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameClearListener implements View.OnClickListener {
    public final RealNameActivity activity;

    public RealNameClearListener(RealNameActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // TextView accepts setText(null) and shows an empty box, the same as setText("").
        activity.idNumberEdit.setText(null);
        activity.idNumberEdit.clearFocus();
        activity.idNumberClear.setVisibility(View.GONE);
    }
}
