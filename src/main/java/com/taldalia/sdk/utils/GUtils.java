/*
 * Static device helpers, currently the Android id.
 */
package com.taldalia.sdk.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device helpers.
 */
public class GUtils {
    /** The device id (Android id), "" when unavailable. */
    public static String getDeviceID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Null from the settings provider becomes "".
            return id == null ? "" : id;
        } catch (Exception e) {
            // Any failure, including a null context, also gives "", so callers never get null.
            return "";
        }
    }
}
