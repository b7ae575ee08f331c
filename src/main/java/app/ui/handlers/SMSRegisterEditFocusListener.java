package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;

/**
 * 短信注册输入框的焦点状态监听器
 *
 * 该类实现了 View.OnFocusChangeListener 接口，
 * 用于监听输入框的焦点状态变化：
 * <ul>
 *     <li>当输入框获得焦点时，隐藏输入框的清除按钮，并清除输入框的焦点。</li>
 * </ul>
 */
public final class SMSRegisterEditFocusListener implements View.OnFocusChangeListener {
    // 引用 SMSRegister 界面
    public final SMSRegister register;

    /**
     * 构造函数
     *
     * @param register 短信注册界面的引用
     */
    public SMSRegisterEditFocusListener(SMSRegister register) {
        this.register = register;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This acts only when the watched view gains focus. It hides the phone clear icon and
        // makes phoneInput drop focus.
        if (hasFocus) {
            // 当输入框获得焦点时，隐藏输入框的清除按钮
            register.phoneIcon.setVisibility(View.GONE);
            register.phoneInput.clearFocus();
        }
    }
}
