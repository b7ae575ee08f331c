/*
 * Declares an ad plugin contract that loads and shows ads per placement and reports results
 * through a listener.
 */
package com.taldalia.sdk;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;

public interface IAdPublisher extends IPlugin {
    int PLUGIN_TYPE = 8;
    void loadAd(String placement, ResultListener callback);
    void showAd(String placement, ResultListener callback);

    boolean ifLoaded(String method);

}
