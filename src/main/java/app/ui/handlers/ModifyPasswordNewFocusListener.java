package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/**
 * 修改新密码输入框的焦点状态监听器
 */
public final class ModifyPasswordNewFocusListener implements View.OnFocusChangeListener {
    public final ModifyPasswordActivity activity; // 引用 ModifyPasswordActivity 界面

    public ModifyPasswordNewFocusListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus the new-password clear icon becomes the only visible one, and the
        // account and old password fields drop focus.
        if (hasFocus) {
            // 当新密码输入框获得焦点时，显示对应图标并隐藏其他图标
            activity.nameIcon.setVisibility(View.GONE); // 隐藏账号图标
            activity.newPasswordIcon.setVisibility(View.VISIBLE); // 显示新密码图标
            activity.oldPasswordIcon.setVisibility(View.GONE); // 隐藏旧密码图标
            activity.nameInput.clearFocus(); // 清空账号输入框焦点
            activity.oldPasswordInput.clearFocus(); // 清空旧密码输入框焦点
        }
    }
}
