/*
 * Switches the login password field between masked and plain text on each click. It flips
 * passwordShown on AccountLogin and swaps the eye icon to match, then moves the cursor to the end
 * of the text.
 */
package app.ui.handlers;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 控制密码显示/隐藏的监听器
 */
public final class AccountLoginPasswordToggle implements View.OnClickListener {
    public final AccountLogin login; // 引用 AccountLogin 界面

    public AccountLoginPasswordToggle(AccountLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // passwordShown true means the password is shown.
        if (login.passwordShown) {
            // 如果当前是显示密码状态
            login.passwordShown = false; // 切换为隐藏密码状态
            login.eyeIcon.setImageResource(ResourceUtil.getDrawableId(login.context, "lelangf_account_list_eye")); // 更改眼睛图标
            login.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 隐藏密码
            // The cursor goes after the last character, for example index 7 for a 7-character
            // password, so typing after the switch appends at the end.
            login.passwordInput.setSelection(login.passwordInput.getText().toString().length()); // 将光标移到文本末尾
        } else {
            // 如果当前是隐藏密码状态
            login.passwordShown = true; // 切换为显示密码状态
            login.eyeIcon.setImageResource(ResourceUtil.getDrawableId(login.context, "lelangf_show")); // 更改眼睛图标
            // HideReturnsTransformationMethod shows the characters as typed instead of masking
            // them as dots.
            login.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示密码
            login.passwordInput.setSelection(login.passwordInput.getText().toString().length()); // 将光标移到文本末尾
        }
    }
}
