/*
 * Asks the server for the state of a payment order through WebServerProxy.queryPayOrder, using the
 * given parameters, and returns an Allbackinfo or null.
 */
package app.api.request;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import app.json.WebServerProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * @Describe 订单查询
 */
public final class QueryPayOrderTask
        implements IDoInBackground<Void, Integer, Allbackinfo> {

    public final Map params;

    public QueryPayOrderTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
        // Starts as null so that any failure inside the try leaves null as the result.
        Allbackinfo allbackinfo = null;
        try {
            // The two timestamps surround the proxy call, so the difference between them in the
            // log is the request time in milliseconds.
            LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
            allbackinfo = WebServerProxy.queryPayOrder(params);
            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allbackinfo;
    }
}
