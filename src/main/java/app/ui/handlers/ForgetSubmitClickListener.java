/*
 * Submits a password reset from the forgot-password screen. Phone, code and password are copied
 * onto ForgetActivity, checked, and sent as a parameter map to ResetPwdTask on a LeLanAsyncTask.
 * Its post-execute step passes the outcome to the activity's resetPwdCallback. Failed checks only
 * show a toast.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import app.api.request.ResetPwdPostExecute;
import app.api.request.ResetPwdTask;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

/**
 * 重置密码提交按钮的点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，
 * 用于处理重置密码提交按钮的点击事件。在点击后，
 * 将进行密码重置逻辑的验证与处理。
 */
public final class ForgetSubmitClickListener implements View.OnClickListener {
    // 引用 ForgetActivity 界面
    public final ForgetActivity activity;

    /**
     * 构造函数
     *
     * @param activity ForgetActivity 界面的引用
     */
    public ForgetSubmitClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 获取输入框中的值
        activity.phone = activity.phoneEdit.getText().toString();
        // These values are not trimmed, so a phone made only of spaces passes the empty check.
        activity.code = activity.codeEdit.getText().toString();
        // The length bounds are inclusive: 6 and 20 characters pass, while 5 and 21 get the length
        // toast.
        activity.password = activity.passwordEdit.getText().toString();

        // 检查输入信息是否完整
        if (!TextUtils.isEmpty(activity.phone) && !TextUtils.isEmpty(activity.code) && !TextUtils.isEmpty(activity.password)) {
            // 检查密码长度
            if (activity.password.length() >= 6 && activity.password.length() <= 20) {
                // 禁用提交按钮，防止重复提交
                activity.submitButton.setClickable(false);
                HashMap<String, String> params = new HashMap<>();
                params.put("sms_type", LeLanConfig.getsms_type(1));
                params.put("phone_number", activity.phone);
                params.put("code", activity.code);
                params.put("password", activity.password);
                // The submit button was made unclickable just before this call and is not restored
                // in this class. start runs the task built from the background and post-execute
                // steps.
                LeLanAsyncTask.newBuilder().setDoInBackground(new ResetPwdTask(params)).setPostExecute(new ResetPwdPostExecute(activity.resetPwdCallback)).start();
            } else {
                // 密码长度不符合要求，显示提示
                ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_password_length_remind"));
            }
        } else {
            // 输入信息不完整，显示提示
            ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_info_null_remind"));
        }
    }
}
