/*
 * Close button handler for the adult payment hint screen; a click simply finishes that activity.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AdultPayHint;

/** 成人支付提示关闭按钮 */
public final class AdultPayHintCloseListener implements View.OnClickListener {
    private final AdultPayHint hint;

    public AdultPayHintCloseListener(AdultPayHint hint) {
        this.hint = hint;
    }

    @Override
    public final void onClick(View v) {
        hint.finish();
    }
}
