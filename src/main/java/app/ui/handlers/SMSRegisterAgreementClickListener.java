package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.StartActivityUtil;

/**
 * 用户协议点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，
 * 用于处理用户协议点击事件。
 * 当用户点击时，会启动显示用户协议的 Activity。
 */
public final class SMSRegisterAgreementClickListener implements View.OnClickListener {
    // 引用 SMSRegister 界面
    public final SMSRegister register;

    /**
     * 构造函数
     *
     * @param register 短信注册界面的引用
     */
    public SMSRegisterAgreementClickListener(SMSRegister register) {
        this.register = register;
    }

    /**
     * 处理点击事件
     *
     * 当用户点击时，启动显示用户协议的 Activity。
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // 启动显示用户协议的 Activity
        StartActivityUtil.activityJumpNotFinish(register.context, UseragreementActivity.class);
    }
}
