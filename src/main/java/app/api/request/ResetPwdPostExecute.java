/*
 * Sends a password-reset result to getresetpswsucceess on the listener set at construction,
 * without any null check.
 */
package app.api.request;

import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

public final class ResetPwdPostExecute
        implements IPostExecute<ResetPwdInfo>{

    public final ResetPwdListener resetPwdListener;

    public ResetPwdPostExecute(ForgetActivity.ResetPwdCallback callback) {
        // ForgetActivity.ResetPwdCallback is stored in a ResetPwdListener field, so it must
        // implement that interface.
        this.resetPwdListener = callback;
    }

    @Override
    public void onPostExecute(ResetPwdInfo resetPwdInfo) {
        resetPwdListener.getresetpswsucceess(resetPwdInfo);
    }
}
