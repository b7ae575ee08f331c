/*
 * Lazily created singleton that asks PluginFactory for the download plugin and keeps whatever it
 * returns.
 */
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.PluginFactory;

/**
 * Holds the download plugin (type 6) when one is configured.
 */
public class TaldaLiaDownload {
    private static TaldaLiaDownload instance;
    private Object plugin;

    private TaldaLiaDownload() {
    }

    public static TaldaLiaDownload getInstance() {
        if (instance == null) {
            instance = new TaldaLiaDownload();
        }
        return instance;
    }

    public void init() {
        // Each call replaces the stored plugin with a fresh result from PluginFactory.
        plugin = PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_DOWNLOAD);
    }
}
