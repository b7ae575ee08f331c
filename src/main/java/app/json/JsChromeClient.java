/*
 * Intercepts the page's JavaScript prompt() calls. Messages using the js scheme are consumed here.
 * Those with the jstojava authority are answered with a fixed string, posted to the main thread
 * through the bridge's handler. All other prompts fall through to the default WebChromeClient
 * handling.
 */
package app.json;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 用于Js交互
 */
public final class JsChromeClient extends WebChromeClient {
    public final AccountCenterJsBridge bridge;

    public JsChromeClient(AccountCenterJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {
        //只处理约定协议：js://jstojava?arg3=xxxx&arg4=xxxx
        Uri uri = Uri.parse(message);
        // Returning true for every js message, whatever its authority, tells the WebView the
        // prompt is handled, so no default prompt dialog appears.
        if ("js".equals(uri.getScheme())) {
            //协议匹配成功回调
            if ("jstojava".equals(uri.getAuthority())) {
                bridge.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // confirm supplies the value that the page's prompt() call returns.
                        result.confirm("我来自onJsPrompt");
                    }
                });
            }
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
