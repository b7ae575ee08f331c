package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.ui.activity.WebPayShowActivity;
import com.taldalia.game.utils.log.LeLanLog;

public final class WebPayViewClient extends WebViewClient {
    public final WebPayActivity activity;

    public WebPayViewClient(WebPayActivity webPayActivity) {
        this.activity = webPayActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(activity, WebPayShowActivity.class);
        // 如果是微信支付协议
        if (!url.startsWith("https://") && !url.startsWith("http://") && url.startsWith("weixin://wap/pay?")) {//微信协议 打开三方应用
            try {
                LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url");
                LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url " + url);
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(url));
                activity.startActivity(viewIntent);
                // Returning here keeps WebPayActivity open while the other app handles the
                // payment.
                return true;
            } catch (ActivityNotFoundException e) {
                // 如果微信没有安装，提示安装微信
                if (url.startsWith("weixin://wap/pay?")) {
                    // When no app handles the link, the fallback web address set here is shown in
                    // WebPayShowActivity instead.
                    url = "http://weixin.qq.com/";
                }
            }
        }
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
        // Finishing after the start replaces the pay page with the show page for every link that
        // reaches this point.
        activity.finish();
        return true;
    }
}
