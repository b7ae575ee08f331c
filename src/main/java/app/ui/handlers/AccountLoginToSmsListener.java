/*
 * Click handler on the account login screen that opens the SMS login screen and finishes the
 * current one.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.StartActivityUtil;

/** 跳转手机登录页面 */
public final class AccountLoginToSmsListener implements View.OnClickListener {
    private final AccountLogin accountLogin;

    public AccountLoginToSmsListener(AccountLogin accountLogin) {
        this.accountLogin = accountLogin;
    }

    @Override
    public final void onClick(View v) {
        // Taps that GeneralUtils.isFastClick reports as too quick are ignored, so rapid repeated
        // taps do not each trigger the jump.
        if (!GeneralUtils.isFastClick()) {
            StartActivityUtil.activityJumpAndFinish(accountLogin, SMSRegister.class);
        }
    }
}
