/*
 * Switches the password field of the phone registration screen between masked and plain text on
 * each click. PhoneRegister.passwordVisible holds the state. Each click flips it, sets the eye
 * drawable that matches the new state, changes the transformation method and moves the cursor to
 * the end of the text.
 */
package app.ui.handlers;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 控制密码可见性的点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，
 * 用于处理密码可见性的切换操作。
 * 当用户点击眼睛图标时，密码将在可见和不可见状态之间切换，
 * 同时更新图标状态并维护光标位置。
 */
public final class PhoneRegisterPasswordToggle implements View.OnClickListener {
    // 引用 PhoneRegister 界面
    public final PhoneRegister register;

    /**
     * 构造函数
     *
     * @param register 手机注册界面的引用
     */
    public PhoneRegisterPasswordToggle(PhoneRegister register) {
        this.register = register;
    }

    /**
     * 处理点击事件，切换密码的可见性
     *
     * 当用户点击眼睛图标时，切换密码输入框的可见性，
     * 更新图标并维护光标位置。
     *
     * @param v 触发事件的视图
     */
    @Override
    public void onClick(View v) {
        // 切换密码的可见性
        if (register.passwordVisible) {
            // 如果当前密码可见，则将其设置为不可见状态
            register.passwordVisible = false;
            // The closed-eye drawable goes with the masked state and the show drawable with the
            // plain state, so after a click the icon always reflects passwordVisible.
            register.eyeIcon.setImageResource(ResourceUtil.getDrawableId(register.context, "lelangf_account_list_eye")); // 更新眼睛图标
            register.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 隐藏密码
            // 设置光标位置到文本末尾
            register.passwordEdit.setSelection(register.passwordEdit.getText().toString().length());
        } else {
            // 如果当前密码不可见，则将其设置为可见状态
            register.passwordVisible = true;
            register.eyeIcon.setImageResource(ResourceUtil.getDrawableId(register.context, "lelangf_show")); // 更新眼睛图标
            // Only the display changes, and the text held by passwordEdit is the same in both
            // states.
            register.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示密码
            // 设置光标位置到文本末尾
            register.passwordEdit.setSelection(register.passwordEdit.getText().toString().length());
        }
    }
}
