/*
 * Sends error reports to the server through TaldaLiaProxy.monitorReport on background threads and
 * keeps failed ones in a private SharedPreferences file for a later retry. reportLog throttles
 * callers twice: calls under 5000 ms after the last accepted one are dropped, and at most five
 * reports pass in each day window, which is stored in the same file. Failed sends are stored as
 * JSON under their timestamp in seconds. checkTemp runs once the EventHandler listener sees
 * privacy consent; it resends the cached reports and deletes the sent or expired ones. The two
 * counter keys share the file with the cached entries, so checkTemp skips them by name.
 */
package com.taldalia.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sy.log.SyLogManager;
import com.sy.log.common.EnvironmentNum;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.verify.TaldaLiaProxy;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports error logs and caches failed reports for a later retry.
 */
public class MonitorLog {

    /**
     * Extra fields attached to the next cached failure as a JSON string under "ext", then cleared
     * so they are stored only once.
     */
    private static HashMap<String, String> extension;
    private static final int TIME_INTERVAL_ONE_DAY = 24 * 60 * 60 * 1000;
    private static long lastCallTime;
    private static final int MAX_INTERVAL_MS = 5000;
    /**
     * Fifteen days (1,296,000,000 ms), still within int range; checkTemp drops a cached failure
     * older than this when its retry also fails.
     */
    private static final int MAX_TEMP_KEEP_MS = 15 * 24 * 60 * 60 * 1000;

    private static final int MAX_REPORT_COUNT_IN_DAY = 5;
    private static final String SP_FILE_NAME = "MonitorLog";
    /**
     * Opened lazily by whichever background thread needs it first, from reportLog or checkTemp.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * start monitor
     */
    public static void onAppAttach(final Context context) {
        // The listener only reacts to the privacy-agreed event, so retrying cached reports and
        // starting SyLogManager wait until then, while LogUtils starts right away below.
        EventHandler.getInstance().addListener(new IEventListener() {

            @Override
            public void onEvent(Context context, int id, boolean success, String errMsg, Object data) {
                if (id == Constants.EVENT_PRIVACY_AGREED) {
                    try {
                        EventHandler.getInstance().makeCallLog("MonitorLog.checkTemp");
                        // checkTemp returns at once because it works on its own thread, so the
                        // report client is initialized while the retry may still be running.
                        checkTemp();
                        // The report client starts with consent, in the server URL's environment (0 test, 2 overseas).
                        int env = TaldaLiaSDK.getInstance().getEnvTaldaLiaServerURL();
                        SyLogManager.getInstance().init(TaldaLiaSDK.getInstance().getApplication(),
                                env == 0 ? EnvironmentNum.DEV : env == 2 ? EnvironmentNum.OVERSEA_PRODUCE : EnvironmentNum.DOMESTIC_PRODUCE);
                    } catch (Exception e) {
                        TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                    }
                }
            }

        });
        // Log collection starts with the app, when the logger helper app says it is collecting.
        LogUtils.getInstance().init(TaldaLiaSDK.getInstance().getApplication());
    }

    /**
     * save http excepiton
     */
    public static void saveHttpException(String url, String params, String stack) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        msg.append("url=");
        msg.append(url);
        if (!TextUtils.isEmpty(params)) {
            // No separator is added, so url "a" and params "b" give "url=aparams=b", which is
            // reported at level 2.
            msg.append("params=");
            msg.append(params);
        }

