package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

/**
 * 手机注册输入框的焦点状态监听器
 *
 * 该类实现了 View.OnFocusChangeListener 接口，
 * 用于监听手机号输入框的焦点状态变化：
 * <ul>
 *     <li>当手机号输入框获得焦点时，显示手机号的清除按钮。</li>
 *     <li>同时隐藏密码框的清除按钮，并清除密码框的焦点。</li>
 * </ul>
 */
public final class PhoneRegisterEditFocusListener implements View.OnFocusChangeListener {
    // 引用 PhoneRegister 界面
    public final PhoneRegister register;

    /**
     * 构造函数
     *
     * @param register 手机注册界面的引用
     */
    public PhoneRegisterEditFocusListener(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is handled. When focus is lost nothing changes, so the phone clear
        // icon stays until PhoneRegisterPasswordFocusListener hides it.
        if (hasFocus) {
            // 当手机号输入框获得焦点时，显示手机号的清除按钮，并隐藏密码框的清除按钮
            register.phoneClearIcon.setVisibility(View.VISIBLE);
            register.passwordClearIcon.setVisibility(View.GONE);
            // Only the phone field should look active, so the password field drops focus and its
            // clear icon is hidden.
            register.passwordEdit.clearFocus();
        }
    }
}
