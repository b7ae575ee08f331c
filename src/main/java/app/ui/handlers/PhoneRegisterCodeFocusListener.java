package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

/**
 * 手机注册界面输入框的焦点状态监听器
 *
 * 该类实现了 View.OnFocusChangeListener 接口，
 * 用于监听输入框的焦点状态变化：
 * <ul>
 *     <li>当输入框获得焦点时，隐藏密码输入框和手机号输入框的清除按钮，
 *         并清除这两个输入框的焦点。</li>
 * </ul>
 */
public final class PhoneRegisterCodeFocusListener implements View.OnFocusChangeListener {
    // 引用 PhoneRegister 界面
    public final PhoneRegister register;

    /**
     * 构造函数
     *
     * @param register 手机注册界面的引用
     */
    public PhoneRegisterCodeFocusListener(PhoneRegister register) {
        this.register = register;
    }

    /**
     * Whenever the watched view gains focus, both clear icons are hidden and both the password and
     * phone fields drop focus. Losing focus changes nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 如果输入框获得焦点
        if (hasFocus) {
            // 隐藏密码输入框的清除按钮
            register.passwordClearIcon.setVisibility(View.GONE);
            // 清除密码输入框的焦点
            register.passwordEdit.clearFocus();

            // 隐藏手机号输入框的清除按钮
            register.phoneClearIcon.setVisibility(View.GONE);
            // 清除手机号输入框的焦点
            register.phoneEdit.clearFocus();
        }
    }
}
