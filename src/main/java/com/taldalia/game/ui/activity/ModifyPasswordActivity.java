/*
 * Change-password screen that takes an account name, old password and new password. Handlers
 * receive the activity and work on its public inputs, clear icons and the name, oldPassword and
 * newPassword strings. modifyPasswordHandler takes the reply and on success sends the user to
 * AccountLogin. Other links lead to login, the reset screen and a contact dialog through their own
 * handlers.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.utils.StartActivityUtil;

import app.ui.handlers.ModifyPasswordBackClickListener;
import app.ui.handlers.ModifyPasswordClearClickListener;
import app.ui.handlers.ModifyPasswordOldFocusListener;
import app.ui.handlers.ModifyPasswordNewFocusListener;
import app.ui.handlers.ModifyPasswordNewWhitespaceWatcher;
import app.ui.handlers.ModifyPasswordDialogListener;
import app.ui.handlers.ModifyPasswordForgetListener;
import app.ui.handlers.ModifyPasswordNameFocusListener;
import app.ui.handlers.ModifyPasswordNameTextWatcher;
import app.ui.handlers.ModifyPasswordOldWhitespaceWatcher;
import app.ui.handlers.ModifyPasswordSubmitListener;

/** 修改密码：账号 + 旧密码 + 新密码 */
public class ModifyPasswordActivity extends BaseActivity {
    public ModifyPasswordActivity context;
    public EditText nameInput, oldPasswordInput, newPasswordInput;
    public ImageView nameIcon, oldPasswordIcon, newPasswordIcon;
    public String name, oldPassword, newPassword;
    /**
     * A single reply listener per screen, reused for every submit.
     */
    public final ModifyPasswordCallback modifyPasswordHandler = new ModifyPasswordCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setLayout("lelangf_activity_modify_password");
        nameInput = view("name_input");
        oldPasswordInput = view("old_password_input");
        newPasswordInput = view("new_password_input");
        nameIcon = view("name_clear");
        oldPasswordIcon = view("old_password_clear");
        newPasswordIcon = view("new_password_clear");
        nameInput.setOnFocusChangeListener(new ModifyPasswordNameFocusListener(this));
        // The name field gets its own watcher class, while both password fields get whitespace
        // watchers.
        nameInput.addTextChangedListener(new ModifyPasswordNameTextWatcher(this));
        oldPasswordInput.setOnFocusChangeListener(new ModifyPasswordOldFocusListener(this));
        oldPasswordInput.addTextChangedListener(new ModifyPasswordOldWhitespaceWatcher(this));
        newPasswordInput.setOnFocusChangeListener(new ModifyPasswordNewFocusListener(this));
        newPasswordInput.addTextChangedListener(new ModifyPasswordNewWhitespaceWatcher(this));
        // Clearing the name goes through a handler class, while both password fields clear inline
        // by emptying their text.
        nameIcon.setOnClickListener(new ModifyPasswordClearClickListener(this));
        oldPasswordIcon.setOnClickListener(v -> oldPasswordInput.setText(""));
        newPasswordIcon.setOnClickListener(v -> newPasswordInput.setText(""));
        click("submit_button", new ModifyPasswordSubmitListener(this));
        click("to_login", new ModifyPasswordBackClickListener(this));
        click("to_forget", new ModifyPasswordForgetListener(this));
        click("contact_service", new ModifyPasswordDialogListener(this));
    }

    public class ModifyPasswordCallback implements ResetPwdListener {
        @Override
        public void getresetpswsucceess(ResetPwdInfo info) {
            // Success means a non-null reply with code 0; anything else is failure.
            boolean ok = info != null && info.getCode() == 0;
            // On success the fallback name is null, so a toast appears only when the server sends
            // a message. On failure an empty message becomes the network-error string.
            toast(info == null ? null : info.getMessage(), ok ? null : "lelangf_net_error");
            // Only success moves on to AccountLogin; failure keeps the user on this screen.
            if (ok) {
                StartActivityUtil.activityJumpAndFinish(ModifyPasswordActivity.this, AccountLogin.class);
            }
        }
    }
}
