/*
 * Sends the extension requests to the SDK server and report hosts and returns the raw response
 * text. Each public method builds a map from baseParams or deviceParams, adds its own keys, and
 * sends it through post or request. Both of those add a SHA sign from the app key last, so every
 * other key is covered. Target URLs come from the SDK server URL, the report base URL, or fixed
 * test or production constants chosen by devEnv. Login and pay reports that come back empty are
 * handed to the plugin's failure cache for a later resend.
 */
package com.taldalia.sdk.extension.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.bean.AdParameter;
import com.taldalia.sdk.extension.plugin.config.TaldaLiaExtraConfig;
import com.taldalia.sdk.extension.plugin.utils.MidUtils;
import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拓展功能的服务端请求，返回服务端原始应答，网络失败为 ""
 */
public class TaldaLiaSDKExtraProxy {
    /** 失败缓存的上报类型 */
    public static final int REDIAL_TYPE_LOGIN = 1;
    public static final int REDIAL_TYPE_PAY = 2;

    /**
     * These paths are appended to the SDK server URL by server(), except APP_START_REPORT_PATH,
     * which goes through report().
     */
    private static final String CUT_PAYMENT_PATH = "/pay/isCut";
    private static final String DISTRIBUTE_CONFIG_PATH = "/package/getDistributeConfig";
    private static final String DEVICE_SCORE_PATH = "/device/getDeviceScore";
    private static final String PAY_POLLING_PATH = "/virtual-events/get";
    private static final String APP_START_REPORT_PATH = "/upload/start";

