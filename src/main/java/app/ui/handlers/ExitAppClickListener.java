/*
 * Ends the whole app through ActivityUtil's finishAPP when the view is clicked.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.utils.ActivityUtil;

public final class ExitAppClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View view) {
        ActivityUtil.getInstance().finishAPP();
    }
}
