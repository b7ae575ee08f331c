/*
 * Reads and writes ModifyPasswordActivity's public input and icon fields directly.
 * ModifyPasswordOldFocusListener does the mirror step for the old password field, and
 * ModifyPasswordNameTextWatcher repeats this one while the user types.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/**
 * 修改账号输入框的焦点状态监听器
 *
 * 该类实现了 View.OnFocusChangeListener 接口，
 * 用于监听账号输入框的焦点状态变化：
 * <ul>
 *     <li>当账号输入框获得焦点时，显示账号清除图标，
 *         隐藏旧密码和新密码清除图标，并清除其他输入框的焦点。</li>
 * </ul>
 */
public final class ModifyPasswordNameFocusListener implements View.OnFocusChangeListener {
    // 引用 ModifyPasswordActivity 界面
    public final ModifyPasswordActivity activity;

    /**
     * 构造函数
     *
     * @param activity ModifyPasswordActivity 界面的引用
     */
    public ModifyPasswordNameFocusListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the account field gains focus, its clear icon becomes the only visible one of
        // the three and the other two fields drop focus. Losing focus is ignored.
        if (hasFocus) {
            // 当账号输入框获得焦点时，显示账号清除图标，
            // 隐藏旧密码和新密码清除图标，并清除其他输入框的焦点。
            activity.nameIcon.setVisibility(View.VISIBLE);
            activity.oldPasswordIcon.setVisibility(View.GONE);
            activity.newPasswordIcon.setVisibility(View.GONE);
            // clearFocus makes any focus listener on these inputs run with hasFocus false.
            // ModifyPasswordOldFocusListener ignores that case, so if it is attached to
            // oldPasswordInput it leaves the icons set here alone.
            activity.oldPasswordInput.clearFocus();
            activity.newPasswordInput.clearFocus();
        }
    }
}
