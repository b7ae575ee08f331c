/*
 * Singleton entry point that sets up logging and filters HTTP and exception logs before handing
 * them to ReportManager. init stores the context, selects the web environment and, when an
 * effectId is configured, starts InitManager. reportLog then does nothing until ReportManager says
 * it is initialized. Callers may attach extra per-URL parameter text with setExpandParamsMsg,
 * which reportLog appends to params and clears when it finishes. A report goes out for each non-0,
 * non-1 code or state that is in the code table, or unconditionally when the response cannot be
 * parsed.
 */
package com.sy.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.log.common.EnvironmentNum;
import com.sy.log.common.LogLevel;
import com.sy.log.common.SceneLevel;
import com.sy.log.manager.AccountManager;
import com.sy.log.manager.ContextManager;
import com.sy.log.manager.InitManager;
import com.sy.log.manager.PackagerManager;
import com.sy.log.manager.ReportManager;
import com.sy.log.manager.ScenarioManager;
import com.sy.log.net.HttpWebApi;
import com.sy.log.utils.NetWorkUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SyLogManager {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SyLogManager instance;

    private String TAG="SyLog";

    /**
     * Created lazily by setExpandParamsMsg. Keys pass through ScenarioManager.normalizeUrl, so
     * set, read and clear all agree on the key for a URL.
     */
    private Map<String, String> expandParamsMsgMap = null;



    private SyLogManager() {

    }

    /**
     * 获取单例
     */
    public static SyLogManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SyLogManager.class) {
                if (instance == null) {
                    instance = new SyLogManager();
                }
            }
        }
        return instance;
    }



    /**
     * SDK日志初始化
     * @param context 上下文信息
     * @param environmentNum 需要向哪个环境上报日志  DOMESTIC_PRODUCE，OVERSEA_PRODUCE,DEV
     */
    public void init(Context context, EnvironmentNum environmentNum) {
        try {
            if (context == null) {
                Log.e(TAG, "SyLogManager init failed context is null");
                return;
            }

            // The context and web environment are set before the effectId check, so they stay in
            // place even when init stops there.
            ContextManager.getInstance().setContext(context);
            HttpWebApi.initWebConfiguration(environmentNum);
            // 未配置配置信息 直接返回
            if (TextUtils.isEmpty(PackagerManager.getInstance().getEffectId())) {
                Log.d(TAG, "SyLogManager init failed effectId is null");
                return;
            }

            InitManager.getInstance().startInit(context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "SyLogManager init error " + e.getMessage());
        }
    }

    /**
     * 日志上报
     */
    public void reportLog(SceneLevel sceneLevel, LogLevel logLevel, String url, String params, String statusCode, String response, String error) {
        // Holds the raw response unless unicode escapes are decoded below; the catch block reports
        // whichever value is current.
        String newResponse = response;
        try {
            if (!ReportManager.getInstance().checkInitialization()) {
                Log.d(TAG, "reportLog: not init......");
                return;
            }

            //列表请求返回参数是.gif,不上报
            if (logLevel != null&&logLevel.getValue().equals(LogLevel.HTTP_RESPONESE_NORMAL.getValue())) {
                if(ScenarioManager.isNormalAndGif(url)){
                    Log.d(TAG, "reportLog: response code 200，and is .gif url......");
                    return;
                }

            }

            //如果是exception 判断是否有网络，无网络不上报异常
            boolean networkAvailable = NetWorkUtils.getInstance().isNetworkAvailable(ContextManager.getInstance().getContext());
            Log.d(TAG, "reportLog isNetworkAvailable: " + networkAvailable);
            // Only exception-level logs are dropped when offline; every other level continues
            // whatever the network state.
            if(!networkAvailable
                    && logLevel != null
                    && logLevel.getValue().equals(LogLevel.EXCEPTION.getValue())) {
                return ;
            }

            //获取该接口的其他渠道参数信息
            if(expandParamsMsgMap!=null&&expandParamsMsgMap.size()>0){
                String expandParamsMsgs = "";
                String key = ScenarioManager.normalizeUrl(url);
                expandParamsMsgs = expandParamsMsgMap.get(key);
                if(!TextUtils.isEmpty(expandParamsMsgs)){
                    // params is reassigned locally, so the extra text goes into every report
                    // below, including the one in the catch block.
                    params = params + "\n\n" + "=========================================其它渠道参数========================================================" + "\n" + expandParamsMsgs + "\n";
                }
            }


            //响应中 code 或 state 不为 0、1 且在上报码表中时上报
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when code is missing or not numeric, and 0 is never reported below.
            int code = jsonObject.optInt("code");
            try{
                // Rewrites each backslash-u escape into the character named by its four hex digits
                // and copies everything else. A short or non-hex escape throws, is caught below,
                // and leaves newResponse as the raw text.
                if(response.contains("\\u")){
                    StringBuilder decoded = new StringBuilder(response.length());
                    for (int i = 0; i < response.length() ; ) {
                        char c = response.charAt(i);
                        if ('\\' == c && (i + 1) < response.length() && 'u' == response.charAt(i + 1)) {
                            c = (char) Integer.parseInt(response.substring(i + 2, i + 6), 16);
                            decoded.append(c);
                            // Skips the backslash, the u and the four hex digits.
                            i += 6;
                        } else {
                            decoded.append(c);
                            i++;
                        }
                    }
                    newResponse = decoded.toString();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // A non-empty statusCode replaces the code as the id sent; otherwise the code is sent
            // as text, e.g. "500".
            String newCode = TextUtils.isEmpty(statusCode) ? code + "" : statusCode;
            // 0 and 1 are never reported; any other code is reported only when it is also in
            // ScenarioManager's code table.
            if (code != 0 && code !=1 && ScenarioManager.isContainCode(code))
                ReportManager.getInstance().reportLog(sceneLevel, logLevel, url, params, newCode, newResponse, error);

            // Checked independently of code, so a response with both a reportable code and a
            // reportable state produces two reports.
            int state = jsonObject.optInt("state");
            String stateStr = TextUtils.isEmpty(statusCode) ? state + "" : statusCode;
            if (state != 0 && state !=1 && ScenarioManager.isContainCode(state))
                ReportManager.getInstance().reportLog(sceneLevel, logLevel, url, params, stateStr, newResponse, error);

        } catch (Exception e) {
            Log.d(TAG, "reportLog: excecption "+e);
            e.printStackTrace();
            ReportManager.getInstance().reportLog(sceneLevel, logLevel, url, params, statusCode, newResponse, error);
        }
        // Runs after both the normal path and the exception path. The early returns above skip it,
        // so the extra parameters for those URLs stay stored.
        clearExpandParamsMsg(url);
    }

    /**
     * 传入用户的accountId 上报使用
     */
    public void setAccountId(String accountId) {
        AccountManager.getInstance().setAccountId(accountId);
    }

    /**
     * 其他渠道参数设置给日志上报
     */
    public synchronized void setExpandParamsMsg(String url, String msg) {
        try {
            String key = ScenarioManager.normalizeUrl(url);
            if(this.expandParamsMsgMap != null) {
                // A later call for the same normalized URL replaces the earlier message.
                this.expandParamsMsgMap.put(key,msg);
            }else {
                // reportLog and clearExpandParamsMsg touch the map without this method's lock; the
                // synchronized wrapper makes each single get, put and remove atomic.
                this.expandParamsMsgMap = Collections.synchronizedMap(new HashMap<String, String>());
                this.expandParamsMsgMap.put(key,msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 其他渠道参数上报完请求后清除数据
     */
    public void clearExpandParamsMsg(String url) {
        try{
            String key = ScenarioManager.normalizeUrl(url);
            // If no message was ever set, the map is null; the resulting exception is caught and
            // printed.
            this.expandParamsMsgMap.remove(key);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getTAG() {
        return TAG;
    }
}
