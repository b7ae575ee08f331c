/*
 * Runs the plugin's reporting and query calls to a backend through static methods of
 * TaldaLiaSDKExtraProxy, and passes the results back to callers. Most methods build a
 * LeLanAsyncTask whose work step calls the proxy and turns any exception into an empty string. Its
 * result step then either only logs or parses a JSON reply into a ResultListener success or
 * failure call. The cut-payment check instead uses a plain Android AsyncTask, and it takes its
 * inputs from static fields that getCutYSDKPaymentStatus fills just before it creates the task.
 * Device activation and the redial cache keep state across runs through PhoneStatusUtils, so
 * repeat calls depend on what earlier replies stored.
 */
package com.taldalia.sdk.extension.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.sdk.extension.plugin.bean.AdParameter;
import com.taldalia.sdk.extension.plugin.bean.RedialCache;
import com.taldalia.sdk.extension.plugin.config.TaldaLiaExtraConfig;
import com.taldalia.sdk.extension.plugin.listener.ICutPaymentCallBack;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.AdConfig;
import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br/>
 * TaldaLiaExtraPlugin, 拓展类。<br/>
 * 拓展目前增加了 设备激活上报功能，登录上报功能，支付上报功能<br/>
 */

public class TaldaLiaExtraPlugin {
    /**
     * Used as the log tag only by the redial-cache logging in removeParamsFromeCache; the other
     * methods log under their own tags.
     */
    private static final String TAG = "TaldaLiaExtraPlugin";
    /**
     * Created lazily by getInstance and never cleared. Only the cut-payment, activation, login and
     * pay methods need this object; everything else is static.
     */
    private static TaldaLiaExtraPlugin instance;
    /**
     * The stored-parameter key for the device id that was last activated successfully.
     * deviceActivationReport reads it and writes it only after a "0" reply.
     */
    private static final String deviceIdKey="phoneimei";
    /**
     * The stored-parameter key that deviceActivationReport sets to "0" together with deviceIdKey.
     * Both keys must be non-empty for a later activation call to be skipped.
     */
    private static final String rhCode="rhCode";
    /** cut YSDK payment call back*/
    private static ICutPaymentCallBack cutPaymentCallBack;
    /**
     * A hand-off slot that getCutYSDKPaymentStatus writes and the next YSDKCutPaymentTask's
     * constructor reads. Its value counts only between those two steps.
     */
    private static String roleLevel = "";
    private static String uid = "";
    /**
     * Returns the same object after the first call. There is no locking, so the check-then-create
     * is meant for calls from one thread.
     */
    public static TaldaLiaExtraPlugin getInstance() {
        if (instance == null) {
            instance = new TaldaLiaExtraPlugin();
        }
        return instance;
    }


    /**
     * @param uid
     * @param callBack
     */
    public void getCutYSDKPaymentStatus(String uid,String roleLevel,ICutPaymentCallBack callBack) {
        // roleLevel, uid and cutPaymentCallBack are static; each task copies them when it is
        // made, so a second call before the first task runs does not change the first one's.
        TaldaLiaExtraPlugin.roleLevel = roleLevel;
        TaldaLiaExtraPlugin.uid =uid;
        // This must be set before the task is constructed on the next line, because the task's
        // field initializers read the static slot at construction time.
        cutPaymentCallBack = callBack;
        YSDKCutPaymentTask task = new YSDKCutPaymentTask();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue. The one-element String array is passed through to
        // doInBackground, which does not read it.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{""});
    }


    /**
     * An inner, non-static task, so each one holds a reference to the plugin instance that created
     * it. The proxy call runs on a worker thread, and the callback runs on the main thread via
     * onPostExecute.
     */
    class YSDKCutPaymentTask extends AsyncTask<String, Void, Integer>{
        /**
         * These initializers run when the task is constructed in getCutYSDKPaymentStatus. They
         * freeze that call's uid and roleLevel for this task's whole life.
         */
        private final String uid = TaldaLiaExtraPlugin.uid, roleLevel = TaldaLiaExtraPlugin.roleLevel;
        private final ICutPaymentCallBack cutPaymentCallBack = TaldaLiaExtraPlugin.cutPaymentCallBack;

