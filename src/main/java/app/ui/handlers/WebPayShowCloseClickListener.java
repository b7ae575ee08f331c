/*
 * Close button for WebPayShowActivity. Each click finishes that activity and does nothing more.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.WebPayShowActivity;

public final class WebPayShowCloseClickListener implements View.OnClickListener {
    public final WebPayShowActivity activity;

    public WebPayShowCloseClickListener(WebPayShowActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
