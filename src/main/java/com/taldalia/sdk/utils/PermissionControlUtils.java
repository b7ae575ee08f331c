package com.taldalia.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.taldalia.sdk.base.PluginFactory;

/**
 * Whether the game closed the SDK's permission requests: manifest meta-data CLOSE_PERMISSION=true,
 * else CLOSE_PERMISSION=true in the channel config.
 */
public class PermissionControlUtils {
    /**
     * The manifest flag wins; the channel config is read only when that flag is missing or false.
     */
    public static boolean isPermissionClosed(Context context) {
        Bundle meta = PluginFactory.getInstance().getMetaData(context);
        if (meta.getBoolean("CLOSE_PERMISSION", false)) {
            return true;
        }
        String value = PluginFactory.getInstance().getSDKChannelParams(context).getString("CLOSE_PERMISSION");
        // The string is trimmed and case-insensitive, so " TRUE " counts; null or any other text
        // means not closed.
        return value != null && "true".equalsIgnoreCase(value.trim());
    }
}
