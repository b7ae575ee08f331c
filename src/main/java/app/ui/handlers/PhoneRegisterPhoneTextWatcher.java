/*
 * Watches the phone field of the phone registration screen. After each edit it shows the phone
 * clear icon and hides the password one. Only afterTextChanged does any work.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

/**
 * 手机注册界面手机号输入框的文本监听器
 *
 * 该类实现了 TextWatcher 接口，
 * 用于监听手机号输入框的文本变化：
 * <ul>
 *     <li>当手机号输入框获得焦点并且有文本内容时，显示手机号清除按钮，
 *         并隐藏密码输入框的清除按钮，同时清除密码输入框的焦点。</li>
 * </ul>
 */
public final class PhoneRegisterPhoneTextWatcher implements TextWatcher {
    // 引用 PhoneRegister 界面
    public final PhoneRegister register;

    /**
     * 构造函数
     *
     * @param register 手机注册界面的引用
     */
    public PhoneRegisterPhoneTextWatcher(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不需要实现
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 不需要实现
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The check needs both focus and text, so text set while the field is unfocused, or text
        // emptied to nothing, leaves the icons unchanged.
        String phone = editable.toString();
        // 当手机号输入框获得焦点且有文本内容时，显示手机号清除按钮，
        // 隐藏密码输入框的清除按钮，并清除密码输入框的焦点。
        if (register.phoneEdit.hasFocus() && phone.length() > 0) {
            register.phoneClearIcon.setVisibility(View.VISIBLE);
            register.passwordClearIcon.setVisibility(View.GONE);
            // Clearing password focus goes with the icon swap just made.
            register.passwordEdit.clearFocus();
        }
    }
}
