/*
 * Shows a full-screen consent dialog for the user agreement and privacy policy, and first decides
 * whether that dialog is needed at all. checkAndShowAgreement is the entry point. It stops early
 * when approval is already recorded or when onAppAttach's asset config switched the popup off.
 * Otherwise checkAgreement loads cached or freshly fetched agreement JSON, and praseData fills the
 * static URLs, content and version, compares the version with the one stored in shared preferences
 * and sets showState. When a dialog is needed, the activity is started for result one second
 * later, and onCreate reads showState to pick the first-time or update view. The static fields are
 * shared between the static checks and the activity instance, so the check must run before the
 * activity is created.
 */
package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.data.MidData;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.LayoutUtils;
import com.taldalia.sdk.extension.plugin.utils.MidUtils;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.ApplicationInformationUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class PrivacyActivity extends Activity {
    /**
     * Not final because onCreate swaps in a link-styled copy for test projects. praseData falls
     * back to it when agreement_content is empty. The initializer of agreementContent copies the
     * first value, so the swap only affects later fallback assignments.
     */
    private static String DEFAULT_AGREENMENT_CONTENT = "感谢您下载本游戏。<br>我们非常重视您的隐私和个人信息保护。请您在使用我们（游戏）的服务前，认真阅读<a href='https://sdk-docs.example/agreement.html?is_head=2'>《用户服务协议》</a>和<a href='https://sdk-docs.example/privacy.html?is_head=2'>《隐私政策》</a>，以清楚知悉我们申请获取的必要的权限和信息。\n当您点击接受/同意并开始使用产品服务时，即表示您已认真阅读、理解并同意前述协议和政策的条款内容，如您点击拒绝/不同意，将无法进入游戏。";
    private static final String DEFAULT_URL_PRIVACY_AGGREEMENT = "https://sdk-docs.example/privacy.html?is_head=2";
    private static final String DEFAULT_URL_USER_AGGREEMENT = "https://sdk-docs.example/agreement.html?is_head=2";
    private final Context mContext = this;
    private TextView btnAgree, btnDisagree;
    private ImageView privacyHintIcon;
    private TextView tvAgreementContent;
    private RelativeLayout privacyContentLayout;
    private LinearLayout privacyTitleLayout;
    private TextView privacyTitle;
    private View.OnClickListener agreeListener, disagreeListener, confirmDisagreeListener;
    /**
     * Passed to the detail screen as the markScreen extra. onCreate only ever sets it to false
     * (landscape layout), while initDataOnly recomputes it from the screen orientation.
     */
    private static Boolean isPortrait = true;
    private static String agreementData = "";
    /**
     * praseData, initDataOnly and privacyUrlCache overwrite these with optString results, which
     * are empty strings when the JSON keys are absent. initData substitutes them into confirmText
     * and updateText.
     */
    private static String urlUser = "https://sdk-docs.example/agreement.html?is_head=2";
    private static String urlPrivacy = "https://sdk-docs.example/privacy.html?is_head=2";
    private static String agreementContent = DEFAULT_AGREENMENT_CONTENT;
    /**
     * Stays empty until a response carrying a version is parsed. praseData treats an empty value
     * as "no version from the backend". The agree button stores it as the accepted version.
     */
    private static String agreementVersion = "";
    public static final int NOT_SHOW = 0;
    public static final int SHOW_FIRST = 1;
    public static final int SHOW_UPDATE = 2;
    /**
     * praseData sets it on every check and initData reads it. Its default of 0 equals NOT_SHOW, so
     * an activity created without a prior check keeps the texts from the inflated layout.
     */
    private static int showState;
    /**
     * Values for the type argument of showPrivacyDetail. Any other value returns without starting
     * an activity.
     */
    public static final int PRIVACY_AGGREEMENT_DETAIL = 0;
    public static final int USER_AGGREEMENT_DETAIL = 1;
    /**
     * Request code for startActivityForResult on the host activity, which gets RESULT_OK after
     * agreement or RESULT_CANCELED after a final refusal.
     */
    public static final int CODE_REQUEST = 9976;
    /**
     * The ${urlUser} and ${urlPrivacy} placeholders are replaced once, in initData, with the
     * current static URLs.
     */
    private String confirmText = "不授权同意<a href='${urlUser}'>《用户服务协议》</a>和<a href='${urlPrivacy}'>《隐私政策》</a>，将无法进入游戏。请问您是否同意《用户服务协议》和《隐私政策》？";
    private String updateText = "为了更好地向您提供服务，我们更新了<a href='${urlUser}'>《用户服务协议》</a>和<a href='${urlPrivacy}'>《隐私政策》</a>，请您认真阅读，并确认是否接受我们的《用户服务协议》、《隐私政策》和服务。";

    /**
     * Set by onAppAttach for config values "1" and "3". When set, checkAndShowAgreement reports
     * agreement without showing anything.
     */
    private static boolean shutdwonPopup = false;
    /**
     * Set true on every path that reports agreement, and checked first so repeated calls do
     * nothing. It lives only in process memory, so a new process relies on the stored version
     * instead.
     */
    public static boolean approveCallbacked = false;

    private static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";

    /**
     * 入口管控
     */
    public static void onAppAttach(Context context) {
        // Without a context there are no assets to read, so the popup flag keeps its current
        // value.
        if (context == null) {
            return;
        }

        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE_NAME), StandardCharsets.UTF_8)) {
            Properties config = new Properties();
            config.load(reader);
            String privacyConfig = config.getProperty("PRIVACY_TYPE");
            // Narrows the property to "1", "2", "3" or "-1". A missing PRIVACY_TYPE key is null,
            // so switching on it throws NullPointerException; the catch below absorbs that and
            // nothing changes.
            switch (privacyConfig) {
                case "1":
                    privacyConfig = "1";
                    break;
                case "2":
                    privacyConfig = "2";
                    break;
                case "3":
                    privacyConfig = "3";
                    break;
                default:
                    privacyConfig = "-1";
                    break;
            }
            // "1" turns the popup off and also calls ignorePrivacy on the helper; "3" only turns
            // the popup off. "2" and "-1" leave the popup enabled.
            switch (privacyConfig) {
                case "1":
                    // 关闭隐私浮窗
                    shutdwonPopup = true;
                    ApplicationInformationUtils.getInstance().ignorePrivacy();
                    break;
                case "3":
                    // 关闭隐私浮窗
                    shutdwonPopup = true;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 默认关闭状态栏和导航栏显示
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = getWindow().getDecorView();
        // With immersive sticky both bars stay hidden, and a swipe shows them only briefly. The
        // layout flag lets the content draw where the navigation bar would be.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // hide nav bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // hide status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // 测试主题模式颜色选择
        if (LayoutUtils.getInstance().isTestProject(mContext)) {
            confirmText = "不授权同意<a href='${urlUser}' style=\"color: #FFB714\">《用户服务协议》</a>和<a href='${urlPrivacy}'  style=\"color: #FFB714\">《隐私政策》</a>，将无法进入游戏。请问您是否同意《用户服务协议》和《隐私政策》？";
            updateText = "为了更好地向您提供服务，我们更新了<a href='${urlUser}'  style=\"color: #FFB714\">《用户服务协议》</a>和<a href='${urlPrivacy}'  style=\"color: #FFB714\">《隐私政策》</a>，请您认真阅读，并确认是否接受我们的《用户服务协议》、《隐私政策》和服务。";
            DEFAULT_AGREENMENT_CONTENT = "感谢您下载本游戏。<br>我们非常重视您的隐私和个人信息保护。请您在使用我们（游戏）的服务前，认真阅读<a href='https://sdk-docs.example/agreement.html?is_head=2' style=\"color: #FFB714\">《用户服务协议》</a>和<a href='https://sdk-docs.example/privacy.html?is_head=2' style=\"color: #FFB714\">《隐私政策》</a>，以清楚知悉我们申请获取的必要的权限和信息。\n当您点击接受/同意并开始使用产品服务时，即表示您已认真阅读、理解并同意前述协议和政策的条款内容，如您点击拒绝/不同意，将无法进入游戏。";
        }

        // These window features and flags are set before setContentView, since
        // requestWindowFeature fails after content has been added. On P and above the content also
        // extends into the display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 全屏显示并允许内容延伸到刘海区域
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            WindowManager.LayoutParams lp = w.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            w.setAttributes(lp);

            // ORs into the current flags so the immersive flags set above are kept.
            int flag = w.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            w.getDecorView().setSystemUiVisibility(flag);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, the dialog can only be closed with its buttons.
        setFinishOnTouchOutside(false);
        try {
            // The layout id is looked up by name. An unknown name gives id 0, so setContentView
            // throws and the catch skips initView and initData.
            if (!MidUtils.getInstance().isScreenPortrait()) {
                isPortrait = false;
                setContentView(getResources().getIdentifier(
                        LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_landscape"),
                        "layout", getPackageName()));
            } else {
                setContentView(getResources().getIdentifier(
                        LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_portrait"),
                        "layout", getPackageName()));
            }
            // initView must come first, because updateView uses the views and listeners it
            // creates.
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            // Logged before the views are looked up, so the event fires even if the lookup fails.
            EventHandler.getInstance().onEvent(null, Constants.EVENT_PRIVACY_FIRST_POPUP, true, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            View view = getWindow().getDecorView();
            // Ids are resolved against the SDK context's resources and package, not this
            // activity's. A missing id gives null views, and the click wiring below then throws
            // into the catch.
            tvAgreementContent = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("tv_agreement_content", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            btnAgree = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("sy_btn_agree", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            btnDisagree = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("sy_btn_disagree", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            privacyHintIcon = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("privacy_hint_icon", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            privacyTitleLayout = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("privacy_title_layout", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            privacyContentLayout = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("privacy_content_layout", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            privacyTitle = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("privacy_title", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            agreeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setResult runs before finish so that the host receives RESULT_OK. finish
                    // only schedules the close, so storing the version afterwards still runs. An
                    // empty version is stored as "", which praseData later handles as its own
                    // case.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    EventHandler.getInstance().onEvent(null, Constants.EVENT_PRIVACY_AGREED, true, null, null);
                    approveCallbacked = true;
                    finish();
                    updateAcceptedVersion(agreementVersion);
                }
            };
            // The first refusal does not close anything. It switches to the confirm view, where
            // the refuse button is rewired to confirmDisagreeListener.
            disagreeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateView("confirm");
                }
            };
            confirmDisagreeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also finishes the host activity returned by the SDK context, so a final
                    // refusal leaves the game.
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    EventHandler.getInstance().onEvent(null, Constants.EVENT_PRIVACY_SECOND_DISAGREED, true, null, null);
                    finish();
                    TaldaLiaSDK.getInstance().getContext().finish();
                }
            };
            // This is the initial wiring; updateView rewires btnDisagree for each mode.
            btnDisagree.setOnClickListener(disagreeListener);
            btnAgree.setOnClickListener(agreeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initData() {
        Log.d("TaldaLiaSDK", "initData...");
        // For example, ${urlUser} becomes the current urlUser, which is empty if the last parsed
        // JSON had no user_agreement key. A NOT_SHOW state falls through both branches and leaves
        // the layout texts as inflated.
        confirmText = confirmText.replace("${urlUser}", urlUser).replace("${urlPrivacy}", urlPrivacy);
        updateText = updateText.replace("${urlUser}", urlUser).replace("${urlPrivacy}", urlPrivacy);
        if (showState == SHOW_FIRST) {
            updateView("full");
        } else if (showState == SHOW_UPDATE) {
            updateView("update");
        }
    }

    private void updateView(String mode) {
        // The layout params are changed in place. "full" keeps the inflated height, "update" sets
        // 215 dp, and "confirm" sets 200 dp and centres the box, with its margins given in raw
        // pixels.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) privacyContentLayout.getLayoutParams();
        switch (mode) {
            case "full":
                Log.d("TaldaLiaSDK", "updateView full...");
                privacyTitle.setText("用户协议和隐私政策");
                // The link rewrite must follow setText, because it works on the spans
                // Html.fromHtml just created.
                tvAgreementContent.setText(Html.fromHtml(agreementContent), TextView.BufferType.SPANNABLE);
                setLinkClickIntercept(tvAgreementContent);
                btnDisagree.setOnClickListener(disagreeListener);
                btnDisagree.setText("不同意");
                btnAgree.setText("同 意");
                break;
            case "update":
                Log.d("TaldaLiaSDK", "updateView update...");
                privacyTitle.setText("温馨提示");
                lp.height = MidUtils.getInstance().dip2px(TaldaLiaSDK.getInstance().getContext(), 215);
                tvAgreementContent.setText(Html.fromHtml(updateText), TextView.BufferType.SPANNABLE);
                setLinkClickIntercept(tvAgreementContent);
                btnDisagree.setOnClickListener(confirmDisagreeListener);
                btnDisagree.setText("退出游戏");
                btnAgree.setText("同 意");
                break;
            case "confirm":
                Log.d("TaldaLiaSDK", "updateView confirm...");
                privacyTitle.setText("温馨提示");
                // The confirm view is reached from the full view, so the title alignment and hint
                // icon set here stay changed for the rest of this activity instance.
                privacyTitleLayout.setGravity(Gravity.LEFT);
                lp.setMargins(60, 80, 60, 80);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lp.height = MidUtils.getInstance().dip2px(TaldaLiaSDK.getInstance().getContext(), 200);
                tvAgreementContent.setText(Html.fromHtml(confirmText), TextView.BufferType.SPANNABLE);
                setLinkClickIntercept(tvAgreementContent);
                privacyHintIcon.setVisibility(View.VISIBLE);
                btnDisagree.setOnClickListener(confirmDisagreeListener);
                btnDisagree.setText("退出游戏");
                btnAgree.setText("同 意");
                break;
            default:
                TaldaLiaLog.d("What are you doin?");
                break;
        }
    }

    /**
     * 总入口控制事件，接入方调用事件
     */
    public static void checkAndShowAgreement() {
        // The order matters: a recorded approval wins over the config switch, and the config
        // switch skips the network check entirely.
        if (approveCallbacked) {
            Log.d("TaldaLiaSDK", "approveCallbacked! skip");
            return;
        }
        if (shutdwonPopup) {
            Log.d("TaldaLiaSDK", "turn off checkAndShowAgreement");
            EventHandler.getInstance().onEvent(null, Constants.EVENT_PRIVACY_AGREED, true, null, null);
            approveCallbacked = true;
            return;
        }
        // A success callback means no dialog is needed; a failure callback carries SHOW_FIRST or
        // SHOW_UPDATE.
        checkAgreement(new ResultListener() {
            @Override
            public void onSuccessResult(int code, String msg) {
                Log.d("TaldaLiaSDK", "已同意且协议版本无更新，直接初始化");
                EventHandler.getInstance().onEvent(null, Constants.EVENT_PRIVACY_AGREED, true, null, null);
                approveCallbacked = true;
            }

            @Override
            public void onFailResult(int code, String msg) {
                //code:[1:第一次显示，2:更新]
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(TaldaLiaSDK.getInstance().getContext(), PrivacyActivity.class);
                        TaldaLiaSDK.getInstance().getContext().startActivityForResult(intent, CODE_REQUEST);
                    }
                }, 1000);
            }
        });
    }

    public static void checkAgreement(final ResultListener listener) {
        // Returns without calling the listener, so no agreement event is sent in this case.
        if (TaldaLiaSDK.getInstance().getContext() == null) {
            return;
        }

        agreementData = MidData.getPrivacyData();
        // Cached data is preferred; the package info request happens only when the cache is empty.
        if (TextUtils.isEmpty(agreementData)) {
            TaldaLiaExtraPlugin.getPackageInfo(new ResultListener() {
                @Override
                public void onSuccessResult(int code, String msg) {
                    // The Java literal "\\/" is backslash-slash, so escaped slashes in the JSON
                    // text are turned back into plain slashes before caching.
                    msg = msg.replace("\\/", "/");
                    MidData.setPrivacyData(msg);
                    praseData(MidData.getPrivacyData(), listener);
                }

                @Override
                public void onFailResult(int code, String msg) {
                    // The failure message is not cached, so a later call fetches again.
                    praseData("", listener);
                }
            });
        } else {
            praseData(agreementData, listener);
        }

        // agreementData is not updated inside the fetch callback, so this logs the cached value
        // (possibly empty) even after a fetch.
        TaldaLiaLog.d("checkAgreement agreementData: " + agreementData);
    }

    private static void praseData(String data, final ResultListener listener) {
        // Empty data keeps whatever the static URL, content and version fields already hold: the
        // defaults, or values from an earlier parse.
        if (TextUtils.isEmpty(data)) {
            Log.d("TaldaLiaSDK", "后台无数据或接口异常，将使用默认配置....");
        } else {
            try {
                // A JSON error after some of these assignments leaves the earlier fields updated
                // and the later ones unchanged.
                JSONObject jsonProcess = new JSONObject(data);
                urlUser = jsonProcess.optString("user_agreement");
                urlPrivacy = jsonProcess.optString("privacy_agreement");
                agreementContent = jsonProcess.optString("agreement_content");
                if (TextUtils.isEmpty(agreementContent)) {
                    // 默认
                    agreementContent = DEFAULT_AGREENMENT_CONTENT;
                }
                agreementVersion = jsonProcess.optString("version");

                //获取is_union字段，后台不一定会返回该字段，没有的话默认填充0
                int is_UnionPay = jsonProcess.optInt("is_union", 0);
                Log.d("TaldaLiaSDK---", "is_union is " + is_UnionPay);
                Map<String, String> midMaps = new HashMap<>();
                midMaps.put("is_union", String.valueOf(is_UnionPay));
                TaldaLiaSDK.getInstance().setExtMidMaps(midMaps);
            } catch (Exception e) {
                TaldaLiaLog.d("praseData error: " + e.getMessage());
            }
        }

        // "notSet" marks that nothing was ever accepted. This is the same preference file and key
        // that updateAcceptedVersion writes.
        String acceptedVersions = TaldaLiaSDK.getInstance().getContext()
                .getSharedPreferences("privacy_agreement", Activity.MODE_PRIVATE).getString("acceptedVersions", "notSet");

        TaldaLiaLog.d("acceptedVersions:" + acceptedVersions + ", currVersion:" + agreementVersion);

        // 日志提示检测
        String checkCallback;
        // Exactly one listener method runs per call. Examples: stored notSet → first dialog.
        // Stored "" with current "" → no dialog; stored "" with current "3" → update. Stored "2"
        // with current "2" → no dialog; stored "2" with current "3" → update; stored "2" with
        // current "" → no dialog.
        if (acceptedVersions.equals("notSet")) {
            showState = SHOW_FIRST;
            checkCallback = "需要展示首次政策弹窗";
            listener.onFailResult(SHOW_FIRST, checkCallback);
        } else if (acceptedVersions.equals("")) {
            if (agreementVersion.equals("")) {
                showState = NOT_SHOW;
                checkCallback = "接口上次返回空且被同意，本次也返回空，跳过弹窗";
                // 这种情况，因为接口异常不给弹窗
                listener.onSuccessResult(NOT_SHOW, checkCallback);
            } else {
                showState = SHOW_UPDATE;
                checkCallback = "接口上次返回空且被同意，但本次有返回版本号，识别为更新";
                listener.onFailResult(SHOW_UPDATE, checkCallback);
            }
        } else if (acceptedVersions.equals(agreementVersion)) {
            showState = NOT_SHOW;
            checkCallback = "上次同意版本跟本次接口返回版本一致，无需弹窗";
            listener.onSuccessResult(NOT_SHOW, checkCallback);
        } else {
            if (agreementVersion.equals("")) {
                showState = NOT_SHOW;
                checkCallback = "接口请求失败，但上次已同意过协议，无需弹窗";
                listener.onSuccessResult(NOT_SHOW, checkCallback);
            } else {
                showState = SHOW_UPDATE;
                checkCallback = "上次同意版本跟本次接口返回版本不一致，识别为更新";
                listener.onFailResult(SHOW_UPDATE, checkCallback);
            }
        }
        //result内容
        TaldaLiaLog.d("checkCallback: " + checkCallback);
    }

    public static void updateAcceptedVersion(String version) {
        // apply writes asynchronously. The stored value is what the next praseData compares
        // against.
        SharedPreferences sp = TaldaLiaSDK.getInstance().getContext().getSharedPreferences("privacy_agreement", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("acceptedVersions", version);
        //提交修改
        editor.apply();
    }

    /**
     * Replaces web links with MyURLSpan, so a tap opens the in-app detail screen instead of an
     * external browser.
     */
    private void setLinkClickIntercept(TextView textView) {
        CharSequence text = textView.getText();
        Log.d("TaldaLiaSDK", "setLinkClickIntercept text " + text);
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = null;
            try {
                sp = (Spannable) textView.getText();
            } catch (Exception e) {
            }
            if (sp == null) {
                TaldaLiaLog.d("sp 为空");
                return;
            }
            // With no URL spans the method returns before setting a movement method, so the text
            // has no clickable parts.
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            // The copy keeps the same offsets, so span positions read from sp can be used on
            // style.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            //循环遍历着变色
            for (URLSpan uRLSpan : urlSpans) {
                String mUrl = uRLSpan.getURL();
                //在此处对URLSpan的链接进行验证
                if (mUrl.indexOf("https://") == 0 || mUrl.indexOf("http://") == 0) {
                    // The title is the link text without the book-title brackets, so 《隐私政策》
                    // becomes 隐私政策.
                    String mTitle = textView.getText().toString().substring(sp.getSpanStart(uRLSpan), sp.getSpanEnd(uRLSpan)).replace("《", "").replace("》", "");
                    //自定义一个ClickSpan
                    MyURLSpan myURLSpan = new MyURLSpan(mUrl, mTitle);
                    //设置新的Span
                    style.setSpan(myURLSpan, sp.getSpanStart(uRLSpan), sp.getSpanEnd(uRLSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    //将旧的URLSpan给去掉
                    style.removeSpan(uRLSpan);
                }
            }

            textView.setText(style);
            // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    //自定义一个ClickSpan
    private class MyURLSpan extends ClickableSpan {
        private final String mUrl;
        private final String mTitle;

        MyURLSpan(String mUrl, String mTitle) {
            this.mUrl = mUrl;
            this.mTitle = mTitle;
        }

        @Override
        public void onClick(View widget) {
            // 跳转webview
            Intent intent = new Intent(mContext, PrivacyDetailActivity.class);
            intent.putExtra("markScreen", isPortrait);
            intent.putExtra("url", mUrl);
            intent.putExtra("title", mTitle);
            PrivacyActivity.this.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //去掉下划线
            ds.setUnderlineText(false);
            // 颜色改变为自己自定义颜色的问题
            if (LayoutUtils.getInstance().isTestProject(mContext)) {
                ds.setColor(0xFFFFCE4B);
            } else {
                ds.setColor(0xFF4892FF);
            }
        }
    }

    /**
     * Reflects only the in-memory flag, so after a restart it is false until a check reports
     * agreement again.
     */
    public static boolean isApproved() {
        return approveCallbacked;
    }

    /**
     * Fills the static URLs, content and version from fetched data, without comparing versions or
     * changing showState. When cached data exists it parses nothing, and a failed fetch is
     * ignored.
     */
    private static void initDataOnly() {
        isPortrait = MidUtils.getInstance().isScreenPortrait();
        agreementData = MidData.getPrivacyData();
        if (TextUtils.isEmpty(agreementData)) {
            TaldaLiaExtraPlugin.getPackageInfo(new ResultListener() {
                @Override
                public void onSuccessResult(int code, String msg) {
                    msg = msg.replace("\\/", "/");
                    MidData.setPrivacyData(msg);
                    agreementData = msg;
                    try {
                        JSONObject jsonProcess = new JSONObject(agreementData);
                        urlUser = jsonProcess.optString("user_agreement");
                        urlPrivacy = jsonProcess.optString("privacy_agreement");
                        agreementContent = jsonProcess.optString("agreement_content");
                        if (TextUtils.isEmpty(agreementContent)) {
                            // 默认
                            agreementContent = DEFAULT_AGREENMENT_CONTENT;
                        }
                        agreementVersion = jsonProcess.optString("version");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailResult(int code, String msg) {
                }
            });
        }
    }

    /**
     * A caller-supplied url is used only if it is non-empty and starts with "http"; otherwise the
     * stored URL is used. For example, type USER_AGGREEMENT_DETAIL with a null url opens urlUser.
     * Any exception is swallowed.
     */
    public static void showPrivacyDetail(Context context, int type, String url) {
        // 跳转webview
        Log.d("TaldaLiaSDK", "showPrivacyDetail agreementData: " + agreementData + "，url：" + url);
        try {
            Intent intent = new Intent(context, PrivacyDetailActivity.class);
            intent.putExtra("markScreen", isPortrait);
            if (type == USER_AGGREEMENT_DETAIL) {
                // 用户协议
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    intent.putExtra("url", url);
                } else {
                    intent.putExtra("url", urlUser);
                }
                intent.putExtra("title", "游戏用户服务协议");
            } else if (type == PRIVACY_AGGREEMENT_DETAIL) {
                // 隐私协议
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    intent.putExtra("url", url);
                } else {
                    intent.putExtra("url", urlPrivacy);
                }
                intent.putExtra("title", "隐私协议");
            } else {
                return;
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        // 不处理
    }

    /**
     * Reloads only the two URLs from the cached data. Empty or malformed data makes the JSONObject
     * constructor throw, and the catch leaves the URLs as they were.
     */
    public static void privacyUrlCache() {
        try {
            String privacyData = MidData.getPrivacyData();
            Log.d("TaldaLiaSDK", "privacyUrlCache，privacyData=" + privacyData);
            JSONObject jsonProcess = new JSONObject(privacyData);
            urlUser = jsonProcess.optString("user_agreement");
            urlPrivacy = jsonProcess.optString("privacy_agreement");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
