/*
 * Loads every requested URL back into the same WebView. Returning true stops the system from
 * handling the URL anywhere else.
 */
package app.ui.handlers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlLoadingWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //强制在当前view加载
        view.loadUrl(url);
        return true;
    }
}
