/*
 * Countdown loop for the get-code button on the phone registration screen, meant for a worker
 * thread because it sleeps. Once a second it lowers the activity's countdown and posts a UI update
 * showing the seconds left. When the count drops below zero, it resets the button.
 */
package app.ui.handlers;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

/** 手机注册获取验证码的限时倒计时 */
public final class PhoneRegisterCountdownRunnable implements Runnable {
    private final PhoneRegister phoneRegister;

    public PhoneRegisterCountdownRunnable(PhoneRegister phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    @Override
    public final void run() {
        // The loop ends only when the posted UI callback clears countingDown, so that flag must be
        // true and countdown set to its start value before this runs.
        while (phoneRegister.countingDown) {
            phoneRegister.countdown--;
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            phoneRegister.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    PhoneRegister pr = phoneRegister;
                    // Starting from 2, the button shows 1S, then 0S. At -1 it is enabled again
                    // with its get-code label and the flag is cleared. The first value shown is
                    // always the start minus one.
                    if (pr.countdown < 0) {
                        pr.countingDown = false;
                        pr.getCodeButton.setEnabled(true);
                        pr.getCodeButton.setTextColor(pr.getResources().getColor(
                                ResourceUtil.getColorId(pr.context, "lelangf_activityYelloButton")));
                        pr.getCodeButton.setText(LanguageUtil.showString(pr.context, "lelangf_get_message_code"));
                        return;
                    }
                    pr.getCodeButton.setTextColor(pr.getResources().getColor(
                            ResourceUtil.getColorId(pr.context, "lelangf_activityYelloButton")));
                    pr.getCodeButton.setText(pr.countdown + "S");
                }
            });
        }
    }
}
