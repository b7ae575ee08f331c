/*
 * Phone binding: the user enters a number, requests an SMS code and submits it, and the handlers
 * receive the activity and share its public fields. onCreate reads the login token, the bind-phone
 * setting and the is_real extra. A good code reply starts a 60-second countdown on a new thread. A
 * good bind reply updates the cached login data, then opens real-name entry or the announcement
 * before finishing.
 */
package com.taldalia.game.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ToastUtil;

import app.dialog.CodeNotReceivedDialog;
import com.taldalia.game.customview.KeyboardLayout;

import app.ui.handlers.KeyboardStateLogger;
import app.ui.handlers.CountdownTask;
import app.ui.handlers.PhoneBindingClearClickListener;
import app.ui.handlers.PhoneBindingCodeClickListener;
import app.ui.handlers.PhoneBindingCodeFocusListener;
import app.ui.handlers.PhoneBindingDialogClickListener;
import app.ui.handlers.PhoneBindingNextClickListener;
import app.ui.handlers.PhoneBindingPhoneClickListener;
import app.ui.handlers.PhoneBindingPhoneFocusListener;

/** 绑定手机 */
public class PhoneBinding extends BaseActivity {
    public PhoneBinding context;
    public EditText phoneEdit;
    public EditText codeEdit;
    public View phoneClear;
    public TextView getCodeButton;
    public View submitButton;
    public String phone;
    public String code;
    /**
     * The login token, or null when no login data is cached.
     */
    public String token;
    public boolean isCounting;
    public int countdownSeconds;
    public CodeNotReceivedDialog codeDialog;
    /**
     * The init bind-phone setting, copied once at creation.
     */
    public String authLevel;
    /**
     * From the is_real extra, false when absent; when true, the real-name step after binding is
     * skipped.
     */
    public boolean realNameDone;

    public final SmsCodelistener smsListener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo info) {
            // Code 0 sets 60 seconds and starts CountdownTask on its own thread, leaving the
            // callback free.
            if (info != null && info.getCode() == 0) {
                countdownSeconds = 60;
                isCounting = true;
                new Thread(new CountdownTask(PhoneBinding.this)).start();
            } else {
                // Failure re-enables the button. A null reply shows the network-error string,
                // otherwise the server message is shown even if it is empty.
                getCodeButton.setEnabled(true);
                ToastUtil.showInfo(context, info == null ? LanguageUtil.showString(context, "lelangf_net_error") : info.getMessage());
            }
        }
    };
    public final PhoneBindCallback bindCallback = new PhoneBindCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_phone_binding"));
        phoneEdit = findViewById(ResourceUtil.getId(this, "phone_edit"));
        codeEdit = findViewById(ResourceUtil.getId(this, "code_edit"));
        phoneClear = findViewById(ResourceUtil.getId(this, "phone_clear"));
        getCodeButton = findViewById(ResourceUtil.getId(this, "get_code_button"));
        submitButton = findViewById(ResourceUtil.getId(this, "submit_button"));
        LoginData loginData = LeLanSDK.getInstance().getLoginData();
        token = loginData != null && loginData.getData() != null ? loginData.getData().getToken() : null;
        authLevel = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
        realNameDone = getIntent().getBooleanExtra("is_real", false);
        ((KeyboardLayout) findViewById(ResourceUtil.getId(this, "keyboard_layout"))).setKeyboardListener(new KeyboardStateLogger());
        phoneEdit.setOnFocusChangeListener(new PhoneBindingPhoneFocusListener(this));
        codeEdit.setOnFocusChangeListener(new PhoneBindingCodeFocusListener(this));
        phoneClear.setOnClickListener(new PhoneBindingClearClickListener(this));
        getCodeButton.setOnClickListener(new PhoneBindingPhoneClickListener(this));
        submitButton.setOnClickListener(new PhoneBindingCodeClickListener(this));
        findViewById(ResourceUtil.getId(this, "no_code_text")).setOnClickListener(new PhoneBindingDialogClickListener(this));
        findViewById(ResourceUtil.getId(this, "next_text")).setOnClickListener(new PhoneBindingNextClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Dropped before teardown so the counting flag no longer reads as running once the screen
        // is gone.
        isCounting = false;
        super.onDestroy();
    }

    /** 绑定结果: 成功后记下手机号并走实名/公告, 失败时恢复按钮 */
    public class PhoneBindCallback implements PhoneBindListener {
        @Override
        public void phonebindsucces(Bindphone result) {
            // A null reply or non-zero code makes submit clickable again and shows the reason;
            // nothing else changes.
            if (result == null || result.getCode() != 0) {
                submitButton.setClickable(true);
                ToastUtil.showInfo(context, result == null ? LanguageUtil.showString(context, "lelangf_net_error") : result.getMessage());
                return;
            }
            LoginData loginData = LeLanSDK.getInstance().getLoginData();
            // The bound number goes into both phone fields of the cached login data, so the cache
            // reflects the binding without a new login.
            if (loginData != null && loginData.getData() != null) {
                loginData.getData().setBind_phone(phone);
                loginData.getData().setPhone_number(phone);
            }
            ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_bind_success"));
            String authName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            // Real-name comes first: when it is not done and the auth setting is medium or hard,
            // it opens in login mode. Otherwise the announcement opens only if notice is "display"
            // and isNoticeDay allows it. For example, realNameDone false with authName "easy" goes
            // straight to the announcement check.
            if (!realNameDone && ("medium".equals(authName) || "hard".equals(authName))) {
                startActivity(new Intent(PhoneBinding.this, RealNameActivity.class).putExtra("openmode", "login"));
            } else if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(context)) {
                startActivity(new Intent(PhoneBinding.this, AnnouncementActivity.class));
            }
            // Finishes in every success case, including when neither screen opens.
            finish();
        }
    }
}
