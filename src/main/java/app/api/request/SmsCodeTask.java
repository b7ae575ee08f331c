/*
 * Background step that asks the server for an SMS verification code. The stored params go to
 * WebServerProxy.getVerifyCode, which calls smsSendUrl, and the resulting Allbackinfo is returned.
 */
package app.api.request;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import app.json.WebServerProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Describe 获取验证码任务
 */
public final class SmsCodeTask
        implements IDoInBackground<Void, Integer, Allbackinfo> {

    public final Map params;

    public SmsCodeTask(HashMap param) {
        params = param;
    }

    @Override
    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
        Allbackinfo allbackinfo;
        try {
            allbackinfo = WebServerProxy.getVerifyCode(params);
        } catch (UnsupportedEncodingException e) {
            // Set here because allbackinfo has no initial value. A null result therefore means an
            // encoding failure, while a missing reply gives a bean with code -1 instead.
            allbackinfo = null;
            e.printStackTrace();
        }
        return allbackinfo;
    }
}
