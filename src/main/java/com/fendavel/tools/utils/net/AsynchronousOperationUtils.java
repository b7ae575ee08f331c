/*
 * Fetches a device string from a server and delivers it to an IDevStrListener. getDevStr runs
 * getDevStrFromServer in the background step of a LeLanAsyncTask, then its post-execute step turns
 * the returned DeviceIdBean into onSuccess with the server string or onFailed(-1, ...).
 * getDevStrFromServer builds form parameters through HttpMap and posts them with DevStrHttpUtils
 * to the develop or formal endpoint, chosen by DevStrServerApi.isTest. It parses the body with
 * jsonToVerGetDevStr and, on code 0, stores the string in shared preferences under "dev_str".
 */
package com.fendavel.tools.utils.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.deviceStr.DeviceIdBean;
import com.fendavel.tools.deviceStr.HttpMap;
import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.utils.SharedPreferencesUtils;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.fendavel.tools.utils.util.DevStrServerApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通讯--异步操作工具类：getDevStr获取设备指纹<p>
 * 1.请求获取设备指纹 getDevStr<p>
 * 2.设备指纹保存 getDevStrFromServer<p>
 */

public class AsynchronousOperationUtils {
    private static final String TAG = "AsynchronousDevStr";

    public static void getDevStr(final Context context, final IDevStrListener iDevStrListener, final Map<String, Object> params) {
        LeLanAsyncTask.<Void, Integer, DeviceIdBean>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, DeviceIdBean>() {
                    @Override
                    public DeviceIdBean doInBackground(IPublishProgress<Integer> iPublishProgress,
                                                    Void... voids) {
                        // 1.请求服务端
                        DeviceIdBean deviceIdBean=new DeviceIdBean();
                        // An exception here leaves the bean constructed just above as the result,
                        // so the post-execute step still runs and decides by that bean's code.
                        try {
                            deviceIdBean = getDevStrFromServer(context, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return deviceIdBean;
                    }
                }).setPostExecute(new IPostExecute<DeviceIdBean>() {
            @Override
            public void onPostExecute(DeviceIdBean bean) {
                Log.d(TAG, "getDevStr() onPostExecute bean = " + bean);

                if (bean != null) {
                    // Only code 0 counts as success; any other code, such as the -1 set for an
                    // empty response, is reported as onFailed with -1 and a fixed message.
                    if (bean.getCode()==0) {
                        iDevStrListener.onSuccess(bean.getData().getServer_dev_str());
                    } else {
                        iDevStrListener.onFailed(-1,"获取设备指纹异常");
                    }
                }else{
                    iDevStrListener.onFailed(-1,"获取设备指纹异常");
                }
            }
        }).start();
    }


    /**
     * 1.请求获取设备指纹
     */
    public static DeviceIdBean getDevStrFromServer(Context context, Map<String, Object> params) {
        String result = "";
        // 向参数集合中添加参数值
        Map<String, String> devicesMap = new HashMap<String, String>();
        // The raw mapping from context and params is passed through createHashMap, and that result
        // is copied into devicesMap, which becomes the POST form body.
        Map<String, String> mapping = HttpMap.getInstance().createDeviceIdMap(context, params);
        devicesMap.putAll(HttpMap.getInstance().createHashMap(mapping, context));

        TaldaLiaLog.d("devicesMap："+devicesMap.toString());
        // isTest picks the endpoint; only the formal branch logs the request URL.
        if (DevStrServerApi.isTest) {
            result = DevStrHttpUtils.LeLanHttpPost(DevStrServerApi.ACTION_GET_DEVICEID_DEVELOP, devicesMap);
        } else {
            TaldaLiaLog.d("设备指纹请求："+DevStrServerApi.ACTION_GET_DEVICEID_FORMAL);
            result = DevStrHttpUtils.LeLanHttpPost(DevStrServerApi.ACTION_GET_DEVICEID_FORMAL, devicesMap);
        }


        DeviceIdBean deviceIdBean = new DeviceIdBean();

        Log.d(TAG, "DevStrServerApi.isTest=" + DevStrServerApi.isTest);
        Log.d(TAG, "dev_str result=" + result);
        TaldaLiaLog.d("设备指纹result="+result);

        // LeLanHttpPost returns null on a non-200 status or any exception, so this check covers
        // both cases as well as an empty body, and each gives code -1 with an empty message.
        if (TextUtils.isEmpty(result)) {
            deviceIdBean.setMessage("");
            deviceIdBean.setCode(-1);
            return deviceIdBean;
        } else {
            // 服务端返回 code==0 表示成功
            deviceIdBean = (DeviceIdBean) jsonToVerGetDevStr(result);

            if(deviceIdBean != null) {
                if (deviceIdBean.getCode() == 0) {
                    // The string is persisted only when the server reports code 0; failed
                    // responses leave any earlier stored "dev_str" untouched.
                    SharedPreferencesUtils.setParam(context, "dev_str", deviceIdBean.getData().getServer_dev_str());
                    return deviceIdBean;
                } else {
                    return deviceIdBean;
                }
            }else{
                return deviceIdBean;
            }
        }
    }

    /**
     * Returns null for null or empty json, and a bean with code -1 for a body that is not JSON.
     * Callers cast the result to DeviceIdBean.
     */
    public static Object jsonToVerGetDevStr(String json) {
        if (!TextUtils.isEmpty(json)) {
            DeviceIdBean deviceIdBean = new DeviceIdBean();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optInt yields 0 when "code" is missing or not numeric, so a JSON body without a
                // code is treated as success and handed whole to Gson.
                int code = jsonObject.optInt("code");
                String message = jsonObject.optString("msg");

                // A non-zero code returns a bean holding only that code and the "msg" text, with
                // no data set.
                if (code != 0) {//errCode
                    deviceIdBean.setCode(code);
                    deviceIdBean.setMessage(message);
                    return deviceIdBean;
                } else {
                    Gson gson = new Gson();
                    // On success, Gson maps the full body onto DeviceIdBean, including its data
                    // part.
                    return gson.fromJson(json, DeviceIdBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "getDevStrFromServer jsonToVerGetDeviceId JSONException " + e);
                // A body that JSONObject cannot parse returns the bean built at the top of the
                // method, with nothing set on it.
                return deviceIdBean;
            }
        }
        return null;
    }







}
