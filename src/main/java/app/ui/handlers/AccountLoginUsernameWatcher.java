/*
 * Text watcher for the account field on the login screen. Once the focused field holds any text,
 * it shows the account icon, hides the password icon and clears the password field's focus.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/** 账号登录 - 用户名输入框文本监听（输入时显示 icon） */
public final class AccountLoginUsernameWatcher implements TextWatcher {
    private final AccountLogin accountLogin;

    public AccountLoginUsernameWatcher(AccountLogin accountLogin) {
        this.accountLogin = accountLogin;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String content = s.toString();
        // Both conditions are needed: text set while the field lacks focus, or an emptied field,
        // leaves the icons unchanged.
        if (accountLogin.accountInput.hasFocus() && content.length() > 0) {
            accountLogin.accountIcon.setVisibility(View.VISIBLE);
            accountLogin.passwordIcon.setVisibility(View.GONE);
            accountLogin.passwordInput.clearFocus();
        }
    }

    /**
     * Only the after-change hook does work; the other two callbacks are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
