/*
 * Background step of a login: submits the params and the login type to WebServerProxy.login and
 * returns its LoginData.
 */
package app.api.request;

import app.json.WebServerProxy;
import com.taldalia.game.bean.LoginData;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class LoginTask implements IDoInBackground<Void, Integer, LoginData> {

    public final Map params;
    /**
     * Forwarded unchanged with params, so the one call serves every login type.
     */
    public final int loginType;

    public LoginTask(HashMap params, int loginType) {
        this.params = params;
        this.loginType = loginType;
    }

    @Override
    public LoginData doInBackground(IPublishProgress publishProgress, Void... values) {
        // Null is returned if the request throws UnsupportedEncodingException.
        LoginData info = null;
        try {
            info = WebServerProxy.login(params, loginType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return info;
    }
}
