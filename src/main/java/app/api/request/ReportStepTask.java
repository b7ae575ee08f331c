/*
 * Background step that uploads a step report through WebServerProxy.uploadStep and returns the
 * server's Allbackinfo to ReportStepPostExecute.
 */
package app.api.request;

import app.json.WebServerProxy;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class ReportStepTask implements IDoInBackground<Void, Integer, Allbackinfo> {

    public final Map params;

    public ReportStepTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Allbackinfo doInBackground(IPublishProgress publishProgress, Void... values) {
        // Null is returned when UnsupportedEncodingException is caught.
        Allbackinfo info = null;
        try {
            // Timestamps before and after the upload give its duration in milliseconds when the
            // two log lines are compared.
            LeLanLog.d("reportStepLog doInBackground before times="+System.currentTimeMillis());
            info = WebServerProxy.uploadStep(params);
            LeLanLog.d("reportStepLog doInBackground times="+System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return info;
    }
}
