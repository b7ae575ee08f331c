/*
 * Background step of the password change. doInBackground sends the stored params to
 * WebServerProxy.resetPassword, which calls changePwdByNameUrl, and returns the parsed
 * ResetPwdInfo.
 */
package app.api.request;

import app.json.WebServerProxy;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 密码重置的后台任务
 */
public final class ModifyPasswordTask implements IDoInBackground<Void, Integer, ResetPwdInfo> {

    public final Map params;

    public ModifyPasswordTask(HashMap params) {
        this.params = params;
    }

    @Override
    public ResetPwdInfo doInBackground(IPublishProgress publishProgress, Void... values) {
        ResetPwdInfo info = null;
        try {
            info = WebServerProxy.resetPassword(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This is null only if resetPassword throws UnsupportedEncodingException. Any other reply,
        // good or bad, comes back as a bean, with code -1 on a missing or unparsable reply.
        return info;
    }
}
