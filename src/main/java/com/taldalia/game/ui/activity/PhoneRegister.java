/*
 * Phone registration with SMS code and password: the user types a number, requests a code, enters
 * it with a password and submits. Every input, icon and link is tied to a handler that receives
 * this activity and shares its public fields. The SMS reply either starts a 60-second countdown,
 * run by PhoneRegisterCountdownRunnable on a new thread, or re-enables the code button and shows
 * the error.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.SmsCodelistener;

import app.ui.handlers.PhoneRegisterAgreementToggleListener;
import app.ui.handlers.PhoneRegisterClearClickListener;
import app.ui.handlers.PhoneRegisterCodeFocusListener;
import app.ui.handlers.PhoneRegisterCountdownRunnable;
import app.ui.handlers.PhoneRegisterEditFocusListener;
import app.ui.handlers.PhoneRegisterGetCodeListener;
import app.ui.handlers.PhoneRegisterPasswordFocusListener;
import app.ui.handlers.PhoneRegisterPasswordToggle;
import app.ui.handlers.PhoneRegisterPhoneTextWatcher;
import app.ui.handlers.PhoneRegisterPasswordWhitespaceWatcher;
import app.ui.handlers.PhoneRegisterPrivacyListener;
import app.ui.handlers.PhoneRegisterSubmitListener;

/** 手机注册：验证码 + 密码 */
public class PhoneRegister extends BaseActivity {
    public PhoneRegister context;
    public EditText phoneEdit, passwordEdit, codeInput;
    public ImageView phoneClearIcon, passwordClearIcon, eyeIcon, agreementImage;
    public boolean passwordVisible;
    /**
     * Starts accepted, as on the account registration screen.
     */
    public boolean agreementAccepted = true;
    public TextView getCodeButton;
    /**
     * Seconds before another code request; it is 60 after each successful send.
     */
    public int countdown;
    public boolean countingDown;
    public String phoneNumber, code, password;
    public Object loginExtra;
    public final SmsCodelistener smsCodeCallback = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo info) {
            // Success is a non-null reply with code 0. The thread starts only after both fields
            // are set, so it begins from 60 with counting on.
            if (info != null && info.getCode() == 0) {
                countdown = 60;
                countingDown = true;
                new Thread(new PhoneRegisterCountdownRunnable(PhoneRegister.this)).start();
            } else {
                // Re-enabling lets the user ask again. The toast uses the server message, or the
                // network-error string when that is empty.
                getCodeButton.setEnabled(true);
                toast(info == null ? null : info.getMessage(), "lelangf_net_error");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setLayout("lelangf_activity_phone_register");
        phoneEdit = view("phone_edit");
        passwordEdit = view("password_edit");
        codeInput = view("code_input");
        phoneClearIcon = view("phone_clear");
        passwordClearIcon = view("password_clear");
        eyeIcon = view("eye_icon");
        agreementImage = view("agreement_image");
        getCodeButton = view("get_code_button");
        phoneEdit.setOnFocusChangeListener(new PhoneRegisterEditFocusListener(this));
        phoneEdit.addTextChangedListener(new PhoneRegisterPhoneTextWatcher(this));
        passwordEdit.setOnFocusChangeListener(new PhoneRegisterPasswordFocusListener(this));
        passwordEdit.addTextChangedListener(new PhoneRegisterPasswordWhitespaceWatcher(this));
        codeInput.setOnFocusChangeListener(new PhoneRegisterCodeFocusListener(this));
        phoneClearIcon.setOnClickListener(new PhoneRegisterClearClickListener(this));
        // Only the password field clears inline; the phone clear icon uses its own handler class.
        passwordClearIcon.setOnClickListener(v -> passwordEdit.setText(""));
        eyeIcon.setOnClickListener(new PhoneRegisterPasswordToggle(this));
        agreementImage.setOnClickListener(new PhoneRegisterAgreementToggleListener(this));
        click("privacy_text", new PhoneRegisterPrivacyListener(this));
        getCodeButton.setOnClickListener(new PhoneRegisterGetCodeListener(this));
        // Submit goes through PhoneRegisterSubmitListener, which, like the others, gets this
        // activity.
        click("register_button", new PhoneRegisterSubmitListener(this));
    }
}
