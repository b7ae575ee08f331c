/*
 * Builds two JSON strings of channel and ad settings. One comes from a properties asset read
 * through DataManager, the other from five SDKTools lookups. Both return text rather than objects,
 * so callers get "{}" or a partial object instead of an exception.
 */
package com.fendavel.tools.utils;

import android.content.Context;

import com.sy.log.manager.DataManager;
import com.taldalia.game.util.SDKTools;

import org.json.JSONObject;

import java.util.Map;

public class ChannelADParameterRequestUtils {

    /**
     * The channel config (taldalia_channel_config.properties) as JSON text, "{}" when absent.
     */
    public static String getAssetsProperties(Context context) {
        Map<String, String> config = DataManager.getInstance().getAssetPropConfig(context, "taldalia_channel_config.properties");
        // A null config is replaced with an empty map, so mapToJsonObject never receives null.
        return DataManager.getInstance().mapToJsonObject(config == null ? new java.util.HashMap<String, String>() : config).toString();
    }

    /**
     * The channel ad parameters of META-INF/LeLanADConfig.json as JSON text.
     */
    public static String getChannelADInfo(Context context) {
        JSONObject json = new JSONObject();
        // If a put throws, the keys after it are skipped, so the returned JSON holds only the keys
        // put before the exception.
        try {
            json.put("app_id", SDKTools.getAPChannelIDFromJSON(context));
            json.put("project_id", SDKTools.getProjectIdFromJSON(context));
            json.put("sc_channel_id", SDKTools.getDPChannelIDFromJSON(context));
            json.put("ad_channel_id", SDKTools.getADChannelIDFromJSON(context));
            json.put("ad_extension", SDKTools.getADExtensionFromJSON(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
