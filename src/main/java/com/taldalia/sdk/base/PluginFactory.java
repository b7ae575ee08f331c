/*
 * Loads SDK configuration and creates plugin objects by numeric type. loadPluginInfo must run
 * first: it parses the plugin XML from assets into a type-to-class-name map, which initPlugin
 * later looks up and instantiates by reflection. The channel and game property files are wrapped
 * as new SDKParams on every call, and manifest meta-data comes from the package manager. One
 * lazily created instance owns the map.
 */
package com.taldalia.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the SDK config from the assets and the manifest, and builds the plugins named in
 * taldalia_plugin_config.xml ({@code <plugin name="class" type="n"/>}: first attribute the class,
 * second the type, as XmlHelper reads it).
 */
public class PluginFactory {
    private static final String TAG = "TaldaLiaSDK";
    private static final String PLUGIN_CONFIG = "taldalia_plugin_config.xml";
    private static final String CHANNEL_CONFIG = "taldalia_channel_config.properties";
    private static final String GAME_CONFIG = "taldalia_game_config.properties";
    private static PluginFactory instance;
    /**
     * Maps a type number to a fully qualified class name; a later plugin tag with the same type
     * replaces the earlier one.
     */
    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        String xml = SDKTools.getAssetConfigs(context, PLUGIN_CONFIG);
        if (xml == null) {
            Log.e(TAG, "fail to load " + PLUGIN_CONFIG);
            return;
        }
        // Cleared only after the asset has loaded, so a missing file keeps the previous map, while
        // a parse error partway through keeps the tags read before it.
        supportedPlugins.clear();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // Attributes are taken by position, not by name: index 1 is parsed as the type
                    // and index 0 is the class name. A non-numeric type throws and ends the whole
                    // parse.
                    supportedPlugins.put(Integer.parseInt(parser.getAttributeValue(1)), parser.getAttributeValue(0));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "bad " + PLUGIN_CONFIG + ": " + e);
        }
        Log.d(TAG, "plugins: " + supportedPlugins);
    }

    public SDKParams getSDKChannelParams(Context context) {
        return new SDKParams(SDKTools.getAssetPropConfig(context, CHANNEL_CONFIG));
    }

    public SDKParams getSDKGameParams(Context context) {
        return new SDKParams(SDKTools.getAssetPropConfig(context, GAME_CONFIG));
    }

    /** The application's meta-data; empty, never null. */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            Log.e(TAG, "getMetaData: " + e);
        }
        return new Bundle();
    }

    /** The plugin of this type, or null when none is configured or it cannot be built. */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            Log.d(TAG, "no plugin of type " + type);
            return null;
        }
        try {
            Class<?> cls = Class.forName(name);
            try {
                // Prefers a constructor taking an Activity and passes it the SDK's context; the
                // no-arg constructor is used only when that one does not exist.
                return cls.getDeclaredConstructor(Activity.class).newInstance(TaldaLiaSDK.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                return cls.getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or a constructor that throws, is
            // logged and becomes null.
            Log.e(TAG, "cannot build plugin " + name + ": " + e);
            return null;
        }
    }
}
