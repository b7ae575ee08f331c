/*
 * Flips the agreement flag of the SMS registration screen on each click. It then sets the
 * agreement icon to the accepted or not-accepted drawable that matches the new value.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 切换用户协议同意状态的点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，
 * 用于处理用户协议同意图标的点击事件：
 * <ul>
 *     <li>切换用户是否同意用户协议的状态，
 *         并根据状态更新相应的图标显示。</li>
 * </ul>
 */
public final class SMSRegisterAgreementToggle implements View.OnClickListener {
    // 引用 SMSRegister 界面
    public final SMSRegister register;

    /**
     * 构造函数
     *
     * @param register 短信注册界面的引用
     */
    public SMSRegisterAgreementToggle(SMSRegister register) {
        this.register = register;
    }

    /**
     * Each click leaves agreed opposite to its prior value; for example, false becomes true and
     * the accepted drawable is shown.
     */
    @Override
    public void onClick(View v) {
        // 切换用户是否同意用户协议的状态
        if (register.agreed) {
            // 用户不同意协议，更新状态并显示不同意图标
            register.agreed = false;
            // The drawable is looked up by name through ResourceUtil on every click.
            register.agreementIcon.setImageResource(
                    ResourceUtil.getDrawableId(register.context, "lelangf_accept_useragreement_false"));
        } else {
            // 用户同意协议，更新状态并显示同意图标
            register.agreed = true;
            register.agreementIcon.setImageResource(
                    ResourceUtil.getDrawableId(register.context, "lelangf_accept_useragreement_true"));
        }
    }
}
