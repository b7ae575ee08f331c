/*
 * When the account field on the login screen gains focus, this shows the account icon, hides the
 * password icon and clears focus from the password field.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/** 账号登录 - 输入框获焦时切换 icon 显示 */
public final class AccountLoginFocusListener implements View.OnFocusChangeListener {
    private final AccountLogin accountLogin;

    public AccountLoginFocusListener(AccountLogin accountLogin) {
        this.accountLogin = accountLogin;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is handled, so losing focus leaves both icons as they are.
        if (hasFocus) {
            accountLogin.accountIcon.setVisibility(View.VISIBLE);
            accountLogin.passwordIcon.setVisibility(View.GONE);
            accountLogin.passwordInput.clearFocus();
        }
    }
}