    public static int cutYSDKPaymentStatus(String uid, String roleLevel) {
        Map<String, String> params = baseParams();
        params.put("uid", uid);
        params.put("role_level", roleLevel);
        // In the dev environment a fixed test URL is used; otherwise it is the server URL plus the
        // cut-payment path.
        String url = devEnv() ? TaldaLiaSDKExtraUrl.YSDK_CUT_PAYMENT_URL : server(CUT_PAYMENT_PATH);
        String result = post(url, params);
        try {
            // Returns the reply's code, or 0 when that key is missing. An empty or non-JSON reply
            // throws here and also yields 0, so a network failure returns 0 as well.
            return new JSONObject(result).optInt("code");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return 服务端应答的 code，成功为 "0"
     */
    public static String deviceActivationReport(Context context, String deviceId) throws Exception {
        Map<String, String> params = deviceParams(context);
        params.put("device_id", deviceId);
        String result = post(report(TaldaLiaSDKExtraUrl.DEVICE_ACTION_REPORT_URL), params);
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // An empty reply returns "" before any parsing; a JSON reply without a code gives "-1";
        // non-JSON text throws to the caller.
        return String.valueOf(new JSONObject(result).optInt("code", -1));
    }

    public static String loginActionReport(Context context, Map<String, String> loginParams) throws Exception {
        return actionReport(context, REDIAL_TYPE_LOGIN, loginParams);
    }

    public static String payActionReport(Context context, Map<String, String> payParams) throws Exception {
        return actionReport(context, REDIAL_TYPE_PAY, payParams);
    }

    /**
     * 上报失败时参数存入失败缓存，由 TaldaLiaExtraPlugin.beginRedial 重发
     */
    private static String actionReport(Context context, int type, Map<String, String> reportParams) throws Exception {
        // The map is serialized to a Gson string and parsed back in redialCacheProxy, which is the
        // same path a cached resend takes.
        String result = redialCacheProxy(context, type, PhoneStatusUtils.mapToGSON(reportParams));
        if (TextUtils.isEmpty(result)) {
            // Only an empty result, which post also returns for a null response, is cached; the
            // map is serialized again for the cache entry.
            TaldaLiaExtraPlugin.startCaching(context, PhoneStatusUtils.mapToGSON(reportParams), false, type, 1);
        }
        return result;
    }

    public static String redialCacheProxy(Context context, int type, String params) throws Exception {
        Map<String, String> map = deviceParams(context);
        // Report keys are merged after the device keys, so a report key with the same name, such
        // as package_name, overrides the device value.
        map.putAll(PhoneStatusUtils.gsonToMap(params));
        // Any type other than REDIAL_TYPE_PAY is sent to the login report URL.
        String path = type == REDIAL_TYPE_PAY ? TaldaLiaSDKExtraUrl.PAY_ACTION_REPORT_URL : TaldaLiaSDKExtraUrl.LOGIN_ACTION_REPORT_URL;
        return post(report(path), map);
    }

    public static String checkPayStatus(Map<String, String> payParams) {
        Map<String, String> params = baseParams();
        if (payParams != null) {
            // Caller keys are added after the base keys and can override them; a null map sends
            // only the base keys.
            params.putAll(payParams);
        }
        return post(server(TaldaLiaSDKExtraUrl.CHECK_PAY_STATUS), params);
    }

    public static String huaWeiChannelADParameterReportProxy(Context context, AdParameter adParameter) throws Exception {
        String url = devEnv() ? TaldaLiaSDKExtraUrl.AD_PARAMETER_URL_TEST : TaldaLiaSDKExtraUrl.AD_PARAMETER_URL;
        return adParameterReport(context, url, adParameter);
    }

    public static String channelADParameterReportProxy(Context context, AdParameter adParameter) throws Exception {
        String url = devEnv() ? TaldaLiaSDKExtraUrl.CHANNEL_AD_PARAMETER_URL_TEST : TaldaLiaSDKExtraUrl.CHANNEL_AD_PARAMETER_URL;
        return adParameterReport(context, url, adParameter);
    }

    /**
     * 激活类上报(action_type 1)成功后标记设备已激活，之后不再上报激活
     */
    private static String adParameterReport(Context context, String url, AdParameter adParameter) throws Exception {
        Map<String, String> params = deviceParams(context);
        params.putAll(PhoneStatusUtils.gsonToMap(new Gson().toJson(adParameter)));
        String result = post(url, params);
        // The device flag is stored only for action_type 1 with a JSON reply whose state is 1.
        // Short-circuiting skips parsing for other types, but a non-empty non-JSON reply for type
        // 1 throws after the request has already been sent.
        if (adParameter.getAction_type() == 1 && !TextUtils.isEmpty(result) && new JSONObject(result).optInt("state") == 1) {
            PhoneStatusUtils.storeActiveDeviceFlag(context);
        }
        return result;
    }

    public static String getQQGroupChatProxy(String extension) {
        Map<String, String> params = baseParams();
        // A null extension is sent as an empty string, so the key is always present.
        params.put("extension", extension == null ? "" : extension);
        return request(params, TaldaLiaSDK.getInstance().getQQGroupChatURL(), TaldaLiaSDK.getInstance().getSpareQQGroupChatURL());
    }

    public static String getPackageInfoProxy() {
        return request(baseParams(), TaldaLiaSDK.getInstance().getPackageInfoURL(), TaldaLiaSDK.getInstance().getSparePackageInfoURL());
    }

    public static String payReportPollingProxy() {
        Map<String, String> params = baseParams();
        // The user id is sent as its String.valueOf text, whatever type getSDKUserID returns.
        params.put("uid", String.valueOf(TaldaLiaSDK.getInstance().getSDKUserID()));
        return post(server(PAY_POLLING_PATH), params);
    }

    public static String reportAppStartProxy() {
        return post(report(APP_START_REPORT_PATH), baseParams());
    }

    public static String queryDeviceScoreProxy(String tier) {
        Map<String, String> params = baseParams();
        params.put("tier", tier);
        params.put("model", Build.MODEL);
        params.put("hardware", PhoneStatusUtils.getHardwareModel());
        return post(server(DEVICE_SCORE_PATH), params);
    }

    public static String queryDistributeConfig() {
        return post(server(DISTRIBUTE_CONFIG_PATH), baseParams());
    }

    public static String checkResourcesSwitchProxy() {
        return post(server(TaldaLiaSDKExtraUrl.GET_RESOURCE_SWITCH_URL), baseParams());
    }

    private static Map<String, String> baseParams() {
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", String.valueOf(sdk.getAppID()));
        params.put("channel_id", String.valueOf(sdk.getCurrChannelId()));
        params.put("sub_channel_id", String.valueOf(sdk.getSubChannelId()));
        // Unix time in whole seconds, so 5,999 ms becomes "5".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        Context context = sdk.getApplication();
        // Without an application the package_name key is left out; deviceParams always sets it
        // from its own context.
        if (context != null) {
            params.put("package_name", context.getPackageName());
        }
        return params;
    }

    private static Map<String, String> deviceParams(Context context) {
        Map<String, String> params = baseParams();
        params.put("package_name", context.getPackageName());
        params.put("dev_str", TaldaLiaExtraConfig.DEVICE_ID);
        params.put("android_id", String.valueOf(PhoneStatusUtils.getAndroidId(context)));
        params.put("network", String.valueOf(PhoneStatusUtils.getNetworkState(context)));
        params.put("os_ver", PhoneStatusUtils.getSystemVersion());
        params.put("model", Build.MODEL);
        params.put("sc_app_id", TaldaLiaExtraConfig.SC_APP_ID);
        params.put("sc_project_id", TaldaLiaExtraConfig.SC_PROJECT_ID);
        params.put("sc_channel_id", TaldaLiaExtraConfig.SC_AD_CHANNEL_ID);
        params.put("ad_extension", TaldaLiaExtraConfig.SC_AD_EXTENSION);
        return params;
    }

    /** 服务端地址含 sdk-test 时使用测试地址 */
    private static boolean devEnv() {
        try {
            // Any exception from the check counts as production, so callers fall back to the
            // non-test URLs.
            return MidUtils.getInstance().isDevEnv();
        } catch (Exception e) {
            return false;
        }
    }

    private static String server(String path) {
        return TaldaLiaSDK.getInstance().getTaldaLiaServerURL() + path;
    }

    /** 上报地址：以 BASE_REPORT_URL 的主机拼接上报路径 */
    private static String report(String path) {
        try {
            // Resolved as a relative URL, so a path that starts with a slash replaces the base's
            // whole path and keeps only its scheme, host and port.
            return new URL(new URL(TaldaLiaSDKExtraUrl.BASE_REPORT_URL), path).toString();
        } catch (Exception e) {
            // If the base cannot be parsed, the path is appended to it as plain text.
            return TaldaLiaSDKExtraUrl.BASE_REPORT_URL + path;
        }
    }

    private static Map<String, String> sign(Map<String, String> params) {
        String key = TaldaLiaSDK.getInstance().getAppKey();
        // A null app key signs with an empty string. The sign covers only the keys present at this
        // moment, so it must be the last key put into the map.
        params.put("sign", MidUtils.generateShaSign(params, key == null ? "" : key));
        return params;
    }

    private static String post(String url, Map<String, String> params) {
        // A null response becomes "", which the callers treat as a failed request.
        String result = TaldaLiaHttpUtils.httpPost(url, sign(params));
        TaldaLiaLog.d("TaldaLiaSDKExtraProxy " + url + " result=" + result);
        return result == null ? "" : result;
    }

    /** 主地址失败时换备用地址 */
    private static String request(Map<String, String> params, String url, String spareUrl) {
        sign(params);
        // The map is signed once and reused for every attempt. An empty main URL tries only the
        // spare; otherwise the main URL is tried first, then the spare.
        String[] urls = TextUtils.isEmpty(url) ? new String[]{spareUrl} : new String[]{url, spareUrl};
        return TaldaLiaHttpUtils.tryRequest(urls, params);
    }
}