        reportLog(2, msg.toString(), stack);
    }

    /**
     * 上报
     */
    public static synchronized void reportLog(final int level, final String message, final String stack) {
        final long currentCallTime = System.currentTimeMillis();
        // Example: an accepted call at 1000 ms and another at 4000 ms differ by 3000, under 5000,
        // so the second is dropped and lastCallTime stays 1000.
        if (System.currentTimeMillis() - lastCallTime < MAX_INTERVAL_MS) {
            TaldaLiaLog.d("reportLog ignored, reach max frequency: " + message.substring(0, Math.min(50, message.length())) + "...");
            return;
        }

        lastCallTime = currentCallTime;

        // pubTime is whole seconds since the epoch and doubles as the cache key if the send fails;
        // strDataTime uses the device's default time zone.
        final String pubTime = String.valueOf(currentCallTime / 1000);
        final String strDataTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(currentCallTime));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sharedPreferences == null) {
                        sharedPreferences = TaldaLiaSDK.getInstance().getContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();

                    long earliestReportTime = sharedPreferences.getLong("earliest_report_time", 0);
                    int reportCountInDay = 0;

                    // With no stored window the start reads as 0, so the first report opens a new
                    // window at currentCallTime with the count at 0.
                    long passed = currentCallTime - earliestReportTime;
                    if (passed >= TIME_INTERVAL_ONE_DAY) {
                        edit.putLong("earliest_report_time", currentCallTime);
                    } else {
                        // Example: inside one window the count goes from 1 to 5 over five reports;
                        // the sixth finds 5 and returns without sending or caching.
                        reportCountInDay = sharedPreferences.getInt("report_count_in_day", 0);
                        if (reportCountInDay >= MAX_REPORT_COUNT_IN_DAY) {
                            TaldaLiaLog.d("reportLog ignored, reach MAX_REPORT_COUNT_IN_DAY");
                            return;
                        }
                    }

                    TaldaLiaLog.d("reportLog:" + level + "," + message + "," + stack + "," + stack + "," + pubTime + "," + strDataTime);
                    String resp = TaldaLiaProxy.monitorReport(level, message, stack, pubTime, strDataTime);
                    if (TextUtils.isEmpty(resp)) {
                        JSONObject saveJson = new JSONObject();
                        saveJson.put("level", level);
                        saveJson.put("message", message);
                        saveJson.put("stack", stack);
                        saveJson.put("timestamp", pubTime);
                        saveJson.put("dataTime", strDataTime);
                        saveJson.put("callTime", currentCallTime);
                        if (extension != null) {
                            saveJson.put("ext", new JSONObject(extension).toString());
                            extension = null;
                        }

                        // A failure in the same second as an earlier cached one reuses its key and
                        // replaces that entry.
                        edit.putString(pubTime, saveJson.toString());
                        TaldaLiaLog.d("reportLog fail, saved to temp");
                    } else {
                        TaldaLiaLog.d("reportLog success");
                    }
                    // The count grows on failure as well as on success, so cached failures also
                    // use up the daily allowance.
                    reportCountInDay++;
                    edit.putInt("report_count_in_day", reportCountInDay);
                    edit.apply();
                } catch (Exception e) {
                    TaldaLiaLog.w("reportLog error: " + e.getMessage());
                }
            }
        }).start();

    }

    /**
     * 检查缓存日志，重新上报
     */
    public static void checkTemp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sharedPreferences == null) {
                        sharedPreferences = TaldaLiaSDK.getInstance().getContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
                    }

                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // getAll returns every key in the file, including the two counters skipped
                    // below.
                    Map<String, ?> allUnreportedLog = sharedPreferences.getAll();
                    Iterator<String> iterator = allUnreportedLog.keySet().iterator();
                    while (iterator.hasNext()) {
                        String timeKey = iterator.next();
                        if (timeKey.equals("report_count_in_day")
                                || timeKey.equals("earliest_report_time")) {
                            continue;
                        }

                        // Each remaining value must be a JSON string as written by reportLog; a
                        // cast or parse failure ends the whole pass in the catch below, before
                        // apply, so removals staged earlier in that pass are not saved.
                        String logStr = (String) allUnreportedLog.get(timeKey);
                        JSONObject json = new JSONObject(logStr);
                        TaldaLiaLog.d("retry reportLog at " + json.getString("dataTime"));
                        String resp = TaldaLiaProxy.monitorReport(
                                json.getInt("level"), json.getString("message")
                                , json.getString("stack"), json.getString("timestamp")
                                , json.getString("dataTime"));
                        if (TextUtils.isEmpty(resp)) {
                            //reportLog fail, only delete when expired
                            long callTime = json.optLong("callTime");
                            long passed = System.currentTimeMillis() - callTime;
                            if (passed >= MAX_TEMP_KEEP_MS) {
                                edit.remove(timeKey);
                            }
                            continue;
                        }

                        // Removals are only staged on the editor; apply after the loop writes them
                        // together.
                        edit.remove(timeKey);
                        TaldaLiaLog.d("reportLog success");
                    }
                    edit.apply();
                } catch (Exception e) {
                    TaldaLiaLog.w("checkTemp error: " + e.getMessage());
                }
            }

        }).start();
    }

}
