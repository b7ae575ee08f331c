/*
 * Callbacks an application proxy implements, one per Application hook.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Application proxy named in the manifest meta-data TALDALIA_APPLICATION_PROXY_NAME or
 * TALDALIA_GAME_APPLICATION; built with its no-argument constructor.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();

    /**
     * The two getters return values, so the proxy can supply its own Resources, or a system
     * service by name.
     */
    Resources onProxyGetResource();

    Object onProxyGetSystemService(String name);
}
