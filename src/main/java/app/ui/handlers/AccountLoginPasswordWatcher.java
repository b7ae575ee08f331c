/*
 * Watches the password field on the login screen. Every edit is stripped of spaces. Any non-empty
 * text typed while the field has focus switches the visible icon from account to password.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/** 账号登录 - 密码输入框文本监听（输入时显示 icon、自动去空格） */
public final class AccountLoginPasswordWatcher implements TextWatcher {
    private final AccountLogin accountLogin;

    public AccountLoginPasswordWatcher(AccountLogin accountLogin) {
        this.accountLogin = accountLogin;
    }

    /**
     * Typing into the focused password field shows its icon, hides
     * the account icon and clears account focus.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        String content = s.toString();
        if (accountLogin.passwordInput.hasFocus() && content.length() > 0) {
            accountLogin.passwordIcon.setVisibility(View.VISIBLE);
            accountLogin.accountIcon.setVisibility(View.GONE);
            accountLogin.accountInput.clearFocus();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Spaces are removed by splitting on single spaces and joining the pieces, so "a b  c"
        // becomes [a, b, , c] and then "abc".
        if (s.toString().contains(" ")) {
            String[] split = s.toString().split(" ");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                sb.append(split[i]);
            }
            // setText fires this watcher again, but the new text has no space, so the second call
            // does nothing and the loop ends.
            accountLogin.passwordInput.setText(sb.toString());
            // The cursor goes back to where the edit began: typing a space after "abc" gives start
            // 3 and leaves the cursor after "abc".
            accountLogin.passwordInput.setSelection(start);
        }
    }
}
