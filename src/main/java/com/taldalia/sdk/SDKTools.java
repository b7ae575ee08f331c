/*
 * Static helpers: a toast shown only in develop mode, a blank-string test, a config lookup across
 * game, manifest and channel sources, and two readers for bundled assets. A missing asset never
 * throws out of these readers; they return an empty map or null instead.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.taldalia.sdk.base.PluginFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Config and asset helpers of the SDK.
 */
public class SDKTools {
    /** Develop mode: set when TALDALIA_SERVER_URL is the test server; shows developer toasts. */
    public static boolean isDevelop = false;

    public static void showDevelopToast(Context context, String msg) {
        // Needs both develop mode and a non-null context, and otherwise does nothing.
        if (isDevelop && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isNullOrEmpty(String str) {
        // Whitespace counts as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * A config value by key: valType 1 from the game config, 2 from the manifest meta-data, else
     * from the channel config. "" when absent.
     */
    public static String getConfig(Context context, String key, int valType) {
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        String value;
        if (valType == 1) {
            SDKParams game = PluginFactory.getInstance().getSDKGameParams(context);
            value = game.getString(key);
        } else if (valType == 2) {
            // The SDK's cached values are preferred, and PluginFactory is read only when the cache
            // is null.
            Bundle meta = sdk.getMetaData() != null ? sdk.getMetaData() : PluginFactory.getInstance().getMetaData(context);
            // Non-string meta-data is converted to text, so an integer 100 comes back as "100".
            value = meta.get(key) == null ? null : String.valueOf(meta.get(key));
        } else {
            SDKParams channel = sdk.getChannelInfo() != null ? sdk.getChannelInfo() : PluginFactory.getInstance().getSDKChannelParams(context);
            value = channel.getString(key);
        }
        return value == null ? "" : value;
    }

    /** The asset's properties, keys and values trimmed; empty when the asset is missing. */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties properties = new Properties();
            // Reading through a UTF-8 reader keeps non-ASCII values intact, while Properties.load
            // on a raw stream would read ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String key : properties.stringPropertyNames()) {
                // Properties keeps a value's trailing spaces, and trim removes them, so "key = v "
                // gives "v".
                map.put(key.trim(), properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /** The asset's whole text, or null when it cannot be read. */
    public static String getAssetConfigs(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The loop stops when read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
