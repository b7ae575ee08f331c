/*
 * Background step that fetches red-dot data as a raw string from WebServerProxy.obtainRedDotInfo
 * for RedDotPostExecute to parse.
 */
package app.api.request;

import app.json.WebServerProxy;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class RedDotTask implements IDoInBackground<Void, Integer, String> {

    public final Map params;

    public RedDotTask(HashMap params) {
        this.params = params;
    }

    @Override
    public String doInBackground(IPublishProgress publishProgress, Void... values) {
    	// Starts as an empty string rather than null, so an encoding failure returns "" and
    	// RedDotPostExecute skips parsing.
    	String info = "";
        try {
            // The before and after timestamps measure the request time in milliseconds.
            LeLanLog.d("redDotInfoObtain doInBackground before http times="+System.currentTimeMillis());
            info = WebServerProxy.obtainRedDotInfo(params);
            LeLanLog.d("redDotInfoObtain doInBackground times="+System.currentTimeMillis());
            LeLanLog.d("AsynOptionUtils redDotInfoObtain result="+info);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return info;
    }
}
