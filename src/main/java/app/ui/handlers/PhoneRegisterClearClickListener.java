package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

/**
 * 清除手机号输入框内容的点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，用于处理清除按钮的点击事件。
 * 当用户点击清除按钮时，将清空手机号输入框中的内容，并请求焦点。
 */
public final class PhoneRegisterClearClickListener implements View.OnClickListener {
    // 引用 PhoneRegister 界面
    public final PhoneRegister register;

    /**
     * 构造函数
     *
     * @param register 手机注册界面的引用
     */
    public PhoneRegisterClearClickListener(PhoneRegister register) {
        this.register = register;
    }

    /**
     * 处理点击事件，清空手机号输入框
     *
     * 当用户点击清除按钮时，清空手机号输入框中的内容，
     * 并请求手机号输入框获得焦点。
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // 清空手机号输入框中的内容并请求焦点
        register.phoneEdit.setText("");
        // Unlike the other clear handlers, this one does not hide phoneClearIcon; it stays as it
        // was until a focus or text listener changes it.
        register.phoneEdit.requestFocus();
    }
}
