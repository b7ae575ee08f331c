/*
 * Counterpart of the name focus listener: on focus gain the ID number clear button shows, the name
 * clear button hides and the name field loses focus.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameNumberFocusListener implements View.OnFocusChangeListener {
    public final RealNameActivity activity;

    public RealNameNumberFocusListener(final RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            this.activity.idNumberClear.setVisibility(View.VISIBLE);
            this.activity.nameClear.setVisibility(View.GONE);
            this.activity.nameEdit.clearFocus();
        }
    }
}
