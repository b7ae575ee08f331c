/*
 * Requests an SMS verification code for the forgot-password flow when the send button is clicked.
 * The trimmed phone number is stored on ForgetActivity, and an empty value only shows a reminder
 * toast.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import app.api.request.AccountRequests;

import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;

/**
 * 发送验证码点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，
 * 用于处理发送验证码的按钮点击事件。点击后，
 * 如果手机号不为空，则发送验证码请求；否则，提示用户输入手机号。
 */
public final class ForgetSendCodeClickListener implements View.OnClickListener {
    // 引用 ForgetActivity 界面
    public final ForgetActivity activity;

    /**
     * 构造函数
     *
     * @param activity ForgetActivity 界面的引用
     */
    public ForgetSendCodeClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    /**
     * Input made only of spaces trims to empty and gets the toast. For a non-empty number the
     * button is disabled before the request and is not re-enabled in this class. The result goes
     * to the activity's smsCodeListener.
     */
    @Override
    public void onClick(View v) {
        // 获取手机号输入框的内容并去除多余空格
        activity.phone = activity.phoneEdit.getText().toString().trim();

        // 检查手机号是否为空
        if (!TextUtils.isEmpty(activity.phone)) {
            // 禁用发送验证码按钮，避免重复点击
            activity.getCodeButton.setEnabled(false);
            // 发送获取验证码请求
            AccountRequests.getSmsCode(activity.phone, 1, activity.smsCodeListener);
        } else {
            // 提示用户手机号不能为空
            ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_phone_null_remind"));
        }
    }
}
