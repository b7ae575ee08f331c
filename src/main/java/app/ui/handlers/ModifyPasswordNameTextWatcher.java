/*
 * Text watcher for the modify-password account field. Only afterTextChanged acts, and it repeats
 * the steps of ModifyPasswordNameFocusListener's focus branch so that typing keeps nameIcon as the
 * single visible clear icon.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/**
 * 修改密码界面账号输入框的文本监听器
 */
public final class ModifyPasswordNameTextWatcher implements TextWatcher {
    public final ModifyPasswordActivity activity; // 引用 ModifyPasswordActivity 界面

    public ModifyPasswordNameTextWatcher(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty because the state is checked once the edit is complete.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不需要实现
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 不需要实现
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The icons switch only while nameInput has focus and holds text, so emptying the
        // field does not hide its icon. The other two fields drop focus so that only one clear
        // icon shows at a time.
        String name = editable.toString(); // 获取账号
        // 如果账号输入框已获得焦点，并且有输入内容，则更新图标状态
        if (activity.nameInput.hasFocus() && name.length() > 0) {
            activity.nameIcon.setVisibility(View.VISIBLE); // 显示账号图标
            activity.oldPasswordIcon.setVisibility(View.GONE); // 隐藏旧密码图标
            activity.newPasswordIcon.setVisibility(View.GONE); // 隐藏新密码图标
            activity.oldPasswordInput.clearFocus(); // 清空旧密码框焦点
            activity.newPasswordInput.clearFocus(); // 清空新密码框焦点
        }
    }
}
