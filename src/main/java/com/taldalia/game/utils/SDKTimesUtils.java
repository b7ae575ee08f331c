/*
 * Asks the server for the account's online time of a given type and keeps the reply in the public
 * sdkTimeBean field for other code to read. Each request carries whatever LeLanSDK.getToken
 * returns at that moment. The field stays null until the first reply and is replaced by every
 * later one, even when the reply carries no data.
 */
package com.taldalia.game.utils;

import android.content.Context;

import app.api.request.SdkTimePostExecute;
import app.api.request.SdkTimeTask;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.listener.GetSDKTimeListener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

/** Online (play) time of the logged-in account on the LeLan server. */
public class SDKTimesUtils {
    private static final SDKTimesUtils instance = new SDKTimesUtils();
    /** The last reply of getSDKTimes. */
    public SDKTimeBean sdkTimeBean;

    public static SDKTimesUtils getInstance() {
        return instance;
    }

    private HashMap<String, String> params(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanSDK.getInstance().getToken());
        params.put("type", type);
        return params;
    }

    public void getSDKTimes(Context context, String type) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new SdkTimeTask(params(type)))
                .setPostExecute(new SdkTimePostExecute(new GetSDKTimeListener() {
                    @Override
                    public void getTimeSuccess(SDKTimeBean bean) {
                        sdkTimeBean = bean;
                        // Data may be absent; the bean is still kept, so readers must check
                        // getData for null.
                        if (bean.getData() != null) {
                            LeLanLog.d("getSDKTimes num=" + bean.getData().getNum() + " duration=" + bean.getData().getDuration());
                        }
                    }
                }))
                .start();
    }
}
