/*
 * Public static string settings with default values, none final, so any code can reassign them and
 * change them for the whole process.
 */
package com.taldalia.sdk.extension.plugin.config;

public class TaldaLiaExtraConfig {

    public static String DEVICE_ID = "SY";

    public static String SC_PROJECT_ID = "0";

    public static String SC_APP_ID = "0";

    public static String SC_AD_CHANNEL_ID = "0";

    public static String SC_AD_EXTENSION = "";

    public static String PRIVATE_kEY = "YOUR_PRIVATE_KEY";
}
