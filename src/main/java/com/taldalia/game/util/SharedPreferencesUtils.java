/*
 * Forwards key, value and default to PhoneStatusUtils unchanged, so how types are stored and read
 * back is decided entirely there.
 */
package com.taldalia.game.util;

import android.content.Context;

import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;

/**
 * Typed SharedPreferences values, kept in the same file as PhoneStatusUtils' so every reader sees
 * what any writer stored.
 */
public class SharedPreferencesUtils {

    public static void setParam(Context context, String key, Object value) {
        PhoneStatusUtils.setParam(context, key, value);
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        return PhoneStatusUtils.getParam(context, key, defaultValue);
    }
}
