/*
 * Countdown loop for the get-code button on the SMS login screen, to be run off the UI thread
 * because it sleeps. Each second it decrements the activity's countdown and posts a button update
 * through runOnUiThread.
 */
package app.ui.handlers;

import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

/** 短信验证码倒计时。UI 操作 post 到主线程。 */
public final class SmsCountdownRunnable implements Runnable {
    private final SMSRegister smsRegister;

    public SmsCountdownRunnable(SMSRegister smsRegister) {
        this.smsRegister = smsRegister;
    }

    @Override
    public final void run() {
        // countingDown is cleared only inside the posted UI callback, so the loop stops at the
        // first check after that callback has run.
        while (smsRegister.countingDown) {
            smsRegister.countdown--;
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            smsRegister.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SMSRegister sms = smsRegister;
                    // Below zero the button is re-enabled with its get-code label. Otherwise it
                    // shows the seconds, such as "5S", and the first value shown is the start
                    // value minus one.
                    if (sms.countdown < 0) {
                        sms.countingDown = false;
                        sms.getCodeButton.setEnabled(true);
                        sms.getCodeButton.setTextColor(sms.getResources().getColor(
                                ResourceUtil.getColorId(sms.context, "lelangf_activityYelloButton")));
                        sms.getCodeButton.setText(LanguageUtil.showString(sms.context, "lelangf_get_message_code"));
                    } else {
                        sms.getCodeButton.setTextColor(sms.getResources().getColor(
                                ResourceUtil.getColorId(sms.context, "lelangf_activityYelloButton")));
                        sms.getCodeButton.setText(sms.countdown + "S");
                    }
                }
            });
        }
    }
}
