/*
 * Web payment page: onCreate sets up the WebView and the two close buttons, then starts the pay
 * init request in the background with only the SDK token. WebPayInitPostExecute returns the result
 * to getpayinitsuccess. That method either shows an error and finishes, or loads pay_url with the
 * pay_data query and the returned pay type appended. Navigation inside the page is left to
 * WebPayViewClient.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

import app.api.request.WebPayInitPostExecute;
import app.api.request.WebPayInitTask;
import app.ui.handlers.WebPayCloseClickListener;
import app.ui.handlers.WebPayCloseVoucherClickListener;
import app.ui.handlers.WebPayViewClient;

/** 网页支付: 先取支付方式 (pay/init), 再打开支付页; extra "pay_url" 与已签名的表单 "pay_data" */
public class WebPayActivity extends BaseActivity implements WebPayInitCallback {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_web_pay"));
        webView = findViewById(ResourceUtil.getId(this, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPayViewClient(this));
        findViewById(ResourceUtil.getId(this, "close_button")).setOnClickListener(new WebPayCloseClickListener(this));
        findViewById(ResourceUtil.getId(this, "close_voucher_button")).setOnClickListener(new WebPayCloseVoucherClickListener(this));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanSDK.getInstance().getToken());
        // Nothing is loaded in the WebView until this result arrives, so until then the close
        // buttons are the only actions.
        LeLanAsyncTask.newBuilder().setDoInBackground(new WebPayInitTask(params)).setPostExecute(new WebPayInitPostExecute(this)).start();
    }

    @Override
    public void getpayinitsuccess(WebPayInit result) {
        // A null result, a non-zero code or missing data all end the page; a null result shows the
        // network error string, and the other cases show the server message.
        if (result == null || result.getCode() != 0 || result.getData() == null) {
            ToastUtil.showInfo(this, result == null ? LanguageUtil.showString(this, "lelangf_net_error") : result.getMessage());
            finish();
            return;
        }
        // pay_data is appended as given, with no encoding; only the pay type is URL-encoded.
        String payData = getIntent().getStringExtra("pay_data");
        // Example: pay_url U, pay_data a=1&b=2 and pay type t give U?a=1&b=2&pay_type=t; without
        // pay_data the URL becomes U?pay_type=t.
        webView.loadUrl(getIntent().getStringExtra("pay_url") + "?" + (payData == null ? "" : payData + "&")
                + "pay_type=" + Uri.encode(result.getData().getPay_type()));
    }
}
