/*
 * Share plugin contract, where onActivityResult lets the plugin receive the activity results
 * passed to it.
 */
package com.taldalia.sdk;

import android.content.Intent;

/**
 * Share plugin, type 4.
 */
public interface IShare extends IPlugin {
    int PLUGIN_TYPE = 4;

    void share(ShareParams params);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
