/*
 * Classifies request URLs for the reporting code. normalizeUrl strips the scheme and trailing
 * slashes so that a URL can be compared exactly against fixed host-and-path lists.
 * mapUrlToScenario returns the scene name of the first list that holds the URL. excludeUpload and
 * exclude200Upload decide whether ReportManager drops a report, and monitorSupportedUpload checks
 * a URL path and a response's code or state against codeList. Every field is a static final list
 * and every method is static, so no instance or call order is needed.
 */
package com.sy.log.manager;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sy.log.SyMonitorCollectionManager;
import com.sy.log.common.LogLevel;
import com.sy.log.common.SceneLevel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * List entries are host plus path with no scheme or trailing slash, matching normalizeUrl's
 * output. Query strings are not removed, so a URL ending in "?a=1" matches no entry.
 */
public class ScenarioManager {

    /**
     * sdk初始化模块
     */
    private static final List<String> initList = Arrays.asList(
            "api.sdkvendor.example/sdk/init",
            "device.sdkvendor.example/device/getDeviceId");

    /**
     * 渠道商登录
     */
    private static final List<String> channelLoginList = Arrays.asList(
            "api.sdkvendor.example/account/create",
            "api.sdkvendor.example/account/login",

            "api.sdkvendor.example/account/phoneReg",
            "api.sdkvendor.example/account/phoneRegLogin",
            "api.sdkvendor.example/phone/bind",
            "api.sdkvendor.example/phone/changeBind",
            "api.sdkvendor.example/account/resetPwd",
            "api.sdkvendor.example/account/changePwd",
            "api.sdkvendor.example/sms/send",
            "api.sdkvendor.example/sms/sendBAR",
            "api.sdkvendor.example/account/changePwdByName",
            "api.sdkvendor.example/captcha/getImg",
            "api.sdkvendor.example/phone/tianyiOneKeyBindPhone",
            "api.sdkvendor.example/account/loginByToken",
            "api.sdkvendor.example/token/refreshToken",
            "api.sdkvendor.example/token/verifyToken",
            "api.sdkvendor.example/phone/oneKeyBindPhone",

            "api.sdkvendor.example/card/real",
            "api.sdkvendor.example/card/info",
            "api.sdkvendor.example/card/getAge",

            "api.sdkvendor.example/account/setDuration",
            "api.sdkvendor.example/account/getDuration",
            "api.sdkvendor.example/account/oneKeyLogin",
            "api.sdkvendor.example/account/wechatLogin",
            "api.sdkvendor.example/account/qqLogin",

            "api.sdkvendor.example/account/alipayGetOauthStr",
            "api.sdkvendor.example/account/alipayBind",
            "api.sdkvendor.example/web/account/getOauthBindInfo",
            "api.sdkvendor.example/account/taptapOauthLogin",

            "api.sdkvendor.example/account/qrCodeOauthLogin",
            "api.sdkvendor.example/web/pcOauthLoginList",
            "api.sdkvendor.example/web/pcOauthLoginCancel",
            "api.sdkvendor.example/web/pcOauthLoginCancel",

            "api.sdkvendor.example/account/activationAccountCheck",
            "api.sdkvendor.example/account/activationTestCheck",
            "api.sdkvendor.example/account/activationAccountCheck_v2",
            "api.sdkvendor.example/account/activationTestCheck_v2",

            "sdk.gamevendor.example/user/qqgame/getInfo",

            "sdk.gamevendor.example/user/getInfo",
            "sdk.gamevendor.example/user/checkDouyinUser",
            "sdk.gamevendor.example/user/douyinSendPhoneCode",
            "sdk.gamevendor.example/user/douyinUserBind",
            "sdk.gamevendor.example/userCopy/startZone"
    );

    /**
     * RH 登录
     */
    private static final List<String> rhLoginList = Arrays.asList(
            "sdk.gamevendor.example/user/getToken",
            "rhsdk.partnergames.example/user/getToken");

    /**
     * 支付流程
     */
    public static final List<String> payList = Arrays.asList(
            "pay.sdkvendor.example/pay/init",
            "pay.sdkvendor.example/pay/query",
            "sdk.gamevendor.example/pay/getOrderID",
            "sdk.gamevendor.example/pay/checkPayStatus",
            "sdk.gamevendor.example/pay/isCut",
            "sdk.gamevendor.example/pay/honor/consumeProduct",
            "sdk.gamevendor.example/pay/getOrderIDV2",
            "sdk.gamevendor.example/pay/getOrderInfoByUid"
    );

    /**
     * 上报
     */
    public static final List<String> uploadList = Arrays.asList(
            "api.sdkvendor.example/device/act",
            "sdk.gamevendor.example/upload/active",
            "sdk-upload.gamevendor.example/sdk/upload",
            "sdk-upload.gamevendor.example/sdk_event.gif",
            "ad-bi.sdkvendor.example/api/v1/agent/unified-event-push",

            "virtual-upload.sdkvendor.example/gin/v1/virtual-events/check_register_upload",
            "virtual-upload.sdkvendor.example/gin/v1/virtual-events/get",
            "virtual-upload.sdkvendor.example/gin/v1/virtual-events/check",

            "virtual-upload.sdkvendor.example/gin/v1/virtual-events/update",
            "virtual-upload.sdkvendor.example/gin/v1/virtual-events/query_web_charge",
            "virtual-upload.sdkvendor.example/gin/v1/virtual-events/update_web_charge",
            "virtual-upload.sdkvendor.example/gin/v1/virtual_debug/check_virtual_debug",
            "virtual-upload.sdkvendor.example/gin/v1/virtual_debug/update_task"
    );

