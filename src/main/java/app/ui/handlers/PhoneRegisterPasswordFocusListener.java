package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

/**
 * 手机注册界面密码输入框的焦点状态监听器
 *
 * 该类实现了 View.OnFocusChangeListener 接口，
 * 用于监听密码输入框的焦点状态变化：
 * <ul>
 *     <li>当密码输入框获得焦点时，显示密码输入框的清除按钮，并隐藏手机号输入框的清除按钮。同时，手机号输入框也取消焦点。</li>
 * </ul>
 */
public final class PhoneRegisterPasswordFocusListener implements View.OnFocusChangeListener {
    // 引用 PhoneRegister 界面
    public final PhoneRegister register;

    /**
     * 构造函数
     *
     * @param register 手机注册界面的引用
     */
    public PhoneRegisterPasswordFocusListener(PhoneRegister register) {
        this.register = register;
    }

    /**
     * On gaining focus the password clear icon is shown, the phone clear icon is hidden and the
     * phone field drops focus. Losing focus changes nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 如果密码输入框获得焦点
        if (hasFocus) {
            // 显示密码输入框的清除按钮
            register.passwordClearIcon.setVisibility(View.VISIBLE);
            // 隐藏手机号输入框的清除按钮
            register.phoneClearIcon.setVisibility(View.GONE);
            // 清除手机号输入框的焦点
            register.phoneEdit.clearFocus();
        }
    }
}
