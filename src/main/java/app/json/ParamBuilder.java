/*
 * Builds the signed parameter map for account requests. Caller params are copied as strings, and
 * fixed device and app fields plus a timestamp in seconds are added. All non-null pairs, sorted by
 * key and URL-encoded, then form the string passed to NativeUtils.getSign, and the returned map
 * holds every field plus the sign.
 */
package app.json;

import android.content.Context;
import android.os.Build;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Common parameters and the sign of every LeLan account request (the LeLan form of HttpMap). */
public final class ParamBuilder {
    private static final ParamBuilder instance = new ParamBuilder();

    public static ParamBuilder getInstance() {
        return instance;
    }

    public Map<String, String> buildParams(Map params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                // A null value stays in the map as null and is skipped when the signed string is
                // built below.
                map.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
        Context context = LeLanSDK.getInstance().getContext();
        // These keys are put after the copy, so they overwrite caller values with the same name. A
        // caller "sign" is included in the signed string and then replaced.
        map.put("source_mod", "sdk");
        map.put("os_type", "1");
        map.put("os_ver", Build.VERSION.RELEASE);
        map.put("device_type", Build.BRAND + " " + Build.MODEL);
        if (context != null) {
            map.put("project_id", Util.getStringDataFromXML(context, "LeLanProjectId"));
            map.put("app_id", Util.getStringDataFromXML(context, "LeLanAppId"));
            map.put("android_id", Util.getDevId(context));
        }
        map.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sorted = new StringBuilder();
        try {
            // TreeMap sorts the keys, so the signed string does not depend on HashMap order. For
            // example, ts=1700 and app_id=7 give "app_id=7&ts=1700".
            for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
                if (e.getValue() != null) {
                    sorted.append(sorted.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // URLEncoder writes "*" as "%2A", so it is turned back into "*" before signing.
        map.put("sign", NativeUtils.getSign(context, sorted.toString().replace("%2A", "*"), "YOUR_SIGN_KEY"));
        return map;
    }
}