    /**
     * 配置项
     */
    public static final List<String> configurationList = Arrays.asList(
            "api.sdkvendor.example/sdk/getCfg",
            "api.sdkvendor.example/sdk/getUserProtocol",
            "sdk.gamevendor.example/version/update",
            "sdk.gamevendor.example/qqgroup/getQqGroupChat",
            "sdk.gamevendor.example/packageConfig/getPackageConfig",
            "sdk.gamevendor.example/oaid/getPackagePe",
            "sdk.gamevendor.example/package/getDistributeConfig",
            "sdk.gamevendor.example/popUp/getPopUp",
            "hw.sdk.gamevendor.example/config/getProductIds",
            "sdk.gamevendor.example/userCopy/statusSelect"
    );

    /**
     * 不上报的接口
     */
    public static final List<String> excludeList = Arrays.asList(
            "api-message.sdkvendor.example/V1/SDK/sdkBall/getUserMsgStatus"
    );

    /**
     * 支持监控上报的接口路径
     */
    private static final List<String> monitorUrlPathList = Arrays.asList(
            "/user/getToken",
            "/pay/getOrderID"
    );

    /**
     * 常规成功响应时不上报的接口
     */
    public static final List<String> exclude200List = Arrays.asList(
            "sdk-upload.gamevendor.example/sdk_event.gif"
    );

    /**
     * 业务错误码列表
     */
    public static final List<Integer> codeList = Arrays.asList(
            1000,
            1001,
            1002,
            1007,
            1132,
            1999,
            3100,
            2,
            3,
            4,
            5,
            6,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15
    );

    public static String mapUrlToScenario(String fullUrl) {
        String baseUrl = normalizeUrl(fullUrl);
        if (initList.contains(baseUrl)) {
            return SceneLevel.INIT.getValue();
        } else if (channelLoginList.contains(baseUrl)) {
            return SceneLevel.CHANNELLOGIN.getValue();
        } else if (rhLoginList.contains(baseUrl)) {
            return SceneLevel.RHLOGIN.getValue();
        } else if (payList.contains(baseUrl)) {
            return SceneLevel.PAY.getValue();
        } else if (uploadList.contains(baseUrl)) {
            return SceneLevel.UPLOAD.getValue();
        } else if (configurationList.contains(baseUrl)) {
            return SceneLevel.CONFIGURATION.getValue();
        } else {
            // Unmatched URLs, and null (normalized to ""), give "未知", to which buildSingularName
            // appends its suffix.
            return "未知";
        }
    }

    public static boolean excludeUpload(String fullUrl) {
        // The match is exact after normalization; a null URL becomes "", which is not listed, so
        // it returns false.
        String baseUrl = normalizeUrl(fullUrl);
        if (excludeList.contains(baseUrl)) {
            return true;
        }
        return false;
    }

    /**
     * 检查 HTTP 状态码为 200 的请求是否需要排除上传。
     */
    public static boolean exclude200Upload(LogLevel logLevel, String fullUrl) {
        // A missing level is never excluded.
        if (logLevel == null) {
            return false;
        }
        String baseUrl = normalizeUrl(fullUrl);
        // Both conditions must hold: the URL is listed and the level is the normal-response level.
        if (exclude200List.contains(baseUrl) && logLevel.getValue().equals(LogLevel.HTTP_RESPONESE_NORMAL.getValue())) {
            return true;
        }
        return false;
    }

    /**
     * The int is boxed to Integer, and List.contains compares with equals, so matching is by
     * value.
     */
    public static boolean isContainCode(int code) {
        // 检查输入的 code 是否包含在 codeList 中
        if (codeList.contains(code)) {
            return true;
        }
        return false;
    }

    public static String normalizeUrl(String fullUrl) {
        if (fullUrl == null) {
            return "";
        }
        // 去除协议部分
        String url = fullUrl.replaceAll("^(http|https)://", "");
        // 去除尾部的斜杠
        url = url.replaceAll("/+$", "");
        return url;
    }

    /**
     * 检查url 是否包含 .gif
     */
    public static boolean isNormalAndGif(String requestUrl) {
        // Null or empty input returns false.
        if (TextUtils.isEmpty(requestUrl)){
            return false;
        }
        // Plain substring test, so ".gif" anywhere in the URL counts, query string included.
        if (requestUrl.contains(".gif")) {
            return true;
        }
        return false;
    }

    /**
     * 上传监控
     *
     * @param requestUrl 请求地址
     * @param data       响应数据
     * @return true:上传  false:不上传
     */
    public static boolean monitorSupportedUpload(String requestUrl, String data) {
        try {
            // Only the path is compared, so any host matches. The match is exact, so
            // "/pay/getOrderIDV2" does not match "/pay/getOrderID".
            Uri uri = Uri.parse(requestUrl);
            // 获取 URL 中的 path 部分
            String path = uri.getPath();
            if (!monitorUrlPathList.contains(path)) {
                return false;
            }
            // optInt returns 0 for a missing or non-numeric field, and 0 is not in codeList. So
            // {"code":1001} gives true, {"state":5} gives true, and {"code":200} gives false.
            JSONObject jsonObject = new JSONObject(data);
            if (codeList.contains(jsonObject.optInt("code"))) {
                return true;
            } else if (codeList.contains(jsonObject.optInt("state"))) {
                return true;
            }
        } catch (Exception e) {
            // Any exception, such as a null URL or a response that is not JSON on a monitored
            // path, makes the method return true, so the response is uploaded.
            Log.d(SyMonitorCollectionManager.TAG, "monitorSupportedUpload......");
            return true;
        }
        return false;
    }
}
