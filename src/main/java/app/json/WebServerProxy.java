/*
 * Maps each account-server call to its ApiEndpoints URL and JsonConversion parser. request picks
 * GET or POST for the URL, the parser turns the reply into a bean, and bean() either returns that
 * bean or builds a failure bean by reflection. Every typed method therefore returns non-null
 * unless reflection fails, while obtainRedDotInfo returns the raw text instead.
 */
package app.json;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.util.net.LeLanHttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The LeLan account server API: each call posts to its ApiEndpoints URL and parses the reply with
 * its JsonConversion parser. A reply that is missing or does not parse gives a bean with code -1.
 */
public final class WebServerProxy {
    /**
     * The code set on every fallback bean; init's builder also uses it.
     */
    public static final int NETWORK_ERROR = -1;

    /**
     * Only a URL whose requestMethods entry is "get" uses GET, with ParamBuilder's signed map. A
     * URL with no entry, or any other value, goes to HttpPostHelper.post with the caller's params
     * as given.
     */
    static String request(Map params, String url) {
        if ("get".equals(ApiEndpoints.requestMethods.get(url))) {
            return LeLanHttpUtils.LeLanHttpGet(url, ParamBuilder.getInstance().buildParams(params));
        }
        return HttpPostHelper.post(params, url);
    }

    /**
     * Returns parsed when it is already a T. A null, or an object of another type, leads to a new
     * T made with its no-arg constructor and given setCode(-1) and setMessage("network error").
     */
    private static <T> T bean(Object parsed, Class<T> type) {
        if (type.isInstance(parsed)) {
            return type.cast(parsed);
        }
        try {
            T bean = type.newInstance();
            type.getMethod("setCode", int.class).invoke(bean, NETWORK_ERROR);
            type.getMethod("setMessage", String.class).invoke(bean, "network error");
            return bean;
        } catch (Exception e) {
            // A type that lacks that constructor or those public setters fails here with
            // IllegalStateException. The tasks' UnsupportedEncodingException catch does not handle
            // this exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only init builds its fallback through LeLanInitInfoBuilder instead of bean(), and it also
     * sets result to false.
     */
    public static LeLanInitInfo init(Map params) throws UnsupportedEncodingException {
        LeLanInitInfo info = JsonConversion.parseLeLanInitInfo(request(params, ApiEndpoints.initUrl));
        return info != null ? info : new LeLanInitInfoBuilder().setCode(NETWORK_ERROR).setMessage("network error")
                .setResult(false).createLeLanInitInfo();
    }

    /** loginType 0 name+password, 1 phone+SMS code, 2 phone register, 3 saved token, 4 one-key. */
    public static LoginData login(Map params, int loginType) throws UnsupportedEncodingException {
        // Indexed by loginType; for example, 3 selects loginByTokenUrl. A value outside 0 to 4
        // throws ArrayIndexOutOfBoundsException before any request is sent.
        String[] urls = {ApiEndpoints.loginUrl, ApiEndpoints.phoneRegLoginUrl, ApiEndpoints.phoneRegUrl,
                ApiEndpoints.loginByTokenUrl, ApiEndpoints.oneKeyLoginUrl};
        return bean(JsonConversion.parseLoginData(request(params, urls[loginType])), LoginData.class);
    }

    public static Allbackinfo getSpecialVerifyCode(Map params) throws UnsupportedEncodingException {
        // Same parse as getVerifyCode, but the request goes to smsSendBarUrl.
        return bean(JsonConversion.parseAllbackInfo(request(params, ApiEndpoints.smsSendBarUrl)), Allbackinfo.class);
    }

    public static Allbackinfo getVerifyCode(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseAllbackInfo(request(params, ApiEndpoints.smsSendUrl)), Allbackinfo.class);
    }

    public static Allbackinfo verifyToken(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseAllbackInfo(request(params, ApiEndpoints.verifyTokenUrl)), Allbackinfo.class);
    }

