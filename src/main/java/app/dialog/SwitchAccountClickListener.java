/*
 * Handles the switch-account button of AutomaticLoginDialog. It turns off auto login and closes
 * the dialog first. It then opens either the one-key pre-login flow or the AccountLogin screen,
 * depending on the first page configured in the SDK init info.
 */
package app.dialog;

import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.AKeyLoginUtils;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.StartActivityUtil;

public final class SwitchAccountClickListener implements View.OnClickListener {
    public final AutomaticLoginDialog dialog;

    public SwitchAccountClickListener(AutomaticLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Cancels the pending automatic login
        LeLanConfig.AUTO_FLAG = false;
        // Dismisses only while the hosting activity exists and is not finishing.
        if (this.dialog.activity != null && !this.dialog.activity.isFinishing()) {
            this.dialog.dismiss();
        }

        // A fast repeat click still cancels auto login and closes the dialog above, but opens no
        // second login screen.
        if (!GeneralUtils.isFastClick()) {
            // The one-key flow is used only when init info exists and its first page equals
            // "one_key_login"; null init info or any other value opens AccountLogin.
            if(LeLanSDK.getInstance().getLeLanInitInfo() != null && 
            		"one_key_login".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanFirstPage())) {
            	  AKeyLoginUtils.getInstance().requestPreLogin();
            }else {
            	StartActivityUtil.activityJumpNotFinish(this.dialog.activity, AccountLogin.class);
            }
          
        }
    }
}
