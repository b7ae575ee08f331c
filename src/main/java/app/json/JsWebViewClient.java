/*
 * Stops the WebView from loading URLs with the js scheme. For the jstojava authority it posts an
 * empty task to the bridge's handler. Any other URL gets the default WebViewClient handling.
 */
package app.json;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用于Js交互
 */
public final class JsWebViewClient extends WebViewClient {

    public final AccountCenterJsBridge bridge;

    public JsWebViewClient(AccountCenterJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Uri uri = Uri.parse(url);

        if (uri.getScheme().equals("js")) {
            //协议匹配成功回调
            if (uri.getAuthority().equals("jstojava")) {
                bridge.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            // Returning true cancels the navigation, so js URLs are never loaded as pages.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

}
