/*
 * WebChromeClient whose progress callback only defers to the base class, so it adds no progress
 * handling of its own.
 */
package app.ui.handlers;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
