/*
 * Real-name verification screen: onCreate binds the form views, reads the login token and the
 * verification settings, and attaches one handler object per view, each given this activity so it
 * can reach the public fields. The outcome of a verification request comes back to
 * RealNameCallback. It makes the submit button clickable again, then either shows a message or
 * opens RealNameFailureActivity. On success it records the verified state in LeLanConfig and the
 * login data, opens the minor hint or the announcement, and finishes.
 */
package com.taldalia.game.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ToastUtil;

import com.taldalia.game.customview.KeyboardLayout;

import app.ui.handlers.KeyboardStateLogger;
import app.ui.handlers.RealNameAccountFocusListener;
import app.ui.handlers.RealNameClearClickListener;
import app.ui.handlers.RealNameClearListener;
import app.ui.handlers.RealNameNextClickListener;
import app.ui.handlers.RealNameNumberFocusListener;
import app.ui.handlers.RealNameSubmitClickListener;

/** 实名认证 */
public class RealNameActivity extends BaseActivity {
    /**
     * Same object as this, held as a field so the inner callback can pass it wherever a Context is
     * needed.
     */
    public RealNameActivity context;
    public EditText nameEdit;
    public EditText idNumberEdit;
    public View nameClear;
    public View idNumberClear;
    public View submitButton;
    public String realName;
    public String idNumber;
    public String token;
    /**
     * Built once per activity, so every request made from this screen reports to the same
     * listener; as an inner class it reaches submitButton and context directly.
     */
    public final RealNameCallback callback = new RealNameCallback();
    /**
     * bindDisplay, loginAuthLevel and payAuthLevel are copied from the init info in onCreate, and
     * openMode and exitApp from intent extras; this class only stores them.
     */
    public String bindDisplay;
    public boolean exitApp;
    public String openMode;
    public String loginAuthLevel;
    public String payAuthLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_real_name"));
        nameEdit = findViewById(ResourceUtil.getId(this, "name_edit"));
        idNumberEdit = findViewById(ResourceUtil.getId(this, "id_number_edit"));
        nameClear = findViewById(ResourceUtil.getId(this, "name_clear"));
        idNumberClear = findViewById(ResourceUtil.getId(this, "id_number_clear"));
        submitButton = findViewById(ResourceUtil.getId(this, "submit_button"));
        LoginData loginData = LeLanSDK.getInstance().getLoginData();
        // The token stays null when there is no login data or no data part, so reading it never
        // throws for a user who has not logged in.
        token = loginData != null && loginData.getData() != null ? loginData.getData().getToken() : null;
        // Unlike the login data, the init info is used without a null check, so this screen needs
        // SDK init to have finished first.
        LeLanInitInfo info = LeLanSDK.getInstance().getLeLanInitInfo();
        bindDisplay = info.getLeLanCardauthname();
        loginAuthLevel = info.getLeLanAuthName();
        payAuthLevel = info.getLeLanAuthPay();
        openMode = getIntent().getStringExtra("openmode");
        // exitApp is false when the caller passed no such extra.
        exitApp = getIntent().getBooleanExtra("exitApp", false);
        ((KeyboardLayout) findViewById(ResourceUtil.getId(this, "keyboard_layout"))).setKeyboardListener(new KeyboardStateLogger());
        nameEdit.setOnFocusChangeListener(new RealNameAccountFocusListener(this));
        idNumberEdit.setOnFocusChangeListener(new RealNameNumberFocusListener(this));
        nameClear.setOnClickListener(new RealNameClearClickListener(this));
        idNumberClear.setOnClickListener(new RealNameClearListener(this));
        submitButton.setOnClickListener(new RealNameSubmitClickListener(this));
        findViewById(ResourceUtil.getId(this, "next_text")).setOnClickListener(new RealNameNextClickListener(this));
    }

    /** 实名结果: 2210 进入失败页, 其它失败恢复按钮; 成功后未成年进入防沉迷提示, 否则公告 */
    public class RealNameCallback implements AuthenticationListener {
        @Override
        public void getauthenticationsuccess(AuthenticationInfo result) {
            // Runs before any branch so the button is usable again after every outcome, a null
            // result included.
            submitButton.setClickable(true);
            if (result == null) {
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_net_error"));
                return;
            }
            // Only code 2210 opens the failure page, and this screen is not finished, so it stays
            // underneath; surplus_cnt is sent only when the result has data.
            if (result.getCode() == 2210) {
                Intent intent = new Intent(context, RealNameFailureActivity.class);
                if (result.getData() != null) {
                    intent.putExtra("surplus_cnt", result.getData().getSurplus_cnt());
                }
                startActivity(intent);
                return;
            }
            // Any other non-zero code shows the server message and keeps the form open for another
            // try.
            if (result.getCode() != 0) {
                ToastUtil.showInfo(context, result.getMessage());
                return;
            }
            // Both the global flag and the cached login data are updated, so later checks of
            // either one see the user as verified.
            LeLanConfig.is_real = true;
            LoginData loginData = LeLanSDK.getInstance().getLoginData();
            if (loginData != null && loginData.getData() != null) {
                loginData.getData().setIs_real(true);
                if (result.getData() != null) {
                    loginData.getData().setAge(result.getData().getAge());
                }
            }
            // An age such as 17 opens RealNameHint and skips the announcement. An age of 18 or
            // more, or a result with no data, opens the announcement only when the notice setting
            // is "display" and isNoticeDay allows it.
            if (result.getData() != null && result.getData().getAge() < 18) {
                startActivity(new Intent(context, RealNameHint.class));
            } else if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(context)) {
                startActivity(new Intent(context, AnnouncementActivity.class));
            }
            // Every success path ends here, whether or not another screen was started.
            finish();
        }
    }
}
