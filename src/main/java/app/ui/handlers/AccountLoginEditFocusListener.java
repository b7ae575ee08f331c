package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/**
 * 账号登录输入框的焦点状态监听器
 *
 * 该类实现了 View.OnFocusChangeListener 接口，
 * 用于监听输入框的焦点状态变化：
 * <ul>
 *     <li>当输入框获得焦点时，显示输入框的清除按钮，并隐藏账号输入框的清除按钮。</li>
 *     <li>账号输入框也会清除焦点。</li>
 * </ul>
 */
public final class AccountLoginEditFocusListener implements View.OnFocusChangeListener {
    // 引用 AccountLogin 界面
    public final AccountLogin login;

    /**
     * 构造函数
     *
     * @param login 账号登录界面的引用
     */
    public AccountLoginEditFocusListener(AccountLogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a gain of focus is handled, so the password clear icon stays visible after this
        // field loses focus until something else hides it.
        if (hasFocus) {
            // 当输入框获得焦点时，显示输入框的清除按钮，并隐藏账号输入框的清除按钮
            login.passwordIcon.setVisibility(View.VISIBLE);
            login.accountIcon.setVisibility(View.GONE);
            login.accountInput.clearFocus();
        }
    }
}
