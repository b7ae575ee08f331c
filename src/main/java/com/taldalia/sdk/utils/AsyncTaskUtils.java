/*
 * Reports device activation in the background and retries until the server answers with code 1 or
 * the retry budget runs out. activeRetryAsyncTask starts the task only when delayed reporting is
 * off, while autoActiveRetryAsyncTask starts it regardless; both run on
 * AsyncTask.THREAD_POOL_EXECUTOR. On success the task may store the ad click time, then on the
 * main thread it tells IntegratedataSDK and fires the active-success event.
 */
package com.taldalia.sdk.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.TaldaLiaProxy;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AsyncTaskUtils {

    private static int corePoolSize = 10;               // 核心池大小
    private static int maximumPoolSize = 20;            // 最大线程数
    private static long keepAliveTime = 60;             // 线程活动保持时间
    private static TimeUnit unit = TimeUnit.SECONDS;    // 时间单位
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
    /**
     * With 10 core threads, 20 maximum and a queue of 10, a task submitted while 20 run and 10
     * wait is rejected under the default abort policy.
     */
    private static ThreadPoolExecutor syExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

    // 是否延迟上报
    private static boolean activationDelayReporting = false;

    /**
     * When set to true, activeRetryAsyncTask only logs and returns, and activation runs only if
     * autoActiveRetryAsyncTask is called.
     */
    public static void setActivationDelayReporting(boolean activationDelayReporting) {
        AsyncTaskUtils.activationDelayReporting = activationDelayReporting;
    }

    public static void activeRetryAsyncTask(int activeMaxRetries){
        try {
            if (!activationDelayReporting){
                new ActiveRetryAsyncTask(activeMaxRetries).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else {
                Log.i("TaldaLiaSDK---", "激活上报延迟到中间层自行触发");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void autoActiveRetryAsyncTask(int activeMaxRetries) {
        try {
            new ActiveRetryAsyncTask(activeMaxRetries).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AsyncTask allows each instance to be executed only once, so every run starts with retryCount
     * at 0.
     */
    static class ActiveRetryAsyncTask extends AsyncTask<String, Void, String> {
        private int retryCount = 0;
        private static final int ACTIVATE_RETRY_DELAY_MS = 10000; // 激活重试延迟（单位：毫秒）
        private int activeMaxRetries;
        public ActiveRetryAsyncTask(int activeMaxRetries){
            this.activeMaxRetries = activeMaxRetries;
        }

        @Override
        protected String doInBackground(String... params) {
            Log.d("TaldaLiaSDK", "begin to active");
            String result = "";
            // Makes up to activeMaxRetries + 1 calls: with 3, retryCount runs from 0 through 3,
            // giving four attempts.
            while (retryCount <= activeMaxRetries) {
                result = TaldaLiaProxy.active();
                Log.d("TaldaLiaSDK", "ActiveTask return result=" + result);
                retryCount++;
                // Any code other than 1 sleeps 10 seconds before the next attempt, including after
                // the last one, while a response that fails to parse retries at once. With 3
                // retries and a steady non-1 code, that is four calls and about 40 seconds of
                // waiting.
                try {
                    JSONObject activeResult = new JSONObject(result);
                    int code = activeResult.optInt("code");
                    String msg = activeResult.optString("message");
                    Log.d("TaldaLiaSDK", "Active success code = " + code + ", msg = " + msg);
                    // optInt gives 0 when code is missing or not numeric, which counts as a
                    // failure.
                    if (code == 1) {
                        String clickTime = TaldaLiaSDK.getInstance().getChannelInfo().getString("QUERY_CLICK_TIME");
                        // The ad click time is saved under adClickTime only when the channel's
                        // QUERY_CLICK_TIME entry is the string true; a missing ad_click_time
                        // stores 0.
                        if (clickTime != null && clickTime.equals("true")) {
                            JSONObject data = activeResult.optJSONObject("data");
                            if (data != null) {
                                int adClickTime = data.optInt("ad_click_time", 0);
                                SharedPreferencesUtils.setParam(TaldaLiaSDK.getInstance().getContext(), "adClickTime", adClickTime);
                                TaldaLiaLog.d("ad_click_time update: " + adClickTime);
                            }
                        }
                        return result;
                    } else {
                        // 如果code不等于1，等待一段时间后再次尝试
                        Thread.sleep(ACTIVATE_RETRY_DELAY_MS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("taldalia:escalation:active:fail", "激活失败！");
                }
            }

            // Reached only when no attempt returned code 1.
            return ""; // 返回空串表示未获取到有效的结果
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs on the main thread. An empty result means every attempt failed, and a
                // non-empty result is a code 1 response that triggers the success notifications.
                if (TextUtils.isEmpty(result)) {
                    Log.i("taldalia:escalation:active:fail", "已完成4次激活上报的请求，仍然激活失败！");
                } else {
                    IntegratedataSDK.getInstance().actSuccess(TaldaLiaSDK.getInstance().getContext());
                    EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), Constants.EVENT_ACTIVE_SUCCESS, true, null, null);
                }
            } catch (Exception e) {
                Log.i("taldalia:escalation:active:fail", "激活失败！");
                e.printStackTrace();
            }
        }
    }
}