        @Override
        protected Integer doInBackground(String... strings) {
            // Runs on an AsyncTask worker thread. The Integer returned here is exactly what
            // onPostExecute receives.
            return TaldaLiaSDKExtraProxy.cutYSDKPaymentStatus(uid,roleLevel);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            TaldaLiaLog.d("YSDKCutPaymentTask resultCode ="+resultCode);
            // The Integer is unboxed for the comparison. Only a result code of exactly 16 reports
            // true, and every other code, such as 0 or 1, reports false.
            if(resultCode == 16){

                // The callback is read from this task's own field, so it is the callback passed in
                // the call that created this task, even if getCutYSDKPaymentStatus has been called
                // again since.
                cutPaymentCallBack.onCutPaymentResult(true);
                TaldaLiaLog.d("YSDKCutPaymentTask cutPaymentCallBack."+"onCutPaymentResult(true)");
            }else{
                cutPaymentCallBack.onCutPaymentResult(false);
                TaldaLiaLog.d("YSDKCutPaymentTask cutPaymentCallBack."+"onCutPaymentResult(false)");
            }
        }
    }

    /**
     * @param deviceId
     */
    public void deviceActivationReport(final Context context, final String deviceId) {
        // Set before the stored-flag check, so the config always holds the latest deviceId even
        // when no report is sent.
        TaldaLiaExtraConfig.DEVICE_ID=deviceId;
        // Runs on every call, whether or not activation was already recorded.
        AdConfig.initADConfig(context);
        Log.d("TaldaLiaSDK","deviceActivationReport");
        // getParam returns the stored value, or "" when none exists. The cast assumes that a
        // String was stored under this key.
        final String spPhoneIMEI=(String)PhoneStatusUtils.getParam(context,deviceIdKey,"");
        final String code=(String)PhoneStatusUtils.getParam(context,rhCode,"");
        Log.d("TaldaLiaSDK","deviceActivationReport spPhoneIMEI="+spPhoneIMEI+"code="+code);
        // report only while no successful activation has been stored
        if(spPhoneIMEI.equals("")||code.equals("")){
            // Fire-and-forget. Nothing is reported back to the caller, and the only lasting effect
            // is the two stored keys written after a "0" reply.
            LeLanAsyncTask.newBuilder()
                    .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                        @Override
                        public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                            Log.d("TaldaLiaSDK","LeLanAsyncTask doInBackground");
                            String jsonResult = "";
                            try {
                                jsonResult = TaldaLiaSDKExtraProxy.deviceActivationReport(context,deviceId);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Stays "" when the proxy call throws. That never matches "0", so
                            // nothing is stored and the next call to this method reports again.
                            return jsonResult;
                        }
                    })
                    .setPostExecute(new IPostExecute<String>() {
                        @Override
                        public void onPostExecute(String s) {
                            Log.d("TaldaLiaSDK","deviceActivationReport onPostExecute result="+s);
                            // Only an exact "0" reply marks activation done. For example, a reply
                            // of "0" for device "abc" stores phoneimei="abc" and rhCode="0", and
                            // later calls skip the report. If deviceId itself is "", the stored
                            // key stays empty and reporting repeats on every call.
                            if(s.equals("0")){
                                PhoneStatusUtils.setParam(context,deviceIdKey,deviceId);
                                PhoneStatusUtils.setParam(context,rhCode,"0");
                            }

                        }
                    })
                    .start();
        }

    }

    /**
     * @param loginParams
     */
    public void loginActionReport(final Context context, final Map<String,String> loginParams) {
        // Fire-and-forget login report. The reply is only logged, so a failed request is not
        // retried or cached here.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        TaldaLiaLog.d("loginActionReport doInBackground");
                        String jsonResult = "";
                        try {
                            // Any exception is logged and swallowed, and the result step then
                            // receives "".
                            jsonResult = TaldaLiaSDKExtraProxy.loginActionReport(context,loginParams);

                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("loginActionReport doInBackground Exception"+e);
                        }
                        TaldaLiaLog.d("loginActionReport doInBackground"+jsonResult);
                        return jsonResult;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) {
                        TaldaLiaLog.d("loginActionReport onPostExecute e="+s);
                    }
                })
                .start();

    }

    /**
     * @param payParams
     */
    public void payActionReport(final Context context, final Map<String,String> payParams) {
        // Fire-and-forget pay report, built the same way as the login report. The reply is only
        // logged.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        TaldaLiaLog.d("payActionReport doInBackground");
                        // This logging runs outside the try block, so a problem reading payParams
                        // here is not turned into an empty result the way a proxy failure is.
                        TaldaLiaLog.d("payActionReport doInBackground payParams="+payParams.toString());
                        TaldaLiaLog.d("payActionReport doInBackground order_id="+payParams.get("dev_str"));
                        TaldaLiaLog.d("payActionReport doInBackground dev_str="+payParams.get("order_id"));

                        String jsonResult = "";
                        try {
                            // An exception from the proxy leaves jsonResult as "", which the
                            // result step only logs.
                            jsonResult = TaldaLiaSDKExtraProxy.payActionReport(context,payParams);

                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("payActionReport doInBackground Exception"+e);
                        }
                        TaldaLiaLog.d("payActionReport doInBackground"+jsonResult);
                        return jsonResult;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) {
                        TaldaLiaLog.d("payActionReport onPostExecute e="+s);
                    }
                })
                .start();

    }
    /**
     * Keeps only the cached entries whose redial has not succeeded.
     * @param context
     */
    public static void removeParamsFromeCache(Context context){
        // Reads the whole stored list, filters it into a new list and writes that list back. The
        // write replaces every stored entry, so it runs as one read-modify-write.
        List<RedialCache> redialCaches= PhoneStatusUtils.getParamsFromeCache(context);
        List<RedialCache> newRedialCaches= new ArrayList<>();
        Log.d(TAG,"size="+redialCaches.size());
        // Keeps entries whose redial result is false. For example, stored [A ok, B failed, C
        // failed] becomes [B, C].
        for (RedialCache redialCache:redialCaches){
            Log.d(TAG,"hhshshsh"+redialCache.toString());
            if(!redialCache.isRedialResult()){
                Log.d(TAG,"remove="+redialCache.toString());
                newRedialCaches.add(redialCache);
            }
        }
        Log.d(TAG,"前 redialCaches.seze()="+redialCaches.size());
        Log.d(TAG,"后 redialCaches.seze()="+newRedialCaches.size());
        // Overwrites the stored list with the filtered one. An entry cached by another call
        // between the read above and this write would be lost.
        PhoneStatusUtils.storeParamsToCache(context,newRedialCaches);
        // Re-reads the store only to log the new size.
        Log.d(TAG,"AfterSize="+PhoneStatusUtils.getParamsFromeCache(context).size());
    }

    public static void beginRedial(final Context context){
        // The cached list is read once, and one task is started per entry without waiting for
        // earlier ones, so every entry's request can be in flight at the same time.
        List<RedialCache> loginCaches = PhoneStatusUtils.getParamsFromeCache(context);
            // A null or empty cache starts no tasks.
            if(loginCaches == null || loginCaches.size() == 0){
                return;
            }
            for (final RedialCache redialCache: loginCaches) {
                // Copied into finals so that each anonymous task carries its own entry's type and
                // params. The result step uses them to find that same entry again.
                final String params = redialCache.getParams();
                final int type = redialCache.getType();
                LeLanAsyncTask.newBuilder()
                        .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                            @Override
                            public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {

                                String jsonResult = "";
                                try {
                                    // The stored type and params are replayed exactly as cached.
                                    jsonResult = TaldaLiaSDKExtraProxy.redialCacheProxy(context,type,params);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    TaldaLiaLog.d("beginRedial doInBackground Exception"+e);
                                }
                                TaldaLiaLog.d("beginRedial doInBackground"+jsonResult);
                                return jsonResult;
                            }
                        })
                        .setPostExecute(new IPostExecute<String>() {
                            @Override
                            public void onPostExecute(String s) {
                                // An empty result means the redial did not get through, which
                                // includes a request that threw; that entry stays stored. Any
                                // non-empty reply drops this one entry from the stored cache,
                                // which keeps the entries cached meanwhile.
                                if(!s.equals("")){
                                    List<RedialCache> stored = PhoneStatusUtils.getParamsFromeCache(context);
                                    for (RedialCache cached : stored) {
                                        // An entry is matched by type and params, and
                                        // TextUtils.equals treats two nulls as equal. Only the
                                        // first match is removed, so two identical cached entries
                                        // need two successful replies to clear both.
                                        if (cached.getType() == type && TextUtils.equals(params, cached.getParams())) {
                                            // The break right after remove ends the for-each
                                            // before its iterator advances again, which avoids a
                                            // ConcurrentModificationException.
                                            stored.remove(cached);
                                            break;
                                        }
                                    }
                                    // Written back only when a non-empty reply arrived. With
                                    // several entries in flight, each successful reply does its
                                    // own read, remove and write.
                                    PhoneStatusUtils.storeParamsToCache(context,stored);
                                }
                                TaldaLiaLog.d("beginRedial onPostExecute e="+s);
                            }
                        })
                        .start();
            }
    }

    /**
     * @param context
     * @param params
     * @param redialResult
     * @param type
     */
    public static void startCaching(Context context,String params,boolean redialResult, int type,int redial_times){
        // Used only when the store is null or empty, to write a list holding just the new entry.
        List<RedialCache> redialCaches = new ArrayList<>();
        List<RedialCache> spRedialCaches = PhoneStatusUtils.getParamsFromeCache(context);
        // The new entry copies the caller's params, result flag, type and redial count. No check
        // is made for an identical entry that is already cached.
        RedialCache redialCache = new RedialCache();
        redialCache.setParams(params);
        redialCache.setRedialResult(redialResult);
        redialCache.setType(type);
        redialCache.setRedialTimes(redial_times);
        // Both branches leave the store holding the old entries plus the new one at the end. For
        // example, stored [A] plus new B gives [A, B], and an empty store gives [B].
        if(spRedialCaches != null && spRedialCaches.size() > 0){
            spRedialCaches.add(redialCache);
            PhoneStatusUtils.storeParamsToCache(context,spRedialCaches);
        }else{
            redialCaches.add(redialCache);
            PhoneStatusUtils.storeParamsToCache(context,redialCaches);
        }
    }


	/**
     * @param resultListener
     */
    public static void checkPayStatus(final Context context, final Map<String, String> payParams, final ResultListener resultListener) {
        // The server reply is parsed with "state" as the status key. Only state 1 counts as
        // success.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        return TaldaLiaSDKExtraProxy.checkPayStatus(payParams);
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) {
                        // A null reply gets its own failure message. An empty string instead fails
                        // in new JSONObject and ends in the catch below.
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // optInt returns 0 when "state" is missing or is not a number, so
                                // such a reply takes the failure branch.
                                int state = jsonObject.optInt("state");
                                if (state == 1) {
                                    // On success, a "data" array is passed on as its JSON text.
                                    // When "data" is missing or is not an array, "" is passed
                                    // instead.
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    if (array != null) {
                                        resultListener.onSuccessResult(state, array.toString());
                                    } else {
                                        resultListener.onSuccessResult(state, "");
                                    }
                                } else {
                                    // When "data" is not an array here, array is null, the
                                    // toString call throws, and the catch reports code 0. For
                                    // example, {"state":2,"data":[1]} gives onFailResult(2,"[1]"),
                                    // but {"state":2} gives onFailResult(0,…).
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    resultListener.onFailResult(state, array.toString());
                                }
                            } catch (Exception e) {
                                // The catch also receives any exception thrown inside the
                                // listener's own callbacks. A listener that throws from
                                // onSuccessResult is then also sent onFailResult.
                                TaldaLiaLog.d("checkoutPayStatus Exception = " + e);
                                resultListener.onFailResult(0, "数据异常");
                            }
                        } else {
                            resultListener.onFailResult(0, "服务端返回数据为空");
                        }
                    }
                })
                .start();

    }
    /**
     * @param context
     * @param adParameter
     * @param resultListener
     */
    public static void huaWeiChannelADParameterReport(final Context context, final AdParameter adParameter, final ResultListener resultListener) {
        // Logged before the check so that the flag value behind a skipped report is visible.
        TaldaLiaLog.d(" PhoneStatusUtils.getActiveDeviceFlag(context) ="+ PhoneStatusUtils.getActiveDeviceFlag(context));
        // When action_type is 1 and the active-device flag is already non-empty, the method
        // returns without starting a task or calling the listener at all.
        if(adParameter.getAction_type() == 1 &&  !PhoneStatusUtils.getActiveDeviceFlag(context).equals("")){
            return;
        }
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        String result = "";
                        try {
                            // A proxy exception is logged and becomes "", which the result step
                            // reports as failure 404.
                            result = TaldaLiaSDKExtraProxy.huaWeiChannelADParameterReportProxy(context,adParameter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("huaWeiChannelADParameterReport doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) throws JSONException {
                        TaldaLiaLog.d("huaWeiChannelADParameterReport onPostExecute e=" + s);
                        // An empty result (the request failed) is reported as failure code 404. A
                        // non-JSON result throws JSONException out of this method, so neither
                        // listener method is called for it.
                        if (TextUtils.isEmpty(s)) {
                            resultListener.onFailResult(404, "网络异常");
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(s);
                        // This reply uses "state" as its status key, with success only at 1.
                        // "data" is read with optString, so a missing field gives "".
                        int code = jsonObject.optInt("state");
                        String message = jsonObject.optString("data");
                        if (code == 1) {
                            resultListener.onSuccessResult(code, message);
                        } else {
                            resultListener.onFailResult(code, message);
                        }
                    }
                })
                .start();

    }


    /**
     * @param context
     * @param adParameter
     * @param resultListener
     */
    public static void channelADParameterReport(final Context context, final AdParameter adParameter, final ResultListener resultListener) {
        // Same skip rule as the Huawei method. When action_type is 1 and the flag is non-empty,
        // nothing runs and the listener is never called.
        TaldaLiaLog.d(" PhoneStatusUtils.getActiveDeviceFlag(context) ="+ PhoneStatusUtils.getActiveDeviceFlag(context));
        if(adParameter.getAction_type() == 1 &&  !PhoneStatusUtils.getActiveDeviceFlag(context).equals("")){
            return;
        }
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        String result = "";
                        try {
                            // This is the only difference from huaWeiChannelADParameterReport: a
                            // different proxy call. The reply handling below is identical.
                            result = TaldaLiaSDKExtraProxy.channelADParameterReportProxy(context,adParameter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("channelADParameterReport doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) throws JSONException {
                        TaldaLiaLog.d("channelADParameterReport onPostExecute e=" + s);
                        // An empty result (the request failed) is reported as failure code 404. A
                        // non-JSON result throws JSONException out of this method, so neither
                        // listener method is called for it.
                        if (TextUtils.isEmpty(s)) {
                            resultListener.onFailResult(404, "网络异常");
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing or non-numeric "state" gives 0 from optInt, which is reported
                        // as a failure with code 0.
                        int code = jsonObject.optInt("state");
                        String message = jsonObject.optString("data");
                        if (code == 1) {
                            resultListener.onSuccessResult(code, message);
                        } else {
                            resultListener.onFailResult(code, message);
                        }
                    }
                })
                .start();

    }


    /**
     * @param context
     * @param appId
     * @param pkgName
     * @param resultListener
     */
    public static void jumpToStore(Context context, String appId, String pkgName, ResultListener resultListener) {
        try {
            // An empty or null appId returns at once, and neither listener method is called.
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Setting pkgName limits the intent to that one store app. If that app is not
            // installed, startActivity throws and the catch reports failure.
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }
            // NEW_TASK is required when context is not an Activity. Without it, starting the
            // activity from an application or service context fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Success means only that startActivity returned without throwing. It says nothing
            // about whether the store page actually loaded.
            resultListener.onSuccessResult(1,"jump to AppStore success!");
        } catch (Exception e) {
            e.printStackTrace();
            // This also covers ActivityNotFoundException when no app can handle the link, and any
            // exception thrown by the success callback itself.
            resultListener.onFailResult(0,"jump to AppStore fail!");
        }
    }


    /**
     * @param resultListener
     */

    public static void getQQGroupChat(final ResultListener resultListener, final String extension) {
        // The reply uses "code" as its status key. Success at 1 passes "data" to the listener, and
        // any other code passes "message".
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        String result = "";
                        try {
                            // A proxy exception leaves result as "", which becomes failure 404
                            // below.
                            result = TaldaLiaSDKExtraProxy.getQQGroupChatProxy(extension);

                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("getQQGroupChat doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) throws JSONException {
                        TaldaLiaLog.d("getQQGroupChat onPostExecute e=" + s);
                        // Both "" and null are handled here; "".equals(null) is false, so the null
                        // check still runs.
                        if ("".equals(s) || s == null) {
                            resultListener.onFailResult(404, "网络链接失败，服务器异常");
                        } else {
                            // Text that is not valid JSON throws JSONException out of this method,
                            // so the listener gets no call in that case.
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing or non-numeric "code" reads as 0, which takes the failure
                            // branch with the "message" text.
                            int code = jsonObject.optInt("code");
                            String data = jsonObject.optString("data");
                            String message = jsonObject.optString("message");
                            if (code == 1) {
                                resultListener.onSuccessResult(code, data);
                            } else {
                                resultListener.onFailResult(code, message);
                            }
                        }
                    }
                })
                .start();

    }


    /**
     * @param resultListener
     */
    public static void getPackageInfo(final ResultListener resultListener) {
        // Same reply shape and rules as getQQGroupChat: code 1 passes "data" and any other code
        // passes "message". Only the network-failure text differs.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        String result = "";
                        try {
                            result = TaldaLiaSDKExtraProxy.getPackageInfoProxy();

                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("getPackageInfoProxy doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) throws JSONException {
                        // "".equals(null) is false, so a null reply still reaches the s == null
                        // test and is reported as failure 404.
                        if ("".equals(s) || s == null) {
                            resultListener.onFailResult(404, "网络异常");
                        } else {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            String data = jsonObject.optString("data");
                            String message = jsonObject.optString("message");
                            if (code == 1) {
                                resultListener.onSuccessResult(code, data);
                            } else {
                                resultListener.onFailResult(code, message);
                            }
                        }
                    }
                })
                .start();
    }


    /**
     * @param resultListener
     */
    public static void payReportPolling(final ResultListener resultListener) {
        // Unlike most methods here, success is code 0. The failure call always passes "" as its
        // message and drops any server text.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        String result = "";
                        try {
                            result = TaldaLiaSDKExtraProxy.payReportPollingProxy();
                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("payReportPolling doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) throws JSONException {
                        if (TextUtils.isEmpty(s)) {
                            resultListener.onFailResult(404, "网络异常");
                        } else {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            String data = jsonObject.optString("data");

                            // optInt gives 0 for a missing "code", so a reply such as {"data":"x"}
                            // counts as success and calls onSuccessResult(0,"x").
                            if (code == 0) {
                                resultListener.onSuccessResult(code, data);
                            } else {
                                // The reply's "message" is never read. A failure reports only its
                                // code.
                                resultListener.onFailResult(code, "");
                            }
                        }
                    }
                })
                .start();
    }


    /**
     * A fire-and-forget start report with no listener. Its result, including "" when the proxy
     * throws, is only logged.
     */
    public static void reportAppStart() {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        String result = "";
                        try {
                            result = TaldaLiaSDKExtraProxy.reportAppStartProxy();

                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("reportAppStart doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) {
                        TaldaLiaLog.d("reportAppStart result: " + s);
                    }
                })
                .start();
    }


    /**
     * @param tier
     * @param resultListener
     */
    public static void queryDeviceScore(String tier, final ResultListener resultListener) {
        // tier is used inside the anonymous work step, which requires it to stay effectively final
        // in this method.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        String result = "";
                        try {
                            // A proxy exception leaves result as "", which becomes failure 404
                            // below.
                            result = TaldaLiaSDKExtraProxy.queryDeviceScoreProxy(tier);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("queryDeviceScore doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) throws JSONException {
                        if (TextUtils.isEmpty(s)) {
                            resultListener.onFailResult(404, "网络异常");
                        } else {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            String data = jsonObject.optString("data");
                            String message = jsonObject.optString("message");

                            // Success is code 0 here, as in payReportPolling, so a reply with no
                            // "code" also counts as success and passes "data". For example,
                            // {"code":3,"message":"m"} gives onFailResult(3,"m").
                            if (code == 0) {
                                resultListener.onSuccessResult(code, data);
                            } else {
                                resultListener.onFailResult(code, message);
                            }
                        }
                    }
                })
                .start();
    }


    /**
     * @param resultListener
     */
    public static void queryDistributeConfig(final ResultListener resultListener) {
        // Reply rules match getQQGroupChat: "code" 1 passes "data" and any other code passes
        // "message". A non-JSON reply throws out of the result step with no listener call.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        String result = "";
                        try {
                            result = TaldaLiaSDKExtraProxy.queryDistributeConfig();

                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("queryDistributeConfig doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) throws JSONException {
                        if (TextUtils.isEmpty(s)) {
                            resultListener.onFailResult(404, "网络异常");
                        } else {
                            // An empty or null reply never gets here, because TextUtils.isEmpty
                            // covers both cases.
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            String data = jsonObject.optString("data");
                            String message = jsonObject.optString("message");
                            if (code == 1) {
                                resultListener.onSuccessResult(code, data);
                            } else {
                                resultListener.onFailResult(code, message);
                            }
                        }

                    }
                })
                .start();
    }


    /**
     * @param resultListener
     */
    public static void checkResourcesSwitch(final ResultListener resultListener) {
        // Success needs two things: "code" is 1, and the "data" object has art_source_audit_status
        // equal to 1. Either way, the listener receives "message", never "data".
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... values) {
                        String result = "";
                        try {
                            result = TaldaLiaSDKExtraProxy.checkResourcesSwitchProxy();

                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("checkResourcesSwitch doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) {
                        TaldaLiaLog.d("checkResourcesSwitch onPostExecute=" + s);
                        // This is the only result step here that catches JSONException itself. A
                        // reply that is not valid JSON is reported as failure -1 instead of
                        // escaping the method.
                        try {
                            if ("".equals(s) || s == null) {
                                resultListener.onFailResult(404, "网络链接失败，服务器异常");
                            } else {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.optInt("code");
                                String message = jsonObject.optString("message");
                                if (code == 1) {
                                    // optJSONObject returns null when "data" is missing or is not
                                    // an object, and that case is reported as a failure with the
                                    // reply's code, which is 1 here.
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        // A missing status field reads as 0 and fails. For
                                        // example,
                                        // {"code":1,"message":"m","data":{"art_source_audit_status":0}}
                                        // gives onFailResult(1,"m").
                                        int art_source_audit_status = data.optInt("art_source_audit_status");
                                        if(art_source_audit_status == 1){
                                            resultListener.onSuccessResult(code, message);
                                        }else {
                                            resultListener.onFailResult(code, message);
                                        }
                                    } else {
                                        resultListener.onFailResult(code, message);
                                    }
                                } else {
                                    resultListener.onFailResult(code, message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultListener.onFailResult(-1, "Catch JSONException");
                        }
                    }
                })
                .start();
    }

}
