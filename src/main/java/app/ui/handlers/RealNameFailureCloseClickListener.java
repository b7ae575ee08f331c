/*
 * Close button for RealNameFailureActivity. Each click finishes that activity and does nothing
 * else.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameFailureActivity;

public final class RealNameFailureCloseClickListener implements View.OnClickListener {

    public final RealNameFailureActivity activity;

    public RealNameFailureCloseClickListener(RealNameFailureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
