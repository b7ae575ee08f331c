/*
 * Gathers app and device identity values, mostly by delegating to MobileInfoUtil and SystemUtil.
 * The one value computed here is getDevStr, a hex MD5 over the Android ID and build fields. Static
 * and instance methods are mixed, and the instance methods hold no state, so the singleton serves
 * only as an access point.
 */
package com.fendavel.tools.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.taldalia.game.util.MobileInfoUtil;
import com.taldalia.game.util.SystemUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SyStemDataUtils {
    private static final SyStemDataUtils instance = new SyStemDataUtils();

    public static SyStemDataUtils getInstance() {
        return instance;
    }

    public static String getIMEI(Context context) {
        return MobileInfoUtil.getIMEI(context);
    }

    public static String getDeviceBrand() {
        return SystemUtil.getDeviceBrand();
    }

    public static String getSystemModel() {
        return SystemUtil.getSystemModel();
    }

    /**
     * Request time in epoch seconds.
     */
    public static long getCurrentTime(Context context) {
        // Integer division drops the milliseconds, so 12345678 ms becomes 12345. The context is
        // not used.
        return System.currentTimeMillis() / 1000;
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }

    public String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", so getDevStr still gets a defined first field.
        return id == null ? "" : id;
    }

    /**
     * The local device string: MD5 of the Android ID and the hardware build fields, so it stays the
     * same across installs on one device.
     */
    public String getDevStr(Context context) {
        // The "|" separator keeps neighbouring fields from running together: "ab"+"c" and "a"+"bc"
        // give different sources. An empty Android ID still leaves its separator in place.
        String source = getAndroidID(context) + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.BOARD + "|"
                + Build.HARDWARE + "|" + Build.MANUFACTURER + "|" + Build.DEVICE;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8))) {
                // Each of the 16 digest bytes becomes two lower-case hex digits, giving 32
                // characters. %02x keeps leading zeros, so byte 0x0a prints "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Returns "" instead of throwing when MD5 is unavailable.
            return "";
        }
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    public String getMac(Context context) {
        return SystemUtil.getMac(context);
    }

    public String getAppName(Context context) {
        try {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getSystemVersion() {
        return SystemUtil.getSystemVersion();
    }
}
