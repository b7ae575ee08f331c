/*
 * Fetches age information for the given parameters through WebServerProxy.getAge and returns it as
 * an Antiaddiction object, or null when that call fails with an encoding error.
 */
package app.api.request;

import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import app.json.WebServerProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Describe 获取年龄
 */
public final class AntiaddictionTask
        implements IDoInBackground<Void, Integer, Antiaddiction> {

    public final Map params;

    public AntiaddictionTask(HashMap params) {
        // Keeps the caller's map itself, not a copy, so the entries it holds when the task runs
        // are the ones sent.
        this.params = params;
    }

    @Override
    public Antiaddiction doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
        Antiaddiction antiaddiction;
        try {
            antiaddiction = WebServerProxy.getAge(params);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is printed and becomes a null result instead of an exception.
            antiaddiction = null;
            e.printStackTrace();
        }
        return antiaddiction;
    }
}
