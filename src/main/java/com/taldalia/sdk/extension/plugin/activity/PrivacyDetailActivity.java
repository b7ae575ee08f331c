/*
 * Shows a web page full-screen in an activity and closes it when a button is tapped. The page URL,
 * the title and the choice between a portrait and a landscape layout all come from the launching
 * intent. onCreate sets up the window before super.onCreate and setContentView. initViews then
 * finds the views by resource name through the SDK's context and configures the WebView, and
 * initListeners wires the close button. After each page finishes loading, an injected script
 * forces a light grey background onto every element.
 */
package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.utils.LayoutUtils;

public class PrivacyDetailActivity extends Activity {

    private Context mContext = this;
    private TextView tvTitle;
    private WebView wvProtocolContent;
    private TextView syBtnProtocol;
    private String protocolUrl;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes both system bars transparent. It then hides the status and navigation bars with
        // sticky immersive mode, so a swipe shows them only briefly.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // On API 26 and up the title bar is also removed. requestWindowFeature must run before any
        // content view is set, which is why this block comes ahead of setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            WindowManager.LayoutParams attributes = window.getAttributes();
            // On API 28 and up, content extends into the display cutout along the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(attributes);
            // ORs LAYOUT_FULLSCREEN into the flags set above instead of replacing them, so the
            // immersive and hide flags stay in effect.
            int uiOptions = window.getDecorView().getSystemUiVisibility();
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        // A touch outside the window does not close the activity; only the button does.
        this.setFinishOnTouchOutside(false);

        try {
            Intent intent = getIntent();
            // When the extra is absent this defaults to true, which selects the portrait layout.
            boolean markScreen = intent.getBooleanExtra("markScreen", true);
            protocolUrl = intent.getStringExtra("url");
            mTitle = intent.getStringExtra("title");

            if (markScreen) {
                // The base layout name first goes through LayoutUtils.transLayoutName, and the
                // result is then resolved to a layout id in this app's package. Any exception in
                // this block is only printed.
                setContentView(getResources().getIdentifier(LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_portrait_protocol"), "layout", getPackageName()));
            } else {
                setContentView(getResources().getIdentifier(LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_landscape_protocol"), "layout", getPackageName()));
            }

            initViews();
            initListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        try {
            View decorView = getWindow().getDecorView();

            // All view ids are resolved against the TaldaLiaSDK context's resources and package,
            // not this activity's. The title replaces the layout's text only when the extra is
            // non-empty.
            tvTitle = decorView.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("privacy_title", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }
            wvProtocolContent = decorView.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("wv_protocol_content", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            syBtnProtocol = decorView.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("sy_btn_protocol", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));

            // Without a URL nothing is loaded, but the WebView is still configured below.
            if (!TextUtils.isEmpty(protocolUrl))
                wvProtocolContent.loadUrl(protocolUrl);
            WebSettings settings = wvProtocolContent.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setAllowFileAccess(false);
            settings.setDomStorageEnabled(true);
            // The second setLayoutAlgorithm call overrides this one, so SINGLE_COLUMN is the
            // algorithm in effect.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Lollipop is API 21, so this applies from API 22 up and lets http content load inside
            // https pages.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            settings.setBlockNetworkImage(false);
            wvProtocolContent.setHorizontalScrollBarEnabled(false);//去掉水平的滚动条
            wvProtocolContent.setBackgroundColor(Color.TRANSPARENT);//整体背景颜色

            wvProtocolContent.getBackground().setAlpha(0);  // 设置背景色透明
            wvProtocolContent.getSettings().setTextZoom(100);//字体大小,默认为100.表示100%.
            wvProtocolContent.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式

            wvProtocolContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs after every page load. It adds a style element with id
                    // eyeshield_color_css that sets every element's background to #f0f0f0 with
                    // !important. On later loads the element is found by its id and only its text
                    // is rewritten, so repeated loads do not stack duplicate styles.
                    wvProtocolContent.loadUrl("javascript: (function () { if (!document.getElementById('eyeshield_color_css')) { var head = document.getElementsByTagName('HEAD').item(0); var style = document.createElement('style'); style.id = 'eyeshield_color_css'; style.type = 'text/css'; style.innerText = \"*{background-color:#f0f0f0 !important;}\"; head.appendChild(style); }else{ document.getElementById('eyeshield_color_css').innerText = \"*{background-color:#f0f0f0 !important;}\"; } })();");
                }
            });

            // Installs a WebChromeClient that overrides nothing, so default chrome behaviour
            // applies.
            wvProtocolContent.setWebChromeClient(new WebChromeClient() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        // The button only finishes the activity; no result is set.
        syBtnProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
