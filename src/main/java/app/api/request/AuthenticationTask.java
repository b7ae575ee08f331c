/*
 * Background step for real-name authentication: sends the given params through
 * WebServerProxy.authenticateRealName and returns the parsed AuthenticationInfo.
 */
package app.api.request;

import app.json.WebServerProxy;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证的后台任务
 */
public final class AuthenticationTask implements IDoInBackground<Void, Integer, AuthenticationInfo> {

    /**
     * Typed as Map though the constructor requires a HashMap.
     */
    public final Map params;

    public AuthenticationTask(HashMap params) {
        this.params = params;
    }

    @Override
    public AuthenticationInfo doInBackground(IPublishProgress publishProgress, Void... values) {
        // Left null when the encoding exception is caught, so the post-execute step can receive
        // null.
        AuthenticationInfo info = null;
        try {
            info = WebServerProxy.authenticateRealName(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return info;
    }
}
