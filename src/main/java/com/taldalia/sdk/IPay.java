/*
 * Payment plugin contract: a single call that takes the whole PayParams.
 */
package com.taldalia.sdk;

/**
 * Pay plugin, type 2.
 */
public interface IPay extends IPlugin {
    int PLUGIN_TYPE = 2;

    void pay(PayParams params);
}
