/*
 * Password reset by phone code: the user enters account, phone, SMS code and new password,
 * requests a code, then submits. Handlers receive the activity and use its public fields, so the
 * phone, code and password strings and the countdown state are shared with them. smsCodeListener
 * starts the resend countdown on a good code reply. resetPwdCallback ends the flow by going to
 * AccountLogin on success.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.utils.StartActivityUtil;

import app.ui.handlers.CountdownRunnable;
import app.ui.handlers.ForgetActivityFocusListener;
import app.ui.handlers.ForgetClearNameClickListener;
import app.ui.handlers.ForgetClearPhoneClickListener;
import app.ui.handlers.ForgetFocusListener;
import app.ui.handlers.ForgetPasswordVisibilityToggle;
import app.ui.handlers.ForgetPhoneFocusListener;
import app.ui.handlers.ForgetSendCodeClickListener;
import app.ui.handlers.ForgetShowDialogClickListener;
import app.ui.handlers.ForgetSpaceTrimTextWatcher;
import app.ui.handlers.ForgetSubmitClickListener;
import app.ui.handlers.ForgetTextWatcher;
import app.ui.handlers.ForgetToLoginClickListener;
import app.ui.handlers.ForgetToModifyPasswordClickListener;

/** 忘记密码：手机验证码重置 */
public class ForgetActivity extends BaseActivity {
    public ForgetActivity context;
    public EditText accountEdit, phoneEdit, codeEdit, passwordEdit;
    public View accountClear, phoneClear, submitButton;
    public ImageView eyeIcon;
    public boolean passwordVisible;
    public TextView getCodeButton;
    public String phone, code, password;
    /**
     * Seconds left before another code request; set to 60 on each successful send, and
     * CountdownRunnable gets the activity holding it.
     */
    public int countdown;
    /**
     * Raised together with countdown when a code is sent.
     */
    public boolean countingDown;
    public final SmsCodelistener smsCodeListener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo info) {
            // A code of 0 is success: 60 seconds are set first, then the countdown runs on a new
            // thread so this callback returns at once.
            if (info != null && info.getCode() == 0) {
                countdown = 60;
                countingDown = true;
                new Thread(new CountdownRunnable(ForgetActivity.this)).start();
            } else {
                // On failure the code button is re-enabled so the user can retry; a server message
                // wins over the network-error string.
                getCodeButton.setEnabled(true);
                toast(info == null ? null : info.getMessage(), "lelangf_net_error");
            }
        }
    };
    public final ResetPwdCallback resetPwdCallback = new ResetPwdCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setLayout("lelangf_activity_forget_password");
        accountEdit = view("account_edit");
        phoneEdit = view("phone_edit");
        codeEdit = view("code_edit");
        passwordEdit = view("password_edit");
        accountClear = view("account_clear");
        phoneClear = view("phone_clear");
        eyeIcon = view("eye_icon");
        getCodeButton = view("get_code_button");
        submitButton = view("submit_button");
        accountEdit.setOnFocusChangeListener(new ForgetActivityFocusListener(this));
        accountEdit.addTextChangedListener(new ForgetTextWatcher(this));
        phoneEdit.setOnFocusChangeListener(new ForgetPhoneFocusListener(this));
        phoneEdit.addTextChangedListener(new ForgetSpaceTrimTextWatcher(this));
        codeEdit.setOnFocusChangeListener(new ForgetFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new ForgetFocusListener(this));
        accountClear.setOnClickListener(new ForgetClearNameClickListener(this));
        phoneClear.setOnClickListener(new ForgetClearPhoneClickListener(this));
        eyeIcon.setOnClickListener(new ForgetPasswordVisibilityToggle(this));
        getCodeButton.setOnClickListener(new ForgetSendCodeClickListener(this));
        submitButton.setOnClickListener(new ForgetSubmitClickListener(this));
        click("contact_service", new ForgetShowDialogClickListener(this));
        click("to_login", new ForgetToLoginClickListener(this));
        click("to_modify_password", new ForgetToModifyPasswordClickListener(this));
    }

    public class ResetPwdCallback implements ResetPwdListener {
        @Override
        public void getresetpswsucceess(ResetPwdInfo info) {
            // Submit becomes clickable again on every reply, success or failure, so a failed reset
            // can be sent again.
            submitButton.setClickable(true);
            boolean ok = info != null && info.getCode() == 0;
            // On success the fallback name is null, so only a non-empty server message shows. On
            // failure an empty message falls back to the network-error string.
            toast(info == null ? null : info.getMessage(), ok ? null : "lelangf_net_error");
            if (ok) {
                // Only a code of 0 leads to AccountLogin; on failure the user stays here with the
                // form as typed.
                StartActivityUtil.activityJumpAndFinish(ForgetActivity.this, AccountLogin.class);
            }
        }
    }
}
