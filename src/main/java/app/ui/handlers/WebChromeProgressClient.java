package app.ui.handlers;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebChromeProgressClient extends WebChromeClient {
    @Override
    public final void onProgressChanged(final WebView webView, final int n) {
        super.onProgressChanged(webView, n);
    }
}
