/*
 * Background step of the minor-pay check, run inside an async task. doInBackground sends the
 * stored params to WebServerProxy.checkNoGrowPay and returns the Allbackinfo, which
 * CheckAdultPostExecute can then hand to its listener.
 */
package app.api.request;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import app.json.WebServerProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class CheckAdultTask
        implements IDoInBackground<Void, Integer, Allbackinfo> {

    public final Map params;

    public CheckAdultTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
        Allbackinfo allbackinfo = null;
        try {
            LeLanLog.d("scanVerify doInBackground before times=" + System.currentTimeMillis());
            allbackinfo = WebServerProxy.checkNoGrowPay(params);
            LeLanLog.d("scanVerify doInBackground times=" + System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This is null only when checkNoGrowPay throws UnsupportedEncodingException. Otherwise the
        // bean() fallback in WebServerProxy returns a non-null Allbackinfo, with code -1 when the
        // reply is missing or does not parse.
        return allbackinfo;
    }
}
