package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.StartActivityUtil;

/**
 * 短信注册的点击事件监听器，用于从短信注册界面跳转到手机注册界面
 *
 * 该类实现了 View.OnClickListener 接口，用于处理点击事件。
 * 当用户点击时，会检查是否是快速点击，并执行相应的界面切换。
 */
public final class SMSRegisterToPhoneRegisterClickListener implements View.OnClickListener {
    // 引用 SMSRegister 界面
    public final SMSRegister register;

    /**
     * 构造函数
     *
     * @param register 短信注册界面的引用
     */
    public SMSRegisterToPhoneRegisterClickListener(SMSRegister register) {
        this.register = register;
    }

    /**
     * 处理点击事件
     *
     * 当用户点击时，首先检查是否是快速点击。如果不是，
     * 则切换到手机注册界面并结束当前界面。
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // 检查是否是快速点击
        if (!GeneralUtils.isFastClick()) {
            // 切换到手机注册界面
            StartActivityUtil.activityJumpAndFinish(register, PhoneRegister.class);
        }
    }
}
