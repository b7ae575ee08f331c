/*
 * Passes the IMEI lookup straight through to PhoneStatusUtils.getIMEI with the given context.
 */
package com.taldalia.game.util;

import android.content.Context;

import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;

public class MobileInfoUtil {
    public static String getIMEI(Context context) {
        return PhoneStatusUtils.getIMEI(context);
    }
}
