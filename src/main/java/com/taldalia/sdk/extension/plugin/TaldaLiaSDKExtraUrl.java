/*
 * Collects the endpoint strings the plugin uses for reports, ad parameters and services. Entries
 * beginning with a slash are paths to be joined to a host; the rest are full URLs, with test and
 * production variants listed side by side.
 */
package com.taldalia.sdk.extension.plugin;

public class TaldaLiaSDKExtraUrl {
    /**
     * The only non-final field, so code can reassign the report base at runtime.
     */
    public static String BASE_REPORT_URL = "http://upload-test.sdk.example/upload";

    public static final String LOGIN_ACTION_REPORT_URL = "/upload/login";
    public static final String PAY_ACTION_REPORT_URL = "/upload/pay";
    public static final String DEVICE_ACTION_REPORT_URL = "/upload/act";

    public static final String AD_PARAMETER_URL_TEST = "http://upload-test.sdk.example/huawei/log";
    public static final String AD_PARAMETER_URL = "https://upload.sdk.example/huawei/log";
    public static final String CHANNEL_AD_PARAMETER_URL_TEST = "http://upload-test.sdk.example/report/log";
    public static final String CHANNEL_AD_PARAMETER_URL = "https://upload.sdk.example/report/log";

    //资源切换
    public static final String GET_RESOURCE_SWITCH_URL = "/package/getArtSourceConfig";

    //QQ群检测
    public static final String GET_QQ_GROUP_CHAT_URL = "/qqgroup/getQqGroupChat";
    /**
     * The test variant is a full URL, while the entry above it is only a path.
     */
    public static final String GET_QQ_GROUP_CHAT_URL_TEST = "http://test.sdk.example/qqgroup/getQqGroupChat";

    //切支付
    public static final String YSDK_CUT_PAYMENT_URL = "http://test.sdk.example/pay/isCut";

    //检测支付
    public static final String CHECK_PAY_STATUS = "/pay/checkPayStatus";
}
