/*
 * Shows the page a payment moved on to, reusing the web pay layout with the close voucher button
 * hidden. The web_url extra is not loaded directly. It goes to WebPayShowViewClient's
 * shouldOverrideUrlLoading, so the first URL passes through the same client code as later
 * navigations.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.taldalia.game.utils.ResourceUtil;

import app.ui.handlers.WebPayShowCloseClickListener;
import app.ui.handlers.WebPayShowViewClient;

/** 支付跳转后的页面 (extra "web_url") */
public class WebPayShowActivity extends BaseActivity {
    public View headerView;
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_web_pay"));
        headerView = findViewById(ResourceUtil.getId(this, "header_layout"));
        // The shared layout contains this button for WebPayActivity; it has no handler on this
        // page.
        findViewById(ResourceUtil.getId(this, "close_voucher_button")).setVisibility(View.GONE);
        webView = findViewById(ResourceUtil.getId(this, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        WebPayShowViewClient client = new WebPayShowViewClient(this);
        webView.setWebViewClient(client);
        findViewById(ResourceUtil.getId(this, "close_button")).setOnClickListener(new WebPayShowCloseClickListener(this));
        // Whether and how the URL is loaded is decided by the client, not by this activity.
        client.shouldOverrideUrlLoading(webView, getIntent().getStringExtra("web_url"));
    }
}
