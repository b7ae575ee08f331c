/*
 * Privacy link on the phone registration screen that opens PrivacyProtocolActivity without
 * finishing the registration screen, so backing out returns to it.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.utils.StartActivityUtil;

/** 手机注册 → 隐私协议 */
public final class PhoneRegisterPrivacyListener implements View.OnClickListener {
    private final PhoneRegister phoneRegister;

    public PhoneRegisterPrivacyListener(PhoneRegister phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    @Override
    public final void onClick(View v) {
        StartActivityUtil.activityJumpNotFinish(phoneRegister, PrivacyProtocolActivity.class);
    }
}
