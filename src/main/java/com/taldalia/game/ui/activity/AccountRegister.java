/*
 * Account registration screen: it prefills a random username and a six-digit numeric password,
 * then ties every input, icon and link to a handler class. Each handler receives this activity and
 * works through its public fields, so the edit texts, the agreement flag and the username,
 * password and account strings are state shared with them. registerCallback is the listener kept
 * for the register reply, and on success it logs the new account straight in.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.StringUtils;

import java.util.HashMap;

import app.api.request.AccountRequests;
import app.ui.handlers.AccountRandomClickListener;
import app.ui.handlers.AccountRegisterAgreementClickListener;
import app.ui.handlers.AccountRegisterAgreementListener;
import app.ui.handlers.AccountRegisterFocusListener;
import app.ui.handlers.AccountRegisterLoginClickListener;
import app.ui.handlers.AccountRegisterPhoneClickListener;
import app.ui.handlers.AccountRegisterPrivacyClickListener;
import app.ui.handlers.AccountRegisterPasswordFocusListener;
import app.ui.handlers.AccountRegisterSubmitClickListener;
import app.ui.handlers.AccountRegisterTextWatcher;

/** 账号注册 */
public class AccountRegister extends BaseActivity {
    public AccountRegister context;
    public EditText usernameEdit, passwordEdit;
    public ImageView clearUsernameButton, clearPasswordButton, agreementImage;
    /**
     * Starts true, so a user who never touches the agreement image counts as having accepted.
     */
    public boolean agreementAccepted = true;
    public String username, password, account;
    /**
     * Kept apart from username and password, which the user may edit, so the generated pair stays
     * available.
     */
    public String oneClickAccount, oneClickPassword;
    public final RegisterCallback registerCallback = new RegisterCallback();

    /** Registration is open when the init switch account_reg says so. */
    public static boolean canRegister(AccountRegister activity) {
        LeLanInitInfo info = LeLanSDK.getInstance().getLeLanInitInfo();
        return info != null && "display".equals(info.getLeLanAccountReg());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setLayout("lelangf_activity_account_register");
        usernameEdit = view("username_edit");
        passwordEdit = view("password_edit");
        clearUsernameButton = view("clear_username");
        clearPasswordButton = view("clear_password");
        agreementImage = view("agreement_image");
        // Chained assignment: the editable name and its one-click copy start as the same random
        // name. The next line does the same with six random digits for the password.
        username = oneClickAccount = StringUtils.getRandomUserName();
        password = oneClickPassword = StringUtils.getNumRandom(6);
        usernameEdit.setText(username);
        passwordEdit.setText(password);
        usernameEdit.setOnFocusChangeListener(new AccountRegisterFocusListener(this));
        usernameEdit.addTextChangedListener(new AccountRegisterTextWatcher(this));
        passwordEdit.setOnFocusChangeListener(new AccountRegisterPasswordFocusListener(this));
        clearUsernameButton.setOnClickListener(v -> usernameEdit.setText(""));
        clearPasswordButton.setOnClickListener(v -> passwordEdit.setText(""));
        click("random_button", new AccountRandomClickListener(this));
        agreementImage.setOnClickListener(new AccountRegisterAgreementListener(this));
        click("agreement_text", new AccountRegisterAgreementClickListener(this));
        click("privacy_text", new AccountRegisterPrivacyClickListener(this));
        click("register_button", new AccountRegisterSubmitClickListener(this));
        click("to_login", new AccountRegisterLoginClickListener(this));
        click("to_phone_register", new AccountRegisterPhoneClickListener(this));
    }

    /** A new account logs straight in; the login then leads to the registration-success screen. */
    public class RegisterCallback implements Registerlistener {
        @Override
        public void onRegistersuccess(RegisterInfo info) {
            // A null reply or any non-zero code is a failure. The server message is shown if
            // present, else the network-error string, and no login is tried.
            if (info == null || info.getCode() != 0) {
                toast(info == null ? null : info.getMessage(), "lelangf_net_error");
                return;
            }
            // The login sends the account and password fields as they stand when the reply
            // arrives, plus the channel ids, so both must be filled before registration is
            // submitted.
            HashMap<String, String> params = channelParams();
            params.put("name", account);
            params.put("password", password);
            AccountRequests.login(context, params, 0, LoginUtils.getInstance().loginToListen(context, null, null, true));
        }
    }
}
