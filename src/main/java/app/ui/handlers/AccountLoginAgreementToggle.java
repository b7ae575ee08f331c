package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 用户协议点击状态切换的监听器
 *
 * 该类实现了 View.OnClickListener 接口，
 * 用于处理用户点击用户协议的图标状态切换。
 * 当用户点击时，会切换是否同意用户协议的状态。
 */
public final class AccountLoginAgreementToggle implements View.OnClickListener {
    // 引用 AccountLogin 界面
    public final AccountLogin login;

    /**
     * 构造函数
     *
     * @param login 账号登录界面的引用
     */
    public AccountLoginAgreementToggle(AccountLogin login) {
        this.login = login;
    }

    /**
     * 处理点击事件，切换用户协议的同意状态
     *
     * 当用户点击时，根据切换标记进行切换：
     * <ul>
     *     <li>如果切换标记为真，则将其置为假，标记为已同意，并显示同意图标。</li>
     *     <li>如果切换标记为假，则将其置为真，标记为未同意，并显示未同意图标。</li>
     * </ul>
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // After any click toggled is the inverse of agreed: toggled true becomes false with agreed
        // true, and the reverse.
        if (login.toggled) {
            // 切换标记置为假
            login.toggled = false;
            // 更新图标为同意状态
            login.agreementIcon.setImageResource(ResourceUtil.getDrawableId(login.context, "lelangf_accept_useragreement_true"));
            login.agreed = true; // 更新同意状态
        } else {
            // 切换标记置为真
            login.toggled = true;
            login.agreed = false; // 更新未同意状态
            // 更新图标为未同意状态
            login.agreementIcon.setImageResource(ResourceUtil.getDrawableId(login.context, "lelangf_accept_useragreement_false"));
        }
    }
}
