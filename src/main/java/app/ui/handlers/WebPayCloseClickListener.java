package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.WebPayActivity;

public final class WebPayCloseClickListener implements View.OnClickListener {
    public final WebPayActivity activity;

    public WebPayCloseClickListener(final WebPayActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the payment page without running any script or passing back a result.
     */
    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
