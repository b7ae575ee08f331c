/*
 * Static store that passes every read and write on to PhoneStatusUtils.
 */
package com.taldalia.sdk.utils;

import android.content.Context;

import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;

/**
 * SDK key-value store; the same file as PhoneStatusUtils, typed by the value's class.
 */
public class SharedPreferencesUtils {
    public static void setParam(Context context, String key, Object value) {
        PhoneStatusUtils.setParam(context, key, value);
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        // The default value's type decides how the stored value is read.
        return PhoneStatusUtils.getParam(context, key, defaultValue);
    }
}
