/*
 * Shows the user protocol page in a WebView with JavaScript on. UrlLoadingWebViewClient handles
 * navigation, ProgressWebChromeClient handles progress, and the web_back view finishes the
 * activity.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanInitInfo;

import app.ui.handlers.ProgressWebChromeClient;
import app.ui.handlers.UrlLoadingWebViewClient;

/** 用户协议页：加载初始化下发的 user_protocol 地址 */
public class UseragreementActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout("lelangf_activity_web");
        webView = view("web_view");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new UrlLoadingWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        click("web_back", v -> finish());
        LeLanInitInfo info = LeLanSDK.getInstance().getLeLanInitInfo();
        // With no init info or no protocol URL, the WebView is simply left blank;
        // PrivacyProtocolActivity inherits this same behaviour.
        if (info != null && info.getLeLanUserProtocol() != null) {
            webView.loadUrl(info.getLeLanUserProtocol());
        }
    }
}
