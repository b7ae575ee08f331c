/*
 * Calls WebServerProxy.getResetPasswordCode with the given parameters and returns the ResetPwdInfo
 * it produces, or null on an encoding failure.
 */
package app.api.request;

import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import app.json.WebServerProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Describe 重置密码
 */
public final class ResetPwdTask
        implements IDoInBackground<Void, Integer, ResetPwdInfo> {

    public final Map params;

    public ResetPwdTask(HashMap param) {
        // The map is held as given, not copied, so the caller's later changes are sent.
        params = param;
    }

    @Override
    public ResetPwdInfo doInBackground(
            IPublishProgress<Integer> publishProgress,
            Void... voids) {
        ResetPwdInfo resetPwdInfo;
        try {
            resetPwdInfo = WebServerProxy.getResetPasswordCode(params);
        } catch (UnsupportedEncodingException e) {
            // Null is the only sign of failure that the post-execute step receives.
            resetPwdInfo = null;
            e.printStackTrace();
        }
        return resetPwdInfo;
    }
}
