/*
 * Logs a scan-verify response and passes it unchanged to the listener's scanVerifySuccess.
 */
package app.api.request;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.ScanVerifyListener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class ScanVerifyPostExecute implements IPostExecute<Allbackinfo> {

    public final ScanVerifyListener listener;

    /**
     * Takes a LeLanSDK.ScanVerifyCallback and keeps it as a ScanVerifyListener, which the
     * assignment requires the callback type to be.
     */
    public ScanVerifyPostExecute(LeLanSDK.ScanVerifyCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Allbackinfo result) {
    	LeLanLog.d("AsynOptionUtils reportStepLog result="+result.getCode());
        LeLanLog.d("message="+result.getMessage());
        LeLanLog.d("reportStepLog onPostExecute times="+System.currentTimeMillis());
        listener.scanVerifySuccess(result);
    }
}
