/*
 * Builds error-report JSON payloads from a request's scene, log level, URL, parameters, code,
 * message and error text, and posts them to the error-upload endpoint. reportLog is the entry
 * point: it drops empty or excluded cases using ScenarioManager, then buildReportData assembles
 * top-level fields, a device detail block and a one-thread stack block, and sendReport posts the
 * result. When a post of a URL-bearing report fails, retryIfNeeded queues a pool task that sleeps
 * one minute and resends with a higher count, for at most three retries. uploadSdkMonitor is a
 * separate GET path that passes the outcome to the caller's callback.
 */
package com.sy.log.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.log.SyMonitorCollectionManager;
import com.sy.log.callback.AllReportCallBack;
import com.sy.log.common.LogLevel;
import com.sy.log.common.SceneLevel;
import com.sy.log.net.HttpParamsMap;
import com.sy.log.net.HttpUtils;
import com.sy.log.net.HttpWebApi;
import com.sy.log.net.ThreadPoolManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportManager {

    private static final String TAG = "SyLog";

    /**
     * Volatile so that the double-checked lazy creation in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile ReportManager instance;
    /**
     * reportLog starts at count 0, and retryIfNeeded retries only while the count is below 3, so
     * one report is posted at most four times.
     */
    private static final int MAX_RETRY_COUNT = 3; // 最大重试次数
    /**
     * In milliseconds: 60 * 1000 = 60000, one minute, slept on a pool thread before each retry.
     */
    private static final long RETRY_INTERVAL = 60 * 1000; // 间隔时间

    private ReportManager() {
        // 私有构造函数，防止外部直接实例化
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上传sdk监控
     */
    public void uploadSdkMonitor(Context mContext, Map<String, String> paramMap, AllReportCallBack callBack) {
        // Both handlers call callBack without a null check, so callers must pass a non-null
        // callback.
        HttpUtils.get(HttpWebApi.WEB_API_SDK_MONITOR_COLLECT, paramMap, new HttpUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.d(SyMonitorCollectionManager.TAG, "Success...... " + data);
                callBack.successful(data);
            }

            @Override
            public void onError(String error) {
                Log.d(SyMonitorCollectionManager.TAG, "Failed...... " + error);
                callBack.fail(error);
            }
        });
    }

    /**
     * 日志上报
     */
    public void reportLog(SceneLevel sceneLevel, LogLevel logLevel, String requestUrl, String params, String code, String message, String error) {
        // A normal HTTP response that has a URL but an empty message gets placeholder text, so the
        // empty-content check below does not drop it.
        if (logLevel != null && logLevel.getValue().equals(LogLevel.HTTP_RESPONESE_NORMAL.getValue()) && !TextUtils.isEmpty(requestUrl)) {
            if (TextUtils.isEmpty(message)) {
                message = "interface return \"\"";
            }
        }
        // Nothing is sent when both message and error are empty.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(error)) {
            return;
        }
        /**
         * 排除不需要上报的接口
         */
        if (ScenarioManager.excludeUpload(requestUrl)) {
            return;
        }
        /**
         * gif 常规成功上传排查
         */
        if (ScenarioManager.exclude200Upload(logLevel, requestUrl)) {
            return;
        }
        /**
         * 获取上传参数
         */
        try {
            // Any exception while building the payload is caught and logged below, and nothing is
            // sent for that report.
            JSONObject jsonObject = buildReportData(sceneLevel, logLevel, requestUrl, params, code, message, error);
            // Only reports tied to a request URL are retried on failure; other reports are posted
            // once.
            if (!TextUtils.isEmpty(requestUrl)) {
                sendReport(jsonObject, 0, true);
            } else {
                sendReport(jsonObject, 0, false);
            }
        } catch (Exception e) {
            Log.e(TAG, "Report preparation failed: " + e.getMessage());
        }
    }

    /**
     * 检查是否初始化
     *
     * @return 是否初始化
     */
    public boolean checkInitialization() {
        // Reads InitManager's flag on each call and logs the failure when it is not set.
        if (!InitManager.getInstance().getIsInited()) {
            Log.d(TAG, "report failed not init......");
            return false;
        }
        return true;
    }

    /**
     * 构建上报数据
     *
     * @return 上报数据的JSONObject
     * @throws Exception JSON构建过程中的异常
     */
    private JSONObject buildReportData(SceneLevel sceneLevel, LogLevel logLevel, String requestUrl, String params, String code, String message, String error) throws Exception {
        String stacks = buildStacksInfo(logLevel, requestUrl, params, code, message, error);
        // getChannelDealer's result is uppercased, so it must not be null; the summary reads
        // channel name, a comma, then the scenario phrase from buildSingularName.
        String singularName = "渠道商名称：" + PackagerManager.getInstance().getChannelDealer().toUpperCase() + ", "
                + buildSingularName(sceneLevel, requestUrl);
        // A null or empty message is passed as "".
        Map<String, String> mapInfo = HttpParamsMap.createReportMap(singularName, TextUtils.isEmpty(message) ? "" : message);
        Map<String, String> detailInfoMap = createDetailInfoMap();

        JSONObject jsonObject = new JSONObject();
        fillBasicInfo(jsonObject, mapInfo);
        fillDetailInfo(jsonObject, detailInfoMap);
        fillStackInfo(jsonObject, stacks);
        return jsonObject;
    }

    /**
     * 构建异常描述信息
     *
     * @return 异常描述字符串
     */
    private String buildStacksInfo(LogLevel logLevel, String requestUrl, String params, String code, String msg, String error) {
        // Produces newline-separated "label + value" lines in a fixed order: URL, params, error
        // type, the parts parsed from error, then code and message.
        StringBuilder stacks = new StringBuilder();
        appendIfNotEmpty(stacks, "请求地址：", requestUrl);
        appendIfNotEmpty(stacks, "请求参数：", params);
        if (logLevel != null) {
            appendIfNotEmpty(stacks, "错误类型：", logLevel.getValue());
        }
        try {
            // When error is a JSON object, three known keys get their own labelled lines and any
            // other keys are gathered into one object. If parsing throws (for example on plain
            // text), the raw error is appended when it is not empty.
            JSONObject jsonObject = new JSONObject(error);
            Iterator<String> iterator = jsonObject.keys();
            JSONObject jsonObjectException = new JSONObject();
            while (iterator.hasNext()) {
                String keyType = iterator.next();
                if ("reqMethod".equals(keyType)) {
                    appendIfNotEmpty(stacks, "请求方式：", String.valueOf(jsonObject.get(keyType)));
                } else if ("encryptionResponseData".equals(keyType)) {
                    appendIfNotEmpty(stacks, "加密后响应数据：", String.valueOf(jsonObject.get(keyType)));
                } else if ("decryptionResponseData".equals(keyType)) {
                    appendIfNotEmpty(stacks, "解密后响应数据：", String.valueOf(jsonObject.get(keyType)));
                } else {
                    jsonObjectException.put(keyType,jsonObject.get(keyType));
                }
            }
            // The leftover-keys line is written only when at least one unrecognised key exists.
            if (jsonObjectException.keys().hasNext()) {
                appendIfNotEmpty(stacks, "其它错误日志：", jsonObjectException.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(!TextUtils.isEmpty(error)){
                appendIfNotEmpty(stacks, "其它错误日志：", error);
            }
        }

        appendIfNotEmpty(stacks, "错误状态码：", code);
        appendIfNotEmpty(stacks, "错误返回信息：", msg);
        return stacks.toString();
    }

    /**
     * Skips only null values, so an empty string still writes its label followed by a newline.
     */
    private void appendIfNotEmpty(StringBuilder builder, String key, String value) {
        if (value != null) {
            builder.append(key);
            builder.append(value);
            builder.append("\n");
        }
    }

    /**
     * 构建单一名称
     *
     * @return 单一名称字符串
     */
    private String buildSingularName(SceneLevel sceneLevel, String requestUrl) {
        String singularName;
        // An explicit scene wins. Otherwise the URL is mapped to a scenario, and with no URL the
        // name falls back to "未知".
        if (sceneLevel == null) {
            if (TextUtils.isEmpty(requestUrl)) {
                singularName = "未知" + "业务场景异常";
            } else {
                singularName = ScenarioManager.mapUrlToScenario(requestUrl) + "业务异常";
            }
        } else {
            singularName = sceneLevel.getValue() + "业务异常";
        }
        return singularName;
    }

    /**
     * 上报日志
     *
     * @param jsonObject       上报数据
     * @param retryCount       重试次数
     * @param shouldRetryOnFail 是否在失败的情况下重试
     */
    private void sendReport(final JSONObject jsonObject, final int retryCount, final boolean shouldRetryOnFail) {
        // Checked on every attempt, including retries, so turning reporting off also stops pending
        // retries when they wake.
        if (!InitManager.getInstance().getIsAllowErrorReport()) {
            Log.d(TAG, "Error report is not allowed");
            return;
        }
        HttpUtils.post(HttpWebApi.WEB_API_HITBUG_ERROR_UPLOAD, jsonObject.toString(), new HttpUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "Report Success...... " + data);
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "Report Failed...... " + error);

                // The same flag is passed on to each retry, so a report sent without retry never
                // gains one.
                if (shouldRetryOnFail) {
                    retryIfNeeded(jsonObject, retryCount, shouldRetryOnFail);
                }
            }
        });
    }

    /**
     * 上报失败时，若还小于重试次数进行重试
     *
     * @param jsonObject       上报数据
     * @param retryCount       重试次数
     * @param shouldRetryOnFail 是否在失败的情况下重试
     */
    private void retryIfNeeded(final JSONObject jsonObject, final int retryCount, final boolean shouldRetryOnFail) {
        // The count is checked before it is incremented: attempts 0, 1 and 2 schedule another
        // post, and attempt 3 does not.
        if (retryCount < MAX_RETRY_COUNT) {
            ThreadPoolManager.getInstance().putExecutableTasks(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The sleep holds a pool thread for the full interval. If it is
                        // interrupted, the exception is logged and that report is dropped.
                        Thread.sleep(RETRY_INTERVAL);
                        sendReport(jsonObject, retryCount + 1, shouldRetryOnFail);
                    } catch (Exception e) {
                        Log.e(TAG, "Retry interrupted: " + e.getMessage());
                    }
                }
            });
        }
    }

    private Map<String, String> createDetailInfoMap() {
        Map<String, String> detailInfoMap = new HashMap<>();
        // "1" when the app is running in the foreground, otherwise "0".
        detailInfoMap.put("around_status", (DeviceManager.getInstance().isRunningForeground(ContextManager.getInstance().getContext()) ? "1" : "0"));// 当前程序环境
        detailInfoMap.put("use_duration", ""); // 使用时长
        detailInfoMap.put("sdk_ver", ""); // SDK 版本号
        detailInfoMap.put("resolution", DeviceManager.getInstance().getDisplayMetrics(ContextManager.getInstance().getContext())); // 当前分辨率
        detailInfoMap.put("system_region", DeviceManager.getInstance().getAddress()); // 区域
        detailInfoMap.put("time_zone", DeviceManager.getInstance().getCurrentTimeZone()); // 时区
        detailInfoMap.put("rhsdk_ver", "");
        detailInfoMap.put("crash_process", ""); // 事故进程
        detailInfoMap.put("crash_page", ""); // 事故页面
        // The map returned by createInitMap for the current context and these entries is what
        // becomes detail_info.
        return HttpParamsMap.createInitMap(ContextManager.getInstance().getContext(), detailInfoMap);
    }

    /**
     * 填充基本信息
     */
    private void fillBasicInfo(JSONObject jsonObject, Map<String, String> mapInfo) throws Exception {
        // Each entry becomes a top-level string field of the payload.
        for (Map.Entry<String, String> entry : mapInfo.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 填充详细信息
     */
    private void fillDetailInfo(JSONObject jsonObject, Map<String, String> detailInfoMap) throws Exception {
        JSONObject jsonDetailObject = DataManager.getInstance().mapToJsonObject(detailInfoMap);
        jsonObject.put("detail_info", jsonDetailObject);
        // One empty array instance is shared by three keys, and each of them serializes as [].
        JSONArray emptyArray = new JSONArray();
        jsonObject.put("console_info", emptyArray); // 控制台信息(目前为空数组)
        jsonObject.put("page_info", emptyArray); // 页面信息(目前为空数组)
        jsonObject.put("uuid_info", emptyArray); // uuid 信息(目前为空数组)
        jsonObject.put("memory_info", new JSONObject()); // 内存信息(目前为空JSONObject)
    }

    /**
     * 填充异常堆栈信息
     */
    private void fillStackInfo(JSONObject jsonObject, String stacks) throws Exception {
        JSONArray originStacks = new JSONArray();
        JSONObject threadStacks = new JSONObject();
        // Records the thread that called reportLog, because the payload is built synchronously on
        // that thread.
        threadStacks.put("thread_no", Thread.currentThread().getId());
        threadStacks.put("thread_name", Thread.currentThread().getName());
        JSONArray stacksArray = new JSONArray();
        // The whole multi-line stacks string is stored as a single array element.
        stacksArray.put(stacks);
        threadStacks.put("stacks", stacksArray);
        originStacks.put(threadStacks);
        jsonObject.put("origin_stacks", originStacks);
    }
}
