package app.ui.handlers;

import android.webkit.ValueCallback;

/** Receives the script result; the value is not used. */
public final class WebPayCloseVoucherCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(final Object value) {
    }
}
