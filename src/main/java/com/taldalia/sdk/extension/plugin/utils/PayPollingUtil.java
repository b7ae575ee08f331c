/*
 * Runs a repeating pay-report poll. startPolling builds a ScheduleUtil job, every periodMillis,
 * that calls TaldaLiaExtraPlugin.payReportPolling. On success, the returned data is parsed as a
 * JSON array and each entry is logged. Failure codes 95 or 99 stop the job. stopPolling acts on
 * the job that startPolling stored, so it has to be called after startPolling.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.util.Log;

import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付上报轮询
 */
public class PayPollingUtil {
    private static final String TAG = "PayPollingUtil";

    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes; the field is neither private nor final.
     */
    static long periodMillis = 5 * 60 * 1000;
    private static ScheduleUtil reportPollingUtil;

    public static void startPolling() {
        reportPollingUtil = new ScheduleUtil(new Runnable() {
            @Override
            public void run() {
                TaldaLiaLog.d("pay polling at " + System.currentTimeMillis());
                TaldaLiaExtraPlugin.payReportPolling(new ResultListener() {
                    @Override
                    public void onSuccessResult(int result, String data) {
                        startVirtualReport(data);
                    }

                    @Override
                    public void onFailResult(int result, String msg) {
                        // Only codes 95 and 99 end polling; any other failure code leaves the job
                        // running.
                        if(result == 95 || result == 99){
                            stopPolling();
                        }
                    }
                });
            }
        });
        reportPollingUtil.startTimmerJob(periodMillis);
    }

    public static void stopPolling() {
        reportPollingUtil.stopTimmerJob();
    }

    private static void startVirtualReport(String data) {
        try {
            // data must be a JSON array; a parse error is only printed, and that poll reports
            // nothing.
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString returns "" for a missing key, so incomplete entries still log.
                Log.d("TaldaLiaSDK", "virtual report: money=" + jsonObject.optString("money") +
                        ", product_id=" + jsonObject.optString("product_id") +
                        ", product_name=" + jsonObject.optString("product_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
