/*
 * Switches the new-password field of the forgot-password screen between masked and plain text on
 * each click. ForgetActivity.passwordVisible holds the current state. Each branch flips it, sets
 * the matching eye drawable, applies the transformation method and then moves the cursor to the
 * end.
 */
package app.ui.handlers;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 密码可见性控制器
 *
 * 该类实现了 View.OnClickListener 接口，用于控制密码的可见性。
 * 当点击事件触发时，它会切换密码输入框中的内容是否可见。
 */
public final class ForgetPasswordVisibilityToggle implements View.OnClickListener {
    // 引用 ForgetActivity 界面
    public final ForgetActivity activity;

    /**
     * 构造函数
     *
     * @param activity ForgetActivity 界面的引用
     */
    public ForgetPasswordVisibilityToggle(ForgetActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理点击事件，切换密码的可见性
     * 如果当前密码可见，则将其设置为不可见，并更改眼睛图标；反之亦然。
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // 检查当前密码是否可见
        if (activity.passwordVisible) {
            // 切换为不可见状态
            activity.passwordVisible = false;
            // The drawable id is resolved by name at runtime through ResourceUtil from
            // activity.context.
            activity.eyeIcon.setImageResource(ResourceUtil.getDrawableId(activity.context, "lelangf_account_list_eye")); // 更改眼睛图标
            // PasswordTransformationMethod shows each character as a dot without changing the
            // stored text.
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 隐藏密码

            // 确保光标位于文本的末尾
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
        } else {
            // 切换为可见状态
            activity.passwordVisible = true;
            activity.eyeIcon.setImageResource(ResourceUtil.getDrawableId(activity.context, "lelangf_show")); // 更改眼睛图标
            // HideReturnsTransformationMethod displays the characters exactly as typed.
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示密码

            // 确保光标位于文本的末尾
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
        }
    }
}
