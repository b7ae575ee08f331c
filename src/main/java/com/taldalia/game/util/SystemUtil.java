/*
 * Static device and app lookups for reporting: Wi-Fi MAC, tablet check, the SIM operator with its
 * MCC and MNC parts, app version name, build model, brand, release, language and the HTTP user
 * agent. Lookups that can fail return "" instead of throwing.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class SystemUtil {

    /**
     * The Wi-Fi MAC address, or "" when it cannot be read.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the wlan0 interface is read, with its name compared ignoring case.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                // If wlan0 gives no hardware address, the loop stops and the WifiManager value is
                // tried instead.
                if (bytes == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Each byte becomes two upper-case hex digits followed by a colon; for
                    // example, bytes 0A and 1B give "0A:1B:" before the trailing colon is cut.
                    sb.append(String.format("%02X:", b));
                }
                // An empty address gives "" instead of a substring call with a negative end.
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
            // Reached when no wlan0 interface is listed or when it has no address.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isPad(Context context) {
        // The large and xlarge screen size classes count as a pad; small and normal do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getMcc(Context context) {
        String operator = getSimOperator(context);
        // The operator string is MCC followed by MNC, so "12345" gives MCC "123" and MNC "45";
        // anything shorter than three characters gives "".
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = getSimOperator(context);
        // Needs more than three characters, so a three-character operator has an MCC but an empty
        // MNC.
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // The http.agent system property may be unset, and then "" is returned.
        return agent == null ? "" : agent;
    }
}
