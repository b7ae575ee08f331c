/*
 * Submits a registration through WebServerProxy.register using the given parameters and returns
 * the RegisterInfo result.
 */
package app.api.request;

import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import app.json.WebServerProxy;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * @Describe 注册任务
 */
public final class RegisterTask
        implements IDoInBackground<Void, Integer, RegisterInfo> {

    public final Map params;

    public RegisterTask(Map params) {
        // This constructor accepts any Map, not only a HashMap, and keeps it by reference.
        this.params = params;
    }

    @Override
    public RegisterInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
        RegisterInfo registerInfo;
        try {
            registerInfo = WebServerProxy.register(params);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure gives a null result rather than an exception.
            registerInfo = null;
            e.printStackTrace();
        }
        return registerInfo;
    }
}
