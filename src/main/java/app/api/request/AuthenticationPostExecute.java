package app.api.request;

import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

/**
 * Hands the authentication result straight to the listener, with no null or error-code check.
 */
public final class AuthenticationPostExecute implements IPostExecute<AuthenticationInfo> {

    public final AuthenticationListener listener;

    public AuthenticationPostExecute(RealNameActivity.RealNameCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(AuthenticationInfo result) {
        listener.getauthenticationsuccess(result);
    }
}
