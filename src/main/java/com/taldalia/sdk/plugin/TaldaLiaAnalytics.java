/*
 * Lazily created singleton that asks PluginFactory for the analytics plugin and keeps whatever it
 * returns.
 */
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.PluginFactory;

/**
 * Holds the analytics plugin (type 5) when one is configured.
 */
public class TaldaLiaAnalytics {
    private static TaldaLiaAnalytics instance;
    private Object plugin;

    private TaldaLiaAnalytics() {
    }

    public static TaldaLiaAnalytics getInstance() {
        if (instance == null) {
            instance = new TaldaLiaAnalytics();
        }
        return instance;
    }

    public void init() {
        // Each call replaces the stored plugin with a fresh result from PluginFactory.
        plugin = PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_ANALYTICS);
    }
}
