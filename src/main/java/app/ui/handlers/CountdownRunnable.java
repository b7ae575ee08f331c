/*
 * Runs the resend countdown on the verification code button of the forgot-password screen from a
 * background thread. Each pass decrements ForgetActivity.countdown, sleeps one second and posts a
 * UI task. That task shows the remaining seconds, or, once the count is below zero, clears
 * countingDown, re-enables getCodeButton and restores its label.
 */
package app.ui.handlers;

import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 发送验证码按钮倒计时的可执行任务
 *
 * 该类实现了 Runnable 接口，
 * 用于处理发送验证码按钮的倒计时逻辑。
 * 每秒更新按钮文本，直到倒计时结束后恢复按钮状态。
 */
public final class CountdownRunnable implements Runnable {
    // 引用 ForgetActivity 界面
    public final ForgetActivity activity;

    /**
     * 构造函数
     *
     * @param activity ForgetActivity 界面的引用
     */
    public CountdownRunnable(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 循环倒计时，直到 countingDown 状态为假
        while (activity.countingDown) {
            // Starting from 3, the button reads 2S, 1S and 0S a second apart, and the pass that
            // reaches -1 restores the button.
            activity.countdown--; // 每秒减少倒计时时间

            try {
                // 休眠线程一秒
                Thread.sleep(1000);
            } catch (Exception e) {
                // An interrupted sleep is only printed, and the pass still goes on to post its
                // update.
                e.printStackTrace(); // 捕获并打印异常
            }

            // 在 UI 线程更新按钮状态
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 如果倒计时小于0，恢复按钮状态
                    if (activity.countdown < 0) {
                        // Clearing the flag on the UI thread is what stops the background loop at
                        // its next check.
                        activity.countingDown = false; // 停止倒计时
                        activity.getCodeButton.setEnabled(true); // 启用发送验证码按钮
                        // 设置按钮文字颜色
                        activity.getCodeButton.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity.context, "lelangf_activityYelloButton")));
                        // 恢复按钮文本
                        activity.getCodeButton.setText(LanguageUtil.showString(activity.context, "lelangf_get_message_code"));
                    } else {
                        // 更新按钮文字颜色
                        activity.getCodeButton.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity.context, "lelangf_activityYelloButton")));
                        // 在发送验证码按钮上显示倒计时时间
                        activity.getCodeButton.setText(activity.countdown + "S");
                    }
                }
            });
        }
    }
}
