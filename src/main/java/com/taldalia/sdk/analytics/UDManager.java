/*
 * Builds a device-info payload and posts device or role-event maps to two endpoints under a
 * caller-given base URL. collectDeviceInfo fills a UDevice's map, and submitDeviceInfo and
 * submitUserInfo append their path and call post, which signs the map and then sends it. A single
 * shared instance is created lazily by the first getInstance call.
 */
package com.taldalia.sdk.analytics;

import android.app.Activity;
import android.os.Build;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.extension.plugin.utils.URLSortAndEncode;
import com.taldalia.sdk.utils.GUtils;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import java.util.Map;

/**
 * Collects device info and posts device info and role events to the analytics URL
 * ({url}/addDevice, {url}/addUserLog), signed with the app key.
 */
public class UDManager {
    private static UDManager instance;

    public static UDManager getInstance() {
        if (instance == null) {
            instance = new UDManager();
        }
        return instance;
    }

    public UDevice collectDeviceInfo(Activity context, int appID, int channelID, int subChannelID) {
        UDevice device = new UDevice();
        device.params.put("appID", String.valueOf(appID));
        device.params.put("channelID", String.valueOf(channelID));
        device.params.put("subChannelID", String.valueOf(subChannelID));
        device.params.put("deviceID", GUtils.getDeviceID(context));
        device.params.put("deviceType", Build.MODEL);
        // Prefixes the OS release, so a release of "13" gives "Android 13".
        device.params.put("deviceOS", "Android " + Build.VERSION.RELEASE);
        return device;
    }

    public void submitDeviceInfo(Activity context, String url, String appKey, UDevice device) {
        post(context, url + "/addDevice", appKey, device.params);
    }

    public void submitUserInfo(Activity context, String url, String appKey, UUserLog log) {
        post(context, url + "/addUserLog", appKey, log.params);
    }

    private void post(Activity context, String url, String appKey, Map<String, String> params) {
        // The sign is computed over the encoded map before the "sign" key exists, then written
        // back into that same map, so the caller's UDevice or UUserLog map is changed by the call.
        params.put("sign", NativeUtils.getSign(context, URLSortAndEncode.encrypt(params), appKey));
        TaldaLiaHttpUtils.httpPost(url, params);
    }
}
