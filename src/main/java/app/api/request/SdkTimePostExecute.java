/*
 * Logs the SDKTimeBean message and the time the result arrived, then passes the result to
 * getTimeSuccess on the listener.
 */
package app.api.request;

import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.listener.GetSDKTimeListener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class SdkTimePostExecute
        implements IPostExecute<SDKTimeBean> {

    public final GetSDKTimeListener listener;

    public SdkTimePostExecute(GetSDKTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(SDKTimeBean sdkTimeBean) {
        // The result is used here before the listener runs, so it must be non-null.
        LeLanLog.d("message=" + sdkTimeBean.getMessage());
        LeLanLog.d("reportStepLog onPostExecute times=" + System.currentTimeMillis());
        listener.getTimeSuccess(sdkTimeBean);
    }
}
