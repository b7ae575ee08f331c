/*
 * Holds the three report endpoint URLs as static strings. They stay empty until
 * initWebConfiguration picks a host for the environment and appends the fixed paths. Requests sent
 * before that call fail with a malformed-URL error.
 */
package com.sy.log.net;

import com.sy.log.common.EnvironmentNum;

/**
 * Report endpoints per environment; set by initWebConfiguration.
 */
public class HttpWebApi {
    public static String WEB_API_HITBUG_INIT = "";
    public static String WEB_API_HITBUG_ERROR_UPLOAD = "";
    public static String WEB_API_SDK_MONITOR_COLLECT = "";

    public static void initWebConfiguration(EnvironmentNum environmentNum) {
        String host;
        if (environmentNum == EnvironmentNum.DEV) {
            host = "http://hitbug-test.sdkvendor.example";
        } else if (environmentNum == EnvironmentNum.OVERSEA_PRODUCE) {
            host = "https://hitbug-global.sdkvendor.example";
        } else {
            host = "https://hitbug.sdkvendor.example";
        }
        WEB_API_HITBUG_INIT = host + "/hitbug/init";
        WEB_API_HITBUG_ERROR_UPLOAD = host + "/hitbug/error/upload";
        WEB_API_SDK_MONITOR_COLLECT = host + "/hitbug/monitor/collect";
    }
}
