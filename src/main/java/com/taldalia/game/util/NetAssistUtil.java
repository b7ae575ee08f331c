/*
 * Turns PhoneStatusUtils' network state into a number and a short name; a lookup that throws
 * becomes NETWORK_NONE.
 */
package com.taldalia.game.util;

import android.content.Context;

import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;

/**
 * Network type: 0 none (or unknown mobile), 1 wifi, 2/3/4 for 2G/3G/4G.
 */
public class NetAssistUtil {
    private static final String[] NAMES = {"none", "wifi", "2g", "3g", "4g"};

    public static int getNetworkType(Context context) {
        try {
            return PhoneStatusUtils.getNetworkState(context);
        } catch (Exception e) {
            return PhoneStatusUtils.NETWORK_NONE;
        }
    }

    public static String getNetworkTypeStr(Context context) {
        int type = getNetworkType(context);
        // Out-of-range values such as -1 or 7 fall back to "none", the same name that index 0
        // gives.
        return type >= 0 && type < NAMES.length ? NAMES[type] : NAMES[0];
    }
}
