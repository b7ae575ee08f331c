/*
 * Builds the string maps that the report client sends. createInitMap and createMonitorMap collect
 * app, channel, SDK, account and device fields from the package, account and device managers, plus
 * a timestamp in seconds, and then merge in the caller's map. createReportMap builds a smaller
 * error-report map with a timestamp in milliseconds. Every call builds a fresh HashMap, so each
 * value is read at the moment of the call.
 */
package com.sy.log.net;

import android.content.Context;
import android.os.Build;

import com.sy.log.SyLogConfigs;
import com.sy.log.manager.AccountManager;
import com.sy.log.manager.DeviceManager;
import com.sy.log.manager.PackagerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Request fields of the report client: the app, channel and device fields every request carries,
 * plus the caller's own.
 */
public class HttpParamsMap {

    public static Map<String, String> createInitMap(Context context, Map<String, String> map) {
        PackagerManager packager = PackagerManager.getInstance();
        Map<String, String> params = new HashMap<>();
        // A null from any getter is stored as a null entry, and HttpUtils.formatParams later drops
        // such entries.
        params.put("effect_id", packager.getEffectId());
        params.put("app_id", packager.getAppId());
        params.put("channel_id", packager.getChannelId());
        params.put("sub_channel_id", packager.getSubChannelId());
        params.put("channel_dealer", packager.getChannelDealer());
        params.put("channel_dealer_id", packager.getChannelDealerId());
        params.put("sdk_ver", SyLogConfigs.sdkVer);
        params.put("plugin_ver", SyLogConfigs.pluginVer);
        params.put("channel_sdk_ver", packager.getSdkVer(context));
        params.put("account_id", AccountManager.getInstance().getAccountId());
        params.put("package_name", packager.getPackageName(context));
        params.put("app_name", packager.getAppName());
        params.put("app_ver", packager.getVersionName(context));
        params.put("app_ver_code", String.valueOf(packager.getVersionCode(context)));
        params.put("android_id", DeviceManager.getInstance().getAndroidID());
        params.put("model", DeviceManager.getInstance().getSystemModel());
        params.put("manufacturer", DeviceManager.getInstance().getManufacturer());
        params.put("os_ver", Build.VERSION.RELEASE);
        // Seconds through integer division, for example 12345 ms becomes "12"; report_time below
        // keeps milliseconds.
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        if (map != null) {
            // Caller fields are added last, so a caller key such as ts or account_id replaces the
            // common value.
            params.putAll(map);
        }
        return params;
    }

    public static Map<String, String> createReportMap(String singularName, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("effect_id", PackagerManager.getInstance().getEffectId());
        params.put("singular_name", singularName);
        params.put("message", message);
        params.put("report_time", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static Map<String, String> createMonitorMap(Context context, Map<String, String> map) {
        // Monitor requests carry exactly the init fields plus the caller's own fields.
        return createInitMap(context, map);
    }
}
