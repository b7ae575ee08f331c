package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;

/**
 * 短信注册的清除按钮点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，用于处理清除按钮的点击事件。
 * 当用户点击清除按钮时，输入框中的文本将被清空，并且输入框会重新获得焦点，同时清除按钮会被隐藏。
 */
public final class SMSRegisterClearClickListener implements View.OnClickListener {
    // 引用 SMSRegister 界面
    public final SMSRegister register;

    /**
     * 构造函数
     *
     * @param register 短信注册界面的引用
     */
    public SMSRegisterClearClickListener(SMSRegister register) {
        this.register = register;
    }

    /**
     * 处理清除按钮的点击事件
     *
     * 当用户点击清除按钮时，执行以下操作：
     * <ul>
     *     <li>清空输入框中的文本</li>
     *     <li>请求输入框获得焦点</li>
     *     <li>隐藏清除按钮</li>
     * </ul>
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // The text is cleared before focus is requested, so any text watcher sees an empty field.
        // The icon is hidden last and stays hidden until a listener shows it again.
        register.phoneInput.setText(""); // 清空输入框
        register.phoneInput.requestFocus(); // 获取焦点
        register.phoneIcon.setVisibility(View.GONE); // 隐藏清除按钮
    }
}
