/*
 * Static holders for the properties values; each setter overwrites the process-wide value.
 */
package com.taldalia.sdk.verify;

/**
 * Values of assets/taldalia.properties (app_name, channel, aid) kept for the ad plugins.
 */
public class ExternalData {
    private static String touTiaoAppName;
    private static String touTiaoChannel;
    private static int touTiaoAid;

    public static void setTouTiaoAppName(String appName) { touTiaoAppName = appName; }
    public static void setTouTiaoChannel(String channel) { touTiaoChannel = channel; }
    public static void setTouTiaoAid(int aid) { touTiaoAid = aid; }
}
