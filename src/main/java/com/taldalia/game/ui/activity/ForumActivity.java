/*
 * Shows the forum in a WebView with JavaScript on, using the layout named for the account center.
 * The URL comes from the "url" extra or is built from the API base and the login token.
 * filePathCallback holds a pending upload, which onActivityResult completes.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.utils.ResourceUtil;

import app.json.ApiEndpoints;
import app.ui.handlers.ForumChromeClient;
import app.ui.handlers.UrlLoadingWebViewClient;

/** 论坛网页 (可上传文件) */
public class ForumActivity extends BaseActivity {
    public ValueCallback<Uri[]> filePathCallback;
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_account_center"));
        webView = findViewById(ResourceUtil.getId(this, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new UrlLoadingWebViewClient());
        webView.setWebChromeClient(new ForumChromeClient(this));
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            LoginData loginData = LeLanSDK.getInstance().getLoginData();
            // Without login data the token part is empty, giving a URL that ends in "token=" with
            // no value.
            url = ApiEndpoints.baseUrl + "forum/index?token=" + (loginData != null && loginData.getData() != null ? loginData.getData().getToken() : "");
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with a pending callback is handled. The callback gets the one
        // picked Uri, or null when cancelled or no data came back, and is then cleared so it
        // answers just once.
        if (requestCode == 101 && filePathCallback != null) {
            filePathCallback.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            filePathCallback = null;
        }
    }
}
