/*
 * Mirror of ModifyPasswordNameFocusListener for the old password field. It writes the same public
 * fields of ModifyPasswordActivity, with the roles of nameIcon and oldPasswordIcon swapped, and
 * ModifyPasswordOldWhitespaceWatcher repeats these steps while text is typed.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/**
 * 修改密码界面旧密码输入框的焦点状态监听器
 *
 * 该类实现了 View.OnFocusChangeListener 接口，
 * 用于监听旧密码输入框的焦点状态变化：
 * <ul>
 *     <li>当旧密码输入框获得焦点时，显示旧密码清除图标，
 *         隐藏账号和新密码清除图标，并清除其他输入框的焦点。</li>
 * </ul>
 */
public final class ModifyPasswordOldFocusListener implements View.OnFocusChangeListener {
    // 引用 ModifyPasswordActivity 界面
    public final ModifyPasswordActivity activity;

    /**
     * 构造函数
     *
     * @param activity ModifyPasswordActivity 界面的引用
     */
    public ModifyPasswordOldFocusListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus oldPasswordIcon becomes the only visible clear icon, and the account and
        // new password fields drop focus. Losing focus is ignored.
        if (hasFocus) {
            // 当旧密码输入框获得焦点时，显示旧密码清除图标，
            // 隐藏账号和新密码清除图标，并清除其他输入框的焦点。
            activity.oldPasswordIcon.setVisibility(View.VISIBLE);
            activity.nameIcon.setVisibility(View.GONE);
            activity.newPasswordIcon.setVisibility(View.GONE);
            // Any focus listener on nameInput gets hasFocus false from this call.
            // ModifyPasswordNameFocusListener ignores that case, so if it is attached there it
            // leaves these icons as set.
            activity.nameInput.clearFocus();
            activity.newPasswordInput.clearFocus();
        }
    }
}
