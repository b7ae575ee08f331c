/*
 * Closes the web payment screen when the view is clicked, with no check of payment state.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.WebPayActivity;

public final class WebPayCloseClickListener implements View.OnClickListener {
    public final WebPayActivity activity;

    public WebPayCloseClickListener(final WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
