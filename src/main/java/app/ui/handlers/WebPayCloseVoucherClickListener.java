/*
 * On click, runs the page's window.Payment.closeVoucher script in the payment WebView; the
 * returned value goes to a callback that discards it.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.WebPayActivity;

public final class WebPayCloseVoucherClickListener implements View.OnClickListener {
    public final WebPayActivity activity;

    public WebPayCloseVoucherClickListener(final WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.webView.evaluateJavascript("javascript:window.Payment.closeVoucher()", new WebPayCloseVoucherCallback());
    }
}
