/*
 * Holds the SDK's HTTP endpoint addresses as mutable static fields, plus a shared map from URL to
 * request method. setBaseUrl builds most endpoints by appending a path to the given base. It
 * chooses fixed production or test hosts for the pay, monitor, upload, message and
 * notice-visibility endpoints, and records "post" or "get" for most URLs in requestMethods. The
 * derived fields hold no usable endpoint until setBaseUrl has run, and every caller shares the
 * same state.
 */
package app.json;

import java.util.HashMap;

public final class ApiEndpoints {
    /**
     * Assigning this field directly derives nothing; only setBaseUrl fills the other fields.
     */
    public static String baseUrl = "https://pay.gamesdk.example/";

    public static String initUrl = "";

    public static String createAccountUrl = "";

    public static String deviceActUrl = "";

    public static String loginUrl = "";

    public static String phoneRegUrl = "";

    public static String phoneRegLoginUrl = "";

    public static String phoneBindUrl = "";

    public static String changeBindUrl = "";

    public static String loginByTokenUrl = "";

    public static String resetPwdUrl = "";

    public static String changePwdByNameUrl = "";

    public static String realCardUrl = "";

    public static String cardInfoUrl = "";

    public static String refreshTokenUrl = "";

    public static String smsSendUrl = "";

    public static String smsSendBarUrl = "";

    public static String verifyTokenUrl = "";

    public static String payInitUrl = "";

    /**
     * A fixed key rather than a URL, so setBaseUrl never changes it.
     */
    public static final String backupInfoKey = "allbakcinfo";

    public static String payWapUrl = "";

    public static String noticeIsShowUrl = "";

    public static String noticeGetUrl = "";

    public static String cardAgeUrl = "";

    /**
     * The raw map is keyed by full URL string. Entries are only added, so a second setBaseUrl call
     * with another base keeps the first base's keys. payQueryUrl, checkAdultUrl, monitorUrl,
     * uploadUrl, zhanmengMessageUrl, oneKeyLoginUrl, getDurationUrl and setDurationUrl never get
     * an entry, so looking them up returns null.
     */
    public static final HashMap requestMethods = new HashMap(); // Stores URL to method (string) mapping

    public static String monitorUrl = "";

    public static String uploadUrl = "";

    public static String zhanmengMessageUrl = "";

    public static String oneKeyLoginUrl = "";

    public static String getDurationUrl = "";

    public static String setDurationUrl = "";

    public static String payQueryUrl = "";

    public static String checkAdultUrl = "";

    public static void setBaseUrl(String newBaseUrl) {
        baseUrl = newBaseUrl;
        initUrl = baseUrl + "sdk/init";
        createAccountUrl = baseUrl + "account/create";
        deviceActUrl = baseUrl + "device/act";
        loginUrl = baseUrl + "account/login";
        phoneRegUrl = baseUrl + "account/phoneReg";
        phoneRegLoginUrl = baseUrl + "account/phoneRegLogin";
        phoneBindUrl = baseUrl + "phone/bind";
        changeBindUrl = baseUrl + "account/changeBind";
        loginByTokenUrl = baseUrl + "account/loginByToken";
        resetPwdUrl = baseUrl + "account/resetPwd";
        changePwdByNameUrl = baseUrl + "account/changePwdByName";
        realCardUrl = baseUrl + "card/real";
        cardInfoUrl = baseUrl + "card/info";
        refreshTokenUrl = baseUrl + "token/refreshToken";
        smsSendUrl = baseUrl + "sms/send";
        smsSendBarUrl = baseUrl + "sms/sendBAR";
        verifyTokenUrl = baseUrl + "token/verifyToken";
        cardAgeUrl = baseUrl + "card/getAge";
        oneKeyLoginUrl = baseUrl + "account/OneKeyLogin";
        getDurationUrl = baseUrl + "account/getDuration";
        setDurationUrl = baseUrl + "account/setDuration";

        // Environment-specific URLs
        if ("https://api.gamesdk.example/".equals(baseUrl)) { // Production
            payQueryUrl = "https://pay.gamesdk.example/pay/query";
            payInitUrl = "https://pay.gamesdk.example/pay/init";
            payWapUrl = "https://pay.gamesdk.example/pay/wap";
            checkAdultUrl = "https://pay.gamesdk.example/pay/card/checkAdult";
            monitorUrl = "https://api-monitor.gamestudio.example/index.php/monitor/client";
            uploadUrl = "https://sdk-upload.gamestudio.example/sdk/upload";
            zhanmengMessageUrl = "https://api-zm.gamesdk.example/zhanmeng/message";
        } else { // Test environment
            payQueryUrl = "http://test-pay.gamesdk.example/pay/query";
            payInitUrl = "http://test-pay.gamesdk.example/pay/init";
            payWapUrl = "http://test-pay.gamesdk.example/pay/wap";
            checkAdultUrl = "http://test-pay.gamesdk.example/pay/card/checkAdult";
            monitorUrl = "http://test-api.gamestudio.example/index.php/monitor/client";
            uploadUrl = "http://upload-test.gamestudio.example/sdk/upload";
            zhanmengMessageUrl = "http://test-zm.gamesdk.example/zhanmeng/message";
        }

        // This repeats the same environment test. noticeIsShowUrl lives on a separate common host,
        // while noticeGetUrl below stays under baseUrl.
        if ("https://api.gamesdk.example/".equals(baseUrl)) { // Production
            noticeIsShowUrl = "https://api-common.gamesdk.example/notice/isShow";
        } else { // Test environment
            noticeIsShowUrl = "http://test-common-api.gamesdk.example/notice/isShow";
        }
        noticeGetUrl = baseUrl + "notice/get";

        // Populate request methods
        requestMethods.put(initUrl, "post");
        requestMethods.put(createAccountUrl, "post");
        requestMethods.put(deviceActUrl, "post");
        // Login is the only endpoint recorded as "get"; every other key is mapped to "post".
        requestMethods.put(loginUrl, "get");
        requestMethods.put(phoneRegUrl, "post");
        requestMethods.put(phoneRegLoginUrl, "post");
        requestMethods.put(phoneBindUrl, "post");
        requestMethods.put(changeBindUrl, "post");
        requestMethods.put(loginByTokenUrl, "post");
        requestMethods.put(resetPwdUrl, "post");
        requestMethods.put(changePwdByNameUrl, "post");
        requestMethods.put(realCardUrl, "post");
        requestMethods.put(cardInfoUrl, "post");
        requestMethods.put(refreshTokenUrl, "post");
        requestMethods.put(smsSendUrl, "post");
        requestMethods.put(smsSendBarUrl, "post");
        requestMethods.put(verifyTokenUrl, "post");
        // The keys for payInitUrl and payWapUrl are the environment-specific pay hosts chosen
        // above, not paths under baseUrl.
        requestMethods.put(payInitUrl, "post");
        requestMethods.put(cardAgeUrl, "post");
        requestMethods.put(payWapUrl, "post");
        requestMethods.put(noticeIsShowUrl, "post");
        requestMethods.put(noticeGetUrl, "post");
    }
}
