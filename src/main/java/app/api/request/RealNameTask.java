/*
 * Background step that fetches the user's real-name record through WebServerProxy.getRealNameData;
 * RealNamePostExecute consumes its result.
 */
package app.api.request;

import app.json.WebServerProxy;
import com.taldalia.game.bean.RealName;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class RealNameTask implements IDoInBackground<Void, Integer, RealName> {

    /**
     * Stored by reference, not copied.
     */
    public final Map params;

    public RealNameTask(HashMap params) {
        this.params = params;
    }

    @Override
    public RealName doInBackground(IPublishProgress publishProgress, Void... values) {
        // Null is returned when UnsupportedEncodingException is caught, which RealNamePostExecute
        // passes straight to its listener.
        RealName info = null;
        try {
            info = WebServerProxy.getRealNameData(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return info;
    }
}
