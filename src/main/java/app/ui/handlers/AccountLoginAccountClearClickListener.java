/*
 * Holds an AccountLogin screen and, on each click, works directly on its public accountInput and
 * accountIcon fields. Nothing is kept between clicks apart from that screen reference.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/**
 * 账号登录账号输入框清除按钮的点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，用于处理账号输入框的清除按钮点击事件。
 * 当用户点击清除按钮时，账号输入框中的内容会被清空，并且输入框会重新获得焦点。
 */
public final class AccountLoginAccountClearClickListener implements View.OnClickListener {
    // 引用 AccountLogin 界面
    public final AccountLogin login;

    /**
     * 构造函数
     *
     * @param login 账号登录界面的引用
     */
    public AccountLoginAccountClearClickListener(AccountLogin login) {
        // The same screen object is used on every click and is never replaced.
        this.login = login;
    }

    /**
     * 处理清除按钮的点击事件
     *
     * 当用户点击清除按钮时，执行以下操作：
     * <ul>
     *     <li>清空账号输入框的文本</li>
     *     <li>请求账号输入框获得焦点</li>
     *     <li>隐藏清除按钮</li>
     * </ul>
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // Clearing first means text watchers see an empty field. Focus then returns to
        // accountInput, and the clear icon is hidden since there is nothing left to clear.
        login.accountInput.setText(""); // 清空账号输入框
        login.accountInput.requestFocus(); // 请求焦点
        login.accountIcon.setVisibility(View.GONE); // 隐藏清除按钮
    }
}
