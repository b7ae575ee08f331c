/*
 * Fetches online-time data for the given parameters through WebServerProxy.getOnlineTime and
 * returns an SDKTimeBean, logging timestamps around the request.
 */
package app.api.request;

import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import app.json.WebServerProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class SdkTimeTask
        implements IDoInBackground<Void, Integer, SDKTimeBean> {

    public final Map params;

    public SdkTimeTask(HashMap params) {
        this.params = params;
    }

    @Override
    public SDKTimeBean doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
        // Starts as null; after an encoding failure, this null is what the post-execute step
        // receives.
        SDKTimeBean sdkTimeBean = null;
        try {
            // The timestamps are logged in milliseconds before and after the call, so the gap
            // between them measures the request.
            LeLanLog.d("getSDKTimes doInBackground before times=" + System.currentTimeMillis());
            sdkTimeBean = WebServerProxy.getOnlineTime(params);
            LeLanLog.d("getSDKTimes doInBackground times=" + System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sdkTimeBean;
    }
}
