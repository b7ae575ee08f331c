/*
 * Click handler on the account registration screen that flips the agreementAccepted flag and swaps
 * the checkbox image to match the new state.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.utils.ResourceUtil;

/** 账号注册 → 用户协议勾选 */
public final class AccountRegisterAgreementListener implements View.OnClickListener {
    private final AccountRegister accountRegister;

    public AccountRegisterAgreementListener(AccountRegister accountRegister) {
        this.accountRegister = accountRegister;
    }

    @Override
    public final void onClick(View v) {
        // The flag decides the branch. When it is already set, it is cleared and the drawable
        // ending in false is shown; otherwise it is set and the drawable ending in true is shown.
        if (accountRegister.agreementAccepted) {
            accountRegister.agreementAccepted = false;
            accountRegister.agreementImage.setImageResource(
                    ResourceUtil.getDrawableId(accountRegister.context, "lelangf_accept_useragreement_false"));
            return;
        }
        accountRegister.agreementAccepted = true;
        accountRegister.agreementImage.setImageResource(
                ResourceUtil.getDrawableId(accountRegister.context, "lelangf_accept_useragreement_true"));
    }
}
