/*
 * Focus listener for the phone field on the SMS login screen: gaining focus makes the phone icon
 * visible, and this listener never hides it again.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;

/** 短信登录 - 输入框获焦时显示 icon */
public final class SmsPhoneFocusListener implements View.OnFocusChangeListener {
    private final SMSRegister smsRegister;

    public SmsPhoneFocusListener(SMSRegister smsRegister) {
        this.smsRegister = smsRegister;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            smsRegister.phoneIcon.setVisibility(View.VISIBLE);
        }
    }
}
