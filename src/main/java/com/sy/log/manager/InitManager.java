/*
 * Asks the init endpoint for SDK settings when startInit is called, and keeps the reporting
 * interval and error-report flag from a successful reply. The request is asynchronous, so until
 * its callback handles a reply with code 0, the getters return defaults: a one-minute interval,
 * reporting off and isInited false. A failed request or a malformed reply is only logged and
 * leaves those defaults in place.
 */
package com.sy.log.manager;

import android.content.Context;
import android.util.Log;

import com.sy.log.net.HttpParamsMap;
import com.sy.log.net.HttpUtils;
import com.sy.log.net.HttpWebApi;

import org.json.JSONObject;

import java.util.Map;

/**
 * @Description 初始化获取接口数据
 */
public class InitManager {

    private boolean isInited = false;
    private int timeInterval = 0;
    private int isAllowErrorReport = 0;
    private static volatile InitManager instance;

    private InitManager() {
    }

    public static InitManager getInstance() {
        if(instance == null){
            synchronized (InitManager.class){
                if(instance ==null){
                    instance= new InitManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化请求sdk配置
     */
    public void startInit(Context context) {
        String url = HttpWebApi.WEB_API_HITBUG_INIT;
        Map<String, String> params = HttpParamsMap.createInitMap(context, null);
        HttpUtils.post(url, params, new HttpUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.d("SyLog", "startInit successful...");
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    // Only code 0 updates the fields; a missing "data" object makes optJSONObject
                    // return null, and the resulting exception is caught, leaving isInited false.
                    if (code == 0) {
                        JSONObject data = json.optJSONObject("data");
                        // time_interval arrives in seconds; getTimeInterval converts it to
                        // milliseconds.
                        timeInterval = data.optInt("time_interval", 0);
                        isAllowErrorReport = data.optInt("is_allow_error_report", 0);
                        isInited = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("SyLog", "startInit...error..." + ex.getMessage());
                }

            }

            @Override
            public void onError(String error) {
                Log.e("SyLog", "startInit...failed..." + error);
            }
        });
    }

    /**
     * 获取时间间隔（单位：毫秒）
     */
    public int getTimeInterval() {
        // An interval of zero, whether unset or sent as 0, means 60,000 ms; otherwise seconds are
        // multiplied by 1000, so 30 gives 30,000 ms.
        if (timeInterval == 0) {
            return 1 * 60 * 1000;
        }
        return timeInterval * 1000;
    }

    /**
     * 是否允许错误上报（0=不允许，1=允许）
     */
    public boolean getIsAllowErrorReport() {
        // Any non-zero value, not only 1, enables reporting.
        return isAllowErrorReport == 0 ? false : true;
    }

    /**
     * 是否初始化成功
     */
    public boolean getIsInited() {
        return isInited;
    }
}
