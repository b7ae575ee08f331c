package app.ui.handlers;

import android.view.View;

import com.taldalia.game.utils.ActivityUtil;

public final class ExitAppButtonClickListener implements View.OnClickListener {
    /**
     * Same behaviour as ExitAppClickListener: it only calls ActivityUtil's finishAPP.
     */
    @Override
    public final void onClick(final View view) {
        ActivityUtil.getInstance().finishAPP();
    }
}
