/*
 * Steers every navigation in the web pay page. It toggles the activity's header on an "h5Continue"
 * marker, hands non-http schemes to other apps through a VIEW intent, and reloads http and https
 * URLs itself with a Referer chosen by LeLanCode.SERVER_TYPE. Every branch returns true, so the
 * WebView never loads a URL on its own once this runs.
 */
package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.ui.activity.WebPayShowActivity;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

public final class WebPayShowViewClient extends WebViewClient {

    public final WebPayShowActivity activity;

    public WebPayShowViewClient(WebPayShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        // Decided on every navigation, including the non-web schemes handled below.
        if (url.contains("h5Continue")) {
            // The marker can appear anywhere in the URL, query included. The header shows again on
            // the next URL that lacks it.
            activity.headerView.setVisibility(View.GONE);
        } else {
            activity.headerView.setVisibility(View.VISIBLE);
        }
        // 如果url不是http或者https协议的，则采用activty跳转的方式处理
        LeLanLog.e("加载到的url" + url);
        // Both log lines run on every navigation with the full URL, query included.
        LeLanLog.d("WebPayActivity shouldOverrideUrlLoading loadUrl：" + url);
        // Other schemes go to whichever installed app handles them; with none, true keeps the
        // WebView from loading a scheme it cannot show.
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            try {
                LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url");
                LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url " + url);
                Intent intent = new Intent();
                // Same value as Intent.ACTION_VIEW, so any app registered for the URL's scheme can
                // open it.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                // The WebView stays on its current page while the other app opens.
                return true;
            } catch (ActivityNotFoundException e) {
                if (url.startsWith("weixin://wap/pay?")) {
                } else if (url.startsWith("alipays://")) {
                }
                return true;
            }
        }

        // The formal server picks the https Referer; any other value uses the test one.
        if (LeLanCode.SERVER_TYPE == LeLanCode.SERVER_FORMAL) {
            LeLanLog.d("WebPayActivity shouldOverrideUrlLoading formal");
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("Referer", "https://pay.gameportal.example/pay/wap");
            // The load is started here with the header, so true stops the WebView from loading it
            // again without it.
            webView.loadUrl(url, header);
            return true;
        } else {
            LeLanLog.d("WebPayActivity shouldOverrideUrlLoading develop url=" + url);
            // A new header map is built for each navigation and passed only to this load.
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("Referer", "http://test-pay.gameportal.example/pay/wap");
            // Non-formal server types get their Referer over plain http.
            webView.loadUrl(url, header);
            return true;
        }
    }
}
