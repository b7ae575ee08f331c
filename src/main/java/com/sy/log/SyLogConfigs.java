/*
 * Holds the SDK and plugin version strings as public constants.
 */
package com.sy.log;

public class SyLogConfigs {

    public final static String sdkVer="1.1.4";

    public final static String pluginVer="1.0.4";

    public SyLogConfigs(){

    }
}
