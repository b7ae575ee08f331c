/*
 * Offers four logging methods that all write at debug level under one tag, and only while
 * logSwitch is true. The switch is private, starts false and no method here changes it, so as
 * written every call does nothing.
 */
package com.taldalia.sdkfunnel.utils;

import android.util.Log;

/**
 * log 操作类
 */
public class LogUtils {
    private static boolean logSwitch = false;
    private static final  String TAG = "AcmeFunnel";

    public static void d(String msg) {
        if (logSwitch){
             Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (logSwitch){
             Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (logSwitch){
             Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (logSwitch){
             Log.d(TAG, msg);
        }
    }
}
