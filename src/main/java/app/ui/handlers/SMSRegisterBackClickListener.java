package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.StartActivityUtil;

/**
 * 短信注册跳转到账号登录界面的点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，用于处理点击事件。
 * 当用户点击时，会跳转到账号登录界面。
 */
public final class SMSRegisterBackClickListener implements View.OnClickListener {
    // 引用 SMSRegister 界面
    public final SMSRegister register;

    /**
     * 构造函数
     *
     * @param register 短信注册界面的引用
     */
    public SMSRegisterBackClickListener(SMSRegister register) {
        this.register = register;
    }

    /**
     * 处理点击事件
     *
     * 当用户点击时，检查是否是快速点击，避免重复操作。
     * 如果不是快速点击，则跳转到账号登录界面，并结束当前界面。
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // 检查是否是快速点击，避免重复操作
        if (!GeneralUtils.isFastClick()) {
            // 跳转到账号登录界面，并结束当前界面
            StartActivityUtil.activityJumpAndFinish(register, AccountLogin.class);
        }
    }
}
