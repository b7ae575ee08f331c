/*
 * Console-and-collector logging front: each level method prints to Logcat under a fixed tag when
 * DEBUGModel is set, and always hands the message to the LogUtils singleton with a one-letter
 * level code.
 */
package com.taldalia.sdk.log;

import android.util.Log;

/**
 * Log类
 */
public class LogImpl {
    //默认打开log
    public static boolean DEBUGModel = true;
    public static String TAG = "TaldaLiaSDK--";

    public static void d(String msg) {
        if (DEBUGModel) {
            Log.d(TAG, msg);
        }
        // Runs outside the DEBUGModel check, so turning the console switch off does not stop
        // collection.
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Debug, TAG, msg);
    }

    public static void i(String msg) {
        if (DEBUGModel) {
            Log.i(TAG, msg);
        }
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Info, TAG, msg);
    }

    public static void w(String msg) {
        if (DEBUGModel) {
            Log.w(TAG, msg);
        }
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Warn, TAG, msg);
    }

    public static void e(String msg) {
        if (DEBUGModel) {
            Log.e(TAG, "TaldaLiaSDK_ErrorMessage: " + msg);
        }
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Error, TAG, msg);
    }

}
