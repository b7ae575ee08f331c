/*
 * Background step that checks a token with the server. The stored params go to
 * WebServerProxy.verifyToken, which calls verifyTokenUrl, and the resulting Allbackinfo is
 * returned.
 */
package app.api.request;

import app.json.WebServerProxy;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class VerifyTokenTask implements IDoInBackground<Void, Integer, Allbackinfo> {

    public final Map params;

    public VerifyTokenTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Allbackinfo doInBackground(IPublishProgress publishProgress, Void... values) {
        Allbackinfo info = null;
        try {
            info = WebServerProxy.verifyToken(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This is null only on UnsupportedEncodingException. A failed request or an unparsable
        // reply still returns an Allbackinfo with code -1.
        return info;
    }
}
