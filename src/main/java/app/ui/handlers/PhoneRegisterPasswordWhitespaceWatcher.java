/*
 * Works on PhoneRegister's public passwordEdit, phoneEdit and icon fields, following the same
 * two-stage pattern as ModifyPasswordOldWhitespaceWatcher. onTextChanged rewrites the text without
 * spaces, which re-enters the watcher once, and afterTextChanged then sets the icons.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

/**
 * 手机注册界面密码输入框的空格监听器
 *
 * 该类实现了 TextWatcher 接口，
 * 用于监听密码输入框的文本变化，以处理输入中的空格：
 * <ul>
 *     <li>当密码输入框获得焦点并有输入内容时，显示密码清除按钮，
 *         并隐藏手机号清除按钮，同时清除手机号输入框的焦点。</li>
 *     <li>如果输入框中包含空格，则将其去除并重新设置输入框的文本。</li>
 * </ul>
 */
public final class PhoneRegisterPasswordWhitespaceWatcher implements TextWatcher {
    // 引用 PhoneRegister 界面
    public final PhoneRegister register;

    /**
     * 构造函数
     *
     * @param register 手机注册界面的引用
     */
    public PhoneRegisterPasswordWhitespaceWatcher(PhoneRegister register) {
        this.register = register;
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
            // Joining the parts split on spaces removes every space, e.g. "ab c" becomes "abc".
            // The result is written to passwordEdit.
            StringBuffer sb = new StringBuffer();
            // Consecutive spaces leave empty parts; for example, "a  b" gives "a", "", "b", which
            // join to "ab". A leading space gives an empty first part and is dropped the same way.
            for (int i = 0; i < str.length; i++) {
                sb.append(str[i]);
            }
            // 重新设置输入框内容并调整光标位置
            register.passwordEdit.setText(sb.toString());
            // setSelection(start) expects start to be no greater than the new length. For example,
            // typing a space after "abc" gives start 3 and the text "abc".
            register.passwordEdit.setSelection(start);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String password = editable.toString();
        // 如果密码输入框已获得焦点并且有输入内容，则显示密码清除按钮，
        // 隐藏手机号清除按钮，并清除手机号输入框的焦点。
        if (register.passwordEdit.hasFocus() && password.length() > 0) {
            // The icons switch only while passwordEdit is focused and non-empty; emptying the
            // field leaves them unchanged.
            register.passwordClearIcon.setVisibility(View.VISIBLE);
            register.phoneClearIcon.setVisibility(View.GONE);
            // Only phoneEdit loses focus; no other field on the screen is touched here.
            register.phoneEdit.clearFocus();
        }
    }
}
