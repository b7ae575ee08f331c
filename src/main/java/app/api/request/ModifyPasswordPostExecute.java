/*
 * Hands the ResetPwdInfo from a password task such as ModifyPasswordTask to the stored listener's
 * getresetpswsucceess when post-execute runs, even when it is null.
 */
package app.api.request;

import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

public final class ModifyPasswordPostExecute implements IPostExecute<ResetPwdInfo> {

    /**
     * Holds the ModifyPasswordActivity.ModifyPasswordCallback passed in, typed as a
     * ResetPwdListener.
     */
    public final ResetPwdListener listener;

    public ModifyPasswordPostExecute(ModifyPasswordActivity.ModifyPasswordCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(ResetPwdInfo result) {
        listener.getresetpswsucceess(result);
    }
}
