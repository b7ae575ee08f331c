package com.taldalia.sdk;

/**
 * One product of a channel's product query (ITaldaLiaSDKListener.onProductQueryResult); no channel
 * here answers product queries.
 */
public class ProductQueryResult {
}
