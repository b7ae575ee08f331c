/*
 * Lazily created singleton that forwards share requests and activity results to the share plugin
 * built by PluginFactory. init must run first; until then, or when no plugin exists, share only
 * logs and onActivityResult is ignored.
 */
package com.taldalia.sdk.plugin;

import android.content.Intent;

import com.taldalia.sdk.IShare;
import com.taldalia.sdk.ShareParams;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Share facade over the share plugin (type 4); without one every call does nothing.
 */
public class TaldaLiaShare {
    private static TaldaLiaShare instance;
    private IShare sharePlugin;

    private TaldaLiaShare() {
    }

    public static TaldaLiaShare getInstance() {
        if (instance == null) {
            instance = new TaldaLiaShare();
        }
        return instance;
    }

    public void init() {
        // The factory result is cast to IShare, so the configured share plugin must implement it.
        sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SHARE);
    }

    public void share(ShareParams params) {
        if (sharePlugin == null) {
            TaldaLiaLog.d("TaldaLiaShare share: no share plugin");
            return;
        }
        sharePlugin.share(params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sharePlugin != null) {
            // Forwarded so the plugin can finish a share that went through another activity.
            sharePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
