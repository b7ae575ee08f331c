/*
 * Keeps spaces out of the modify screen's old password field and, while that field is typed in,
 * makes its clear icon the only visible one. onTextChanged strips spaces by writing the field
 * again, which runs this watcher a second time on text with no spaces. afterTextChanged then sets
 * icons and focus the same way ModifyPasswordOldFocusListener does.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/**
 * 修改密码界面旧密码输入框的空白监听器
 */
public final class ModifyPasswordOldWhitespaceWatcher implements TextWatcher {
    public final ModifyPasswordActivity activity; // 引用 ModifyPasswordActivity 界面

    public ModifyPasswordOldWhitespaceWatcher(ModifyPasswordActivity activity) {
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
            // Joining the parts split on spaces drops every space, e.g. "pa ss" becomes "pass".
            // The result goes to oldPasswordInput.
            StringBuffer sb = new StringBuffer();
            // A run of spaces gives empty parts that add nothing. For example, "a  b" splits into
            // "a", "", "b" and joins to "ab"; trailing spaces are dropped by split itself.
            for (int i = 0; i < str.length; i++) {
                sb.append(str[i]);
            }
            // 更新旧密码输入框
            activity.oldPasswordInput.setText(sb.toString());
            // start must not exceed the new length. For example, typing a space after "abc" gives
            // start 3, which is the end of "abc".
            activity.oldPasswordInput.setSelection(start); // 设置光标位置
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Read on every edit, including the nested one caused by the rewrite above.
        String oldPassword = editable.toString(); // 获取旧密码

        // 如果旧密码输入框已获得焦点，并且有输入内容，则更新图标状态
        if (activity.oldPasswordInput.hasFocus() && oldPassword.length() > 0) {
            // The icons switch only while oldPasswordInput is focused and non-empty; emptying it
            // leaves them unchanged.
            activity.oldPasswordIcon.setVisibility(View.VISIBLE); // 显示旧密码图标
            activity.nameIcon.setVisibility(View.GONE); // 隐藏账号图标
            activity.newPasswordIcon.setVisibility(View.GONE); // 隐藏新密码图标
            activity.nameInput.clearFocus(); // 清空账号框焦点
            activity.newPasswordInput.clearFocus(); // 清空新密码框焦点
        }
    }
}
