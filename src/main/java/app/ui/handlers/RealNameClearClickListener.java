/*
 * Empties the name field on the real-name screen, removes its focus and hides the name clear
 * button.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameClearClickListener implements View.OnClickListener {
    public final RealNameActivity activity;

    public RealNameClearClickListener(final RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.nameEdit.setText(null);
        this.activity.nameEdit.clearFocus();
        this.activity.nameClear.setVisibility(View.GONE);
    }
}
