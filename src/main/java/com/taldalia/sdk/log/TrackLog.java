/*
 * Writes SDK tracking messages both to logcat and, through the LogUtils singleton, to the
 * collected log, always under the tag "TaldaLiaTrackLog". The TRACK_ constants are action names
 * for track, covering pay, login and ad events.
 */
package com.taldalia.sdk.log;

import android.util.Log;

public class TrackLog {
    public static final String TRACK_PAY_SDK_SUCCESS = "pay_sdk_success";
    public static final String TRACK_PAY_RH_ORDER_SUCCESS = "pay_rh_order_success";
    public static final String TRACK_PAY_RH_ORDER_FAIL = "pay_rh_order_fail";
    public static final String TRACK_PAY_SDK_FAIL = "pay_sdk_fail";
    public static final String TRACK_PAY_INVOKE = "pay_invoke";
    public static final String TRACK_AD_LOGIN = "ad_login";
    public static final String TRACK_AD_PAY = "ad_pay";
    public static final String TRACK_AD_INIT = "ad_init";
    public static final String TRACK_AD_REGISTER = "ad_register";
    public static final String TRACK_AD_ACTIVE = "ad_active";
    public static final String TRACK_LOGIN_RH_SUCCESS = "login_rh_success";
    public static final String TRACK_REGISTER_SDK = "login_sdk_register";
    public static final String TRACK_LOGIN_SDK_SUCCESS = "login_sdk_success";
    public static final String TRACK_LOGIN_RH_FAIL = "login_rh_fail";
    public static final String TRACK_LOGIN_SDK_FAIL = "login_sdk_fail";
    public static final String TRACK_LOGIN_INVOKE = "login_invoke";

    private static final String TAG = "TaldaLiaTrackLog";

    /**
     * Each level writes to logcat at debug level whatever its name. The level letter is passed
     * only to writeLog. Unlike TaldaLiaLog, nothing here depends on a debug flag.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Debug,TAG,msg);
    }

    public static void i(String msg) {
        Log.d(TAG, msg);
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Info,TAG,msg);
    }

    public static void w(String msg) {
        Log.d(TAG, msg);
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Warn,TAG,msg);
    }

    public static void e(String msg) {
        Log.d(TAG, msg);
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Error,TAG,msg);
    }

    /**
     * Puts the action in brackets before the text, so track("pay_invoke", "start") gives
     * "[pay_invoke] start", and writes it at debug level to both outputs.
     */
    public static void track(String action,String log){
        String format = String.format("[%s] %s",action,log);
        Log.d(TAG,format);
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Debug,TAG,format);
    }
}
