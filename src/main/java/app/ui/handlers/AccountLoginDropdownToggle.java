/*
 * Toggles the account dropdown on the login screen. Each click flips AccountLogin.dropdownShown,
 * then shows popupWindow below anchorView or dismisses it, and swaps the arrow drawable to match.
 * The flag flips even when popupWindow is null, and in that case neither the popup nor the arrow
 * changes.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 账号登录下拉菜单切换监听器
 *
 * 该类实现了 View.OnClickListener 接口，用于处理下拉菜单的显示与隐藏。
 * 当用户点击时，将切换下拉菜单的可见性，并更新相应的箭头图标。
 */
public final class AccountLoginDropdownToggle implements View.OnClickListener {
    // 引用 AccountLogin 界面
    public final AccountLogin login;

    /**
     * 构造函数
     *
     * @param login 账号登录界面的引用
     */
    public AccountLoginDropdownToggle(AccountLogin login) {
        this.login = login;
    }

    /**
     * 处理点击事件，切换下拉菜单的可见性
     *
     * 当用户点击时，根据当前菜单的可见性进行操作：
     * <ul>
     *     <li>如果菜单已显示，则隐藏菜单，并更新箭头图标。</li>
     *     <li>如果菜单未显示，则显示菜单，并更新箭头图标。</li>
     * </ul>
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // The flag is flipped in both branches, so consecutive clicks alternate between hiding and
        // showing.
        if (login.dropdownShown) {
            // 如果下拉菜单已显示，则隐藏
            login.dropdownShown = false;
            if (login.popupWindow != null) {
                // The dismiss and the arrow swap happen together, so the arrow always matches the
                // last real change to the popup.
                login.popupWindow.dismiss(); // 关闭下拉菜单
                // 更新箭头图标为未展开状态
                login.dropdownArrow.setImageResource(ResourceUtil.getDrawableId(login.context, "lelangf_account_list"));
            }
        } else {
            // 如果下拉菜单未显示，则显示
            login.dropdownShown = true;
            if (login.popupWindow != null) {
                login.popupWindow.showAsDropDown(login.anchorView); // 显示下拉菜单
                // 更新箭头图标为展开状态
                login.dropdownArrow.setImageResource(ResourceUtil.getDrawableId(login.context, "lelangf_up_account_list"));
            }
        }
    }
}
