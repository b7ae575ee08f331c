/*
 * Phone-number and SMS-code login screen. onCreate binds the views and gives each one a handler
 * that receives this activity. getCode checks the phone number, disables the code button and asks
 * the server for a code in the background. SmsCodeCallback then either sets countdown to 60 and
 * starts SmsCountdownRunnable on a new thread, or re-enables the button. The countdown and the
 * other handlers share state through the public fields.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

import app.api.request.SmsCodeTask;
import app.api.request.SmsCodePostExecute;
import app.ui.handlers.SMSRegisterAgreementClickListener;
import app.ui.handlers.SMSRegisterAgreementToggle;
import app.ui.handlers.SMSRegisterBackClickListener;
import app.ui.handlers.SMSRegisterClearClickListener;
import app.ui.handlers.SMSRegisterEditFocusListener;
import app.ui.handlers.SMSRegisterToPhoneRegisterClickListener;
import app.ui.handlers.SmsPhoneFocusListener;
import app.ui.handlers.SmsPhoneTextWatcher;
import app.ui.handlers.SmsCountdownRunnable;
import app.ui.handlers.SmsLoginClickListener;
import app.ui.handlers.SmsRegisterPrivacyClickListener;

/** 手机验证码登录 */
public class SMSRegister extends BaseActivity {
    public SMSRegister context;
    public EditText phoneInput, codeInput;
    public ImageView phoneIcon, agreementIcon;
    public TextView getCodeButton;
    /**
     * The callback sets countdown and countingDown before it starts the countdown thread, so the
     * runnable, which gets this activity, sees them already set.
     */
    public int countdown;
    public boolean countingDown;
    public String phoneNumber, code;
    /**
     * Starts as true; this class never changes it, and the agreement handlers receive the activity
     * and can read or set it.
     */
    public boolean agreed = true;
    public final SmsCodeCallback smsCodeCallback = new SmsCodeCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setLayout("lelangf_activity_sms_login");
        phoneInput = view("phone_input");
        phoneIcon = view("phone_clear");
        codeInput = view("code_input");
        getCodeButton = view("get_code_button");
        agreementIcon = view("agreement_icon");
        phoneInput.setOnFocusChangeListener(new SmsPhoneFocusListener(this));
        phoneInput.addTextChangedListener(new SmsPhoneTextWatcher(this));
        codeInput.setOnFocusChangeListener(new SMSRegisterEditFocusListener(this));
        phoneIcon.setOnClickListener(new SMSRegisterClearClickListener(this));
        agreementIcon.setOnClickListener(new SMSRegisterAgreementToggle(this));
        click("agreement_text", new SMSRegisterAgreementClickListener(this));
        click("privacy_text", new SmsRegisterPrivacyClickListener(this));
        click("login_button", new SmsLoginClickListener(this));
        click("to_account_login", new SMSRegisterBackClickListener(this));
        click("to_phone_register", new SMSRegisterToPhoneRegisterClickListener(this));
        getCodeButton.setOnClickListener(v -> getCode());
    }

    public void getCode() {
        // Trimmed, so a number made only of spaces counts as empty and never reaches the server.
        phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            toast(null, "lelangf_phone_null_remind");
            return;
        }
        // Disabled before the request so a second tap can't start another one; the callback turns
        // it back on only on failure, so after success it stays off while the countdown runs.
        getCodeButton.setEnabled(false);
        // A fresh map on every call, so values from an earlier request never carry over.
        HashMap<String, String> params = new HashMap<>();
        params.put("sms_type", LeLanConfig.getsms_type(0));
        params.put("phone_number", phoneNumber);
        // SmsCodeTask runs the request off the main thread, and SmsCodePostExecute delivers its
        // result to smsCodeCallback.
        LeLanAsyncTask.newBuilder().setDoInBackground(new SmsCodeTask(params))
                .setPostExecute(new SmsCodePostExecute(smsCodeCallback)).start();
    }

    public class SmsCodeCallback implements SmsCodelistener {
        @Override
        public void ongetsmscodesuccess(Allbackinfo info) {
            // Only code 0 counts as sent; a null info or any other code takes the failure branch.
            if (info != null && info.getCode() == 0) {
                countdown = 60;
                countingDown = true;
                new Thread(new SmsCountdownRunnable(SMSRegister.this)).start();
            } else {
                getCodeButton.setEnabled(true);
                // The server message is passed when there is one, and null when info itself is
                // null, with lelangf_net_error as the key given alongside it.
                toast(info == null ? null : info.getMessage(), "lelangf_net_error");
            }
        }
    }
}
