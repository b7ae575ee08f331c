/*
 * Builds monitoring events for the init, login and pay steps and sends them through
 * ReportManager.uploadSdkMonitor. upload fills a map from the event name, the common fields and
 * the caller's params. Static flags and timestamps in MonitorStart and MonitorPay decide whether
 * an event is sent and what value it carries. setOtherEventMsg stores a message that the next
 * login-error or order-error upload uses in place of the caller's text.
 */
package com.sy.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.log.callback.AllReportCallBack;
import com.sy.log.common.MonitorLogin;
import com.sy.log.common.MonitorPay;
import com.sy.log.common.MonitorStart;
import com.sy.log.manager.ReportManager;
import com.sy.log.manager.ScenarioManager;
import com.sy.log.net.HttpParamsMap;

import java.util.HashMap;
import java.util.Map;

public class SyMonitorCollectionManager {

    public static String TAG = "SyMonitor";

    private static volatile SyMonitorCollectionManager instance;
    private Map<String, String> expandParamsMsgMap = null;
    /**
     * Set by setOtherEventMsg and emptied by every upload that gets past the switch.
     */
    private String otherEventMsg = "";

    private SyMonitorCollectionManager() {
    }


    /**
     * 获取单例
     */
    public static SyMonitorCollectionManager getInstance() {
        if (instance == null) {
            synchronized (SyLogManager.class) {
                if (instance == null) {
                    instance = new SyMonitorCollectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null eventName makes the String switch throw; the outer catch prints it and nothing is
     * sent.
     */
    public void upload(Context context, String devStr, String type, String eventName, String eventMessage, Map<String, String> params) {
        try {
            Map<String, String> map = new HashMap<>();
            switch (eventName) {
                // Init success and init error share MonitorStart.isFirstInit, so only the first of
                // either is sent per process.
                case MonitorStart.EVENT_NAME_INIT_SUCCESS:
                    map.put("event_value", "1");
                    if (!MonitorStart.isFirstInit) {
                        return;
                    }
                    MonitorStart.isFirstInit = false;
                    break;
                case MonitorStart.EVENT_NAME_INIT_ERROR:
                    map.put("event_value", "1");
                    if (!MonitorStart.isFirstInit) {
                        return;
                    }
                    MonitorStart.isFirstInit = false;
                    break;
                case MonitorLogin.EVENT_NAME_CHANNEL_LOGIN_SUCCESS:
                    // Channel login success is never uploaded.
                    return;
                case MonitorLogin.EVENT_NAME_LOGIN_SUCCESS:
                    map.put("event_value", "1");
                    break;
                case MonitorLogin.EVENT_NAME_LOGIN_ERROR:
                    map.put("event_value", "1");
                    // A pending message from setOtherEventMsg wins over the eventMessage argument.
                    if (!TextUtils.isEmpty(otherEventMsg)) {
                        map.put("event_message", otherEventMsg);
                    } else {
                        map.put("event_message", eventMessage);
                    }
                    break;
                case MonitorPay.EVENT_NAME_GET_ORDER_SUCCESS:
                    map.put("event_value", "1");
                    break;
                case MonitorPay.EVENT_NAME_GET_ORDER_ERROR:
                    map.put("event_value", "1");
                    if (!TextUtils.isEmpty(otherEventMsg)) {
                        map.put("event_message", otherEventMsg);
                    } else {
                        map.put("event_message", eventMessage);
                    }
                    break;
                case MonitorPay.EVENT_NAME_PAY_PAGE:
                    // Sends end minus start (0 if that is not positive) and resets both
                    // timestamps, so the next pay page is measured from scratch.
                    map.put("event_value", String.valueOf(MonitorPay.payPageIntervalTime()));
                    MonitorPay.startPayPageTime = 0;
                    MonitorPay.endPayPageTime = 0;
                    break;
                default:
                    break;
            }
            Log.d(TAG, "upload: dev_str：" + devStr);
            map.put("module",type);
            map.put("event_name", eventName);
            map.put("dev_str", devStr);
            // Cleared for every event, so a pending message is lost if any other event is uploaded
            // before the error it was meant for.
            otherEventMsg = "";
            if (params != null) {
                // Caller params go in last and overwrite any key set above, including event_name
                // and event_value.
                map.putAll(params);
            }

            // The callback only logs the outcome.
            ReportManager.getInstance().uploadSdkMonitor(context, HttpParamsMap.createMonitorMap(context, map), new AllReportCallBack() {
                @Override
                public void successful(String response) {
                    Log.d(TAG, "successful: " + response);
                }

                @Override
                public void fail(String error) {
                    Log.d(TAG, "fail: " + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置下一次上报使用的事件信息，仅在该事件支持上报时生效
     */
    public void setOtherEventMsg(String eventName, String msg) {
        // A message that ScenarioManager.monitorSupportedUpload rejects leaves any pending message
        // unchanged.
        if (ScenarioManager.monitorSupportedUpload(eventName, msg)) {
            this.otherEventMsg = msg;
        }
    }

    /**
     * 判断 code 是否在上报码表中
     */
    public boolean checkUploadCode(int code) {
        // The int is boxed to Integer for the lookup in ScenarioManager.codeList.
        if (ScenarioManager.codeList.contains(code)) {
            return true;
        }
        return false;
    }
}
