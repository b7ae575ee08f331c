/*
 * Static methods return channel fields through AdConfig, and the platform from the channel JSON.
 * Instance methods look keys up in asset properties files through DataManager, so a missing file
 * or key becomes an empty string.
 */
package com.taldalia.game.util;

import android.content.Context;

import com.sy.log.manager.DataManager;
import com.taldalia.sdk.extension.plugin.utils.AdConfig;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the ids of META-INF/LeLanADConfig.json and the channel and game config assets.
 */
public class SDKTools {
    private static final SDKTools instance = new SDKTools();

    public static SDKTools getInstance() {
        return instance;
    }

    public static String getPlatformFromJSON(Context context) {
        try {
            // Falls back to "android" when the field is missing, when the channel text is not
            // valid JSON, and when getChannel throws.
            return new JSONObject(AdConfig.getChannel(context)).optString("platform", "android");
        } catch (Exception e) {
            return "android";
        }
    }

    public static String getAPChannelIDFromJSON(Context context) {
        // Each of these getters only passes its own fixed index to
        // AdConfig.getChannelDataFromJSON; what each index selects is decided there.
        return AdConfig.getChannelDataFromJSON(context, 1);
    }

    public static String getProjectIdFromJSON(Context context) {
        return AdConfig.getChannelDataFromJSON(context, 2);
    }

    public static String getDPChannelIDFromJSON(Context context) {
        return AdConfig.getChannelDataFromJSON(context, 3);
    }

    public static String getADExtensionFromJSON(Context context) {
        return AdConfig.getChannelDataFromJSON(context, 4);
    }

    public static String getADChannelIDFromJSON(Context context) {
        return AdConfig.getChannelDataFromJSON(context, 0);
    }

    /**
     * A value of taldalia_channel_config.properties, or "".
     */
    public String getAppointParams(Context context, String key) {
        return get(context, "taldalia_channel_config.properties", key);
    }

    /**
     * The encoded TALDALIA_PUBLICKEY of taldalia_game_config.properties.
     */
    public String getPublicKey(Context context) {
        return get(context, "taldalia_game_config.properties", "TALDALIA_PUBLICKEY");
    }

    private static String get(Context context, String file, String key) {
        // A null config map and a missing key both end as "", so callers never get null.
        Map<String, String> config = DataManager.getInstance().getAssetPropConfig(context, file);
        String value = config == null ? null : config.get(key);
        return value == null ? "" : value;
    }
}
