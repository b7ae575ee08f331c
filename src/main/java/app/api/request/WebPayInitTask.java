/*
 * Loads the payment settings for the given parameters through WebServerProxy.getPaySetting and
 * returns them as a WebPayInit.
 */
package app.api.request;

import com.taldalia.game.bean.WebPayInit;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import app.json.WebServerProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Describe 获取充值方式任务
 */
public final class WebPayInitTask
        implements IDoInBackground<Void, Integer, WebPayInit> {

    public final Map params;

    public WebPayInitTask(HashMap params) {
        // Kept by reference, so changes the caller makes to the map later appear in the request.
        this.params = params;
    }

    @Override
    public WebPayInit doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
        WebPayInit webPayInit;
        try {
            webPayInit = WebServerProxy.getPaySetting(params);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is printed and turned into null, which is the value the
            // post-execute step then receives.
            webPayInit = null;
            e.printStackTrace();
        }
        return webPayInit;
    }
}
