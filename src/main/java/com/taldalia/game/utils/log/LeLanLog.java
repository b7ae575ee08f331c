/*
 * Writes debug and error logs under the public TAG, which any code may reassign for later calls;
 * null messages are logged as "null".
 */
package com.taldalia.game.utils.log;

import android.util.Log;

public final class LeLanLog {
    public static String TAG = "LeLanSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
