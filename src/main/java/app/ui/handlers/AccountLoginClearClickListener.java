/*
 * Clears the password field of the account login screen on click, gives it focus again and hides
 * the password clear icon.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/**
 * 账号登录输入框清除按钮的点击事件监听器
 */
public final class AccountLoginClearClickListener implements View.OnClickListener {
    public final AccountLogin login; // 引用 AccountLogin 界面

    public AccountLoginClearClickListener(AccountLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // 清空输入框并请求焦点
        login.passwordInput.setText("");
        login.passwordInput.requestFocus();
        // The clear icon is hidden because the field it clears is now empty.
        login.passwordIcon.setVisibility(View.GONE); // 隐藏清除按钮
    }
}
