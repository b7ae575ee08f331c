/*
 * Sends a phone-binding request built from the given parameters through WebServerProxy.bindPhone
 * and returns the Bindphone result.
 */
package app.api.request;

import com.taldalia.game.bean.Bindphone;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;

import app.json.WebServerProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class PhoneBindTask
        implements IDoInBackground<Void, Integer, Bindphone> {

    public final Map params;

    public PhoneBindTask(HashMap params) {
        // The caller's map is kept by reference, so later changes to it show up in the request.
        this.params = params;
    }

    @Override
    public Bindphone doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
        Bindphone bindphone;
        try {
            bindphone = WebServerProxy.bindPhone(params);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is printed and turned into a null result, which is what the
            // post-execute step then receives.
            bindphone = null;
            e.printStackTrace();
        }
        return bindphone;
    }
}
