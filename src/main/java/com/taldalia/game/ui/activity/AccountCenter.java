/*
 * Shows the account-center web page in a WebView, with JavaScript turned on and a bridge object
 * exposed to the page. The page's URL is built from the base URL, a page name taken from the
 * intent, and the current login token. The back button moves back through the page history before
 * it closes the screen.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.utils.ResourceUtil;

import app.json.AccountCenterJsBridge;
import app.json.ApiEndpoints;
import app.json.JsChromeClient;
import app.json.JsWebViewClient;

/** 账号中心网页 (page: my / gifts / news / server / news_details) */
public class AccountCenter extends BaseActivity {
    public WebView webView;
    public AccountCenterJsBridge bridge;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_account_center"));
        webView = findViewById(ResourceUtil.getId(this, "web_view"));
        // JavaScript must be on for the bridge below to work; DOM storage lets the page keep local
        // state.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        bridge = new AccountCenterJsBridge(this);
        // Page scripts reach the bridge under the global name JavaMethod, so renaming it would
        // break calls from the page.
        webView.addJavascriptInterface(bridge, "JavaMethod");
        // The bridge is passed to both the page client and the Chrome client, so each of them can
        // route events to it.
        webView.setWebViewClient(new JsWebViewClient(bridge));
        webView.setWebChromeClient(new JsChromeClient(bridge));
        // The intent extra picks the page; if it is missing, "my" is used.
        String page = getIntent().getStringExtra("page");
        LoginData loginData = LeLanSDK.getInstance().getLoginData();
        // With no login data or no data payload, the token is an empty string, so the URL is still
        // well formed.
        String token = loginData != null && loginData.getData() != null ? loginData.getData().getToken() : "";
        // Example: page "gifts" and token "abc" load baseUrl +
        // "center/index?page=gifts&token=abc". Neither value is URL-encoded here.
        webView.loadUrl(ApiEndpoints.baseUrl + "center/index?page=" + (page == null ? "my" : page) + "&token=" + token);
    }

    @Override
    public void onBackPressed() {
        // Goes back one web page first, and closes the activity only when there is no web history
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
