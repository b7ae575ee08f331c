/*
 * An account-and-password login screen. onCreate binds the views and attaches handler objects to
 * them, each of which receives this activity. It then fills the fields from the first saved
 * account and builds a drop-down of saved accounts. login() checks the agreement flag and the
 * inputs, then sends the name, password and channel parameters through AccountRequests.login. The
 * public fields are the state those handlers read and change.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.UserUtils;

import java.util.HashMap;
import java.util.List;

import app.api.request.AccountRequests;
import app.dialog.DeleteAccountDialog;
import app.ui.handlers.AccountLoginAgreementToggle;
import app.ui.handlers.AccountLoginClearClickListener;
import app.ui.handlers.AccountLoginDropdownToggle;
import app.ui.handlers.AccountLoginEditFocusListener;
import app.ui.handlers.AccountLoginFocusListener;
import app.ui.handlers.AccountLoginPasswordToggle;
import app.ui.handlers.AccountLoginPasswordWatcher;
import app.ui.handlers.AccountLoginAccountClearClickListener;
import app.ui.handlers.AccountLoginToSmsListener;
import app.ui.handlers.AccountLoginUsernameWatcher;

/** 账号登录 */
public class AccountLogin extends BaseActivity {
    /**
     * Set to this in onCreate, so handlers and lambdas can reach the activity through a field.
     */
    public AccountLogin context;
    public EditText accountInput, passwordInput;
    public ImageView accountIcon, passwordIcon;
    public ImageView eyeIcon, agreementIcon, dropdownArrow;
    public View anchorView;
    /**
     * The agreement starts as accepted. The agreement toggle handler changes it, and login()
     * refuses to proceed while it is false.
     */
    public boolean agreed = true;
    public boolean toggled;
    public boolean passwordShown;
    public boolean dropdownShown;
    public PopupWindow popupWindow;
    /**
     * The saved accounts, loaded in onCreate. Deleting from the drop-down removes entries from
     * this same list.
     */
    public List<SelectPhone> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setLayout("lelangf_activity_account_login");
        accountInput = view("account_input");
        passwordInput = view("password_input");
        accountIcon = view("account_clear");
        passwordIcon = view("password_clear");
        eyeIcon = view("eye_icon");
        agreementIcon = view("agreement_icon");
        dropdownArrow = view("dropdown_arrow");
        anchorView = view("account_row");
        // Each handler is given the activity itself, so it can read and write the public fields
        // above.
        accountInput.setOnFocusChangeListener(new AccountLoginFocusListener(this));
        accountInput.addTextChangedListener(new AccountLoginUsernameWatcher(this));
        passwordInput.setOnFocusChangeListener(new AccountLoginEditFocusListener(this));
        passwordInput.addTextChangedListener(new AccountLoginPasswordWatcher(this));
        accountIcon.setOnClickListener(new AccountLoginAccountClearClickListener(this));
        passwordIcon.setOnClickListener(new AccountLoginClearClickListener(this));
        eyeIcon.setOnClickListener(new AccountLoginPasswordToggle(this));
        agreementIcon.setOnClickListener(new AccountLoginAgreementToggle(this));
        dropdownArrow.setOnClickListener(new AccountLoginDropdownToggle(this));
        click("to_sms_login", new AccountLoginToSmsListener(this));
        // Moving to registration or password recovery finishes this screen rather than keeping it
        // on the back stack.
        click("to_register", v -> StartActivityUtil.activityJumpAndFinish(this, AccountRegister.class));
        click("to_forget", v -> StartActivityUtil.activityJumpAndFinish(this, ForgetActivity.class));
        click("login_button", v -> login());
        // The list is read before any row is built. If it is null or empty, no account is
        // preselected and popupWindow stays null.
        accounts = SharedPreferencesUtils.getSelectBean(this, UserUtils.KEY);
        if (accounts != null && !accounts.isEmpty()) {
            select(accounts.get(0));
            buildAccountList();
        }
    }

    public void login() {
        // Both inputs are trimmed, so leading and trailing spaces in a password are dropped before
        // sending.
        String name = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // The agreement is checked before the inputs, so an unticked agreement gives its own
        // message even when both fields are empty.
        if (!agreed) {
            toast(null, "lelangf_agree_protocol");
            return;
        }
        // Both fields must be non-empty after trimming; otherwise a single combined warning is
        // shown.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            toast(null, "lelangf_account_and_password_null_remind");
            return;
        }
        HashMap<String, String> params = channelParams();
        params.put("name", name);
        params.put("password", password);
        // Nothing here blocks a second tap, so each tap on the button sends a new request.
        AccountRequests.login(this, params, 0, LoginUtils.getInstance().loginToListen(this, null, null, false));
    }

    /**
     * Fills both fields from a saved entry, including its stored password.
     */
    void select(SelectPhone account) {
        accountInput.setText(account.getName());
        passwordInput.setText(account.getPassword());
    }

    /** The saved-account drop-down: pick a row to fill the fields, its icon deletes it. */
    void buildAccountList() {
        // One vertical row is added per saved account, in stored order.
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (SelectPhone account : accounts) {
            View row = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "lelangf_item_account"), list, false);
            ((TextView) row.findViewById(ResourceUtil.getId(this, "item_name"))).setText(account.getName());
            row.setOnClickListener(v -> {
                select(account);
                // Clicks the arrow in code so the same toggle handler closes the drop-down after a
                // pick.
                dropdownArrow.performClick();
            });
            row.findViewById(ResourceUtil.getId(this, "item_delete")).setOnClickListener(v ->
                    new DeleteAccountDialog(this, account.getName(), () -> {
                        // Removes the entry from the in-memory list, the stored users and the
                        // drop-down view, so all three stay in step.
                        accounts.remove(account);
                        UserUtils.getInstance().deleteUser(this, account.getAccount_id());
                        list.removeView(row);
                        // If the deleted account is the one shown in the fields, both fields are
                        // cleared so the removed password is not left on screen.
                        if (TextUtils.equals(accountInput.getText(), account.getName())) {
                            accountInput.setText("");
                            passwordInput.setText("");
                        }
                    }).show());
            list.addView(row);
        }
        // The popup fills the width and wraps its rows in height. It is built here but not shown.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
