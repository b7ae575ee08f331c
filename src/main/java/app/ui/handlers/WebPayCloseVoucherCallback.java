package app.ui.handlers;

import android.webkit.ValueCallback;

/** Receives the script result; the value is not used. */
public final class WebPayCloseVoucherCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(final Object o) {
        // evaluateJavascript always delivers a String, so this cast holds.
        final String s = (String)o;
    }
}
