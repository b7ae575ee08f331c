/*
 * Holds the device-info key/value map that UDManager fills and posts.
 */
package com.taldalia.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Device info sent once at init when TaldaLia analytics is on.
 */
public class UDevice {
    final Map<String, String> params = new HashMap<>();
}
