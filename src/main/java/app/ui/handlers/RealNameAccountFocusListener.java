/*
 * On the real-name screen, focus on the observed field shows only the name clear button and takes
 * focus off the ID number field; focus loss does nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameAccountFocusListener implements View.OnFocusChangeListener {
    public final RealNameActivity activity;

    public RealNameAccountFocusListener(final RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            this.activity.nameClear.setVisibility(View.VISIBLE);
            this.activity.idNumberClear.setVisibility(View.GONE);
            this.activity.idNumberEdit.clearFocus();
        }
    }
}
