package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/**
 * 修改新密码输入框的 TextWatcher 以监听空格和更新图标状态
 */
public final class ModifyPasswordNewWhitespaceWatcher implements TextWatcher {
    public final ModifyPasswordActivity activity; // 引用 ModifyPasswordActivity 界面

    public ModifyPasswordNewWhitespaceWatcher(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不需要实现
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 检查输入框中是否包含空格
        if (s.toString().contains(" ")) {
            // 删除空格
            String[] str = s.toString().split(" ");
            // Joining the parts split on spaces removes every space, e.g. "a b" becomes "ab". The
            // result is written to newPasswordInput.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < str.length; i++) {
                sb.append(str[i]);
            }
            // 更新输入框文本并设置光标位置
            activity.newPasswordInput.setText(sb.toString());
            // start must not exceed the new length. For example, typing a space after "abc" gives
            // start 3, which is the end of "abc".
            activity.newPasswordInput.setSelection(start); // 设置光标位置
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String newPassword = editable.toString(); // 获取新密码

        // 如果新密码输入框已获得焦点，并且有输入内容，则更新图标状态
        if (activity.newPasswordInput.hasFocus() && newPassword.length() > 0) {
            // The icons switch only while newPasswordInput is focused and non-empty; emptying
            // it leaves them unchanged.
            activity.nameIcon.setVisibility(View.GONE); // 隐藏账号图标
            activity.newPasswordIcon.setVisibility(View.VISIBLE); // 显示新密码图标
            activity.oldPasswordIcon.setVisibility(View.GONE); // 隐藏旧密码图标
            activity.nameInput.clearFocus(); // 清空账号框焦点
            activity.oldPasswordInput.clearFocus(); // 清空旧密码框焦点
        }
    }
}
