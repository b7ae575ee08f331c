/*
 * Text watcher for the phone field on the SMS login screen that shows the phone icon once the
 * focused field holds text.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;

/** 短信登录 - 手机号输入框文本监听（输入时显示 icon） */
public final class SmsPhoneTextWatcher implements TextWatcher {
    private final SMSRegister smsRegister;

    public SmsPhoneTextWatcher(SMSRegister smsRegister) {
        this.smsRegister = smsRegister;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Text that arrives while the field lacks focus, or an emptied field, leaves the icon as
        // it is; nothing here hides it.
        if (smsRegister.phoneInput.hasFocus() && s.toString().length() > 0) {
            smsRegister.phoneIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