    public static Announcement obtainAnnouncement(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseAnnouncement(request(params, ApiEndpoints.noticeGetUrl)), Announcement.class);
    }

    /** The raw reply; RedDotPostExecute reads it. */
    public static String obtainRedDotInfo(Map params) throws UnsupportedEncodingException {
        // A null reply becomes an empty string, so the reader always gets a non-null String.
        String reply = request(params, ApiEndpoints.noticeIsShowUrl);
        return reply == null ? "" : reply;
    }

    public static Antiaddiction getAge(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseAntiaddiction(request(params, ApiEndpoints.cardAgeUrl)), Antiaddiction.class);
    }

    public static AuthenticationInfo authenticateRealName(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseAuthenticationInfo(request(params, ApiEndpoints.realCardUrl)), AuthenticationInfo.class);
    }

    public static RealName getRealNameData(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseRealName(request(params, ApiEndpoints.cardInfoUrl)), RealName.class);
    }

    public static Bindphone bindPhone(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseBindPhone(request(params, ApiEndpoints.phoneBindUrl)), Bindphone.class);
    }

    public static RegisterInfo register(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseRegisterInfo(request(params, ApiEndpoints.createAccountUrl)), RegisterInfo.class);
    }

    /**
     * getResetPasswordCode and resetPassword share the ResetPwdInfo parser but call resetPwdUrl
     * and changePwdByNameUrl respectively.
     */
    public static ResetPwdInfo getResetPasswordCode(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseResetPwdInfo(request(params, ApiEndpoints.resetPwdUrl)), ResetPwdInfo.class);
    }

    public static ResetPwdInfo resetPassword(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseResetPwdInfo(request(params, ApiEndpoints.changePwdByNameUrl)), ResetPwdInfo.class);
    }

    public static RefreshToken refreshToken(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseRefreshToken(request(params, ApiEndpoints.refreshTokenUrl)), RefreshToken.class);
    }

    public static WebPayInit getPaySetting(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseWebPayInit(request(params, ApiEndpoints.payInitUrl)), WebPayInit.class);
    }

    public static Allbackinfo queryPayOrder(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseAllbackInfo(request(params, ApiEndpoints.payQueryUrl)), Allbackinfo.class);
    }

    /** The minor-pay check (pay/card/checkAdult): code 0 lets the pay go on. */
    public static Allbackinfo checkNoGrowPay(Map params) throws UnsupportedEncodingException {
        // CheckAdultTask runs this call in its background step.
        return bean(JsonConversion.parseAllbackInfo(request(params, ApiEndpoints.checkAdultUrl)), Allbackinfo.class);
    }

    public static SDKTimeBean getOnlineTime(Map params) throws UnsupportedEncodingException {
        // This is the only call parsed with parseSdkTime; setOnlineTime sends to setDurationUrl
        // and gets back a plain Allbackinfo.
        return bean(JsonConversion.parseSdkTime(request(params, ApiEndpoints.getDurationUrl)), SDKTimeBean.class);
    }

    public static Allbackinfo setOnlineTime(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseAllbackInfo(request(params, ApiEndpoints.setDurationUrl)), Allbackinfo.class);
    }

    public static Allbackinfo uploadStep(Map params) throws UnsupportedEncodingException {
        return bean(JsonConversion.parseAllbackInfo(request(params, ApiEndpoints.monitorUrl)), Allbackinfo.class);
    }

    /** Confirms a scanned QR login code. */
    public static Allbackinfo scanVerify(Map params) throws UnsupportedEncodingException {
        // The URL is joined from baseUrl here, so requestMethods is looked up with that joined
        // string. Unless the map holds that exact key, the call is sent as a POST.
        return bean(JsonConversion.parseAllbackInfo(request(params, ApiEndpoints.baseUrl + "account/qrCodeOauthLogin")), Allbackinfo.class);
    }
}
