/*
 * Requests a new token with the given parameters through WebServerProxy.refreshToken and returns
 * the RefreshToken object it yields.
 */
package app.api.request;

import com.taldalia.game.bean.RefreshToken;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import app.json.WebServerProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Describe 刷新token
 */
public final class RefreshTokenTask
        implements IDoInBackground<Void, Integer, RefreshToken> {

    public final Map params;

    public RefreshTokenTask(HashMap params) {
        // Stores the caller's map by reference, so the task sends whatever the map holds when
        // doInBackground runs.
        this.params = params;
    }

    @Override
    public RefreshToken doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
        RefreshToken refreshToken;
        try {
            refreshToken = WebServerProxy.refreshToken(params);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure ends as a null result instead of an exception.
            refreshToken = null;
            e.printStackTrace();
        }
        return refreshToken;
    }
}
