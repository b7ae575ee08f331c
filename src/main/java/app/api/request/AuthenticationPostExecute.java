/*
 * Passes a real-name authentication result unchanged to the listener's getauthenticationsuccess.
 */
package app.api.request;

import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

public final class AuthenticationPostExecute implements IPostExecute<AuthenticationInfo> {

    public final AuthenticationListener listener;

    /**
     * Accepts a RealNameActivity.RealNameCallback and stores it as an AuthenticationListener,
     * which compiles only because the callback type is an AuthenticationListener.
     */
    public AuthenticationPostExecute(RealNameActivity.RealNameCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(AuthenticationInfo result) {
        listener.getauthenticationsuccess(result);
    }
}
