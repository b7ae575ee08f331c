/*
 * Reads the advertising id through reflection, so this works whether or not Play services is
 * packaged, and returns "" when the class is absent, the id is null or any call fails.
 */
package com.taldalia.game.util;

import android.content.Context;

/**
 * Google advertising id through Play services when the app ships them; blocking, so off the main
 * thread only.
 */
public class DeviceUtils {
    public static String getGoogleAdId(Context context) {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            // getAdvertisingIdInfo is static, so invoke takes null as its target.
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Object id = info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
