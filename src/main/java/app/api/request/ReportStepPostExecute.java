/*
 * Finishes a step report by logging the server's code, message and arrival time; nothing is passed
 * on to any caller.
 */
package app.api.request;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class ReportStepPostExecute implements IPostExecute<Allbackinfo> {
    @Override
    public void onPostExecute(Allbackinfo result) {
    	LeLanLog.d("AsynOptionUtils reportStepLog result="+result.getCode());
        LeLanLog.d("message="+result.getMessage());
        LeLanLog.d("reportStepLog onPostExecute times="+System.currentTimeMillis());
    }
}
