/*
 * Builds a query string whose entries are ordered by MapKeyComparator. Each key and value is
 * percent-encoded as UTF-8, with spaces written as %20 rather than +. Pairs are joined with &.
 */
package com.taldalia.sdkfunnel.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.utils.MapKeyComparator;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class URLSortEncode {
    public static String encrypt(Map<String, String> paramsMap) {
        StringBuilder builder = new StringBuilder();
        Map<String, String> sortMap = URLSortEncode.sortMapByKey(paramsMap);
        Iterator<Map.Entry<String, String>> iterator = sortMap.entrySet().iterator();
        Map.Entry<String, String> entry;

        while (iterator.hasNext()) {
            entry = iterator.next();
            // Only entries that are not last get a trailing &, e.g. two entries k1=v1 and k2=a b
            // give k1=v1&k2=a%20b. A null value encodes to an empty string.
            if (iterator.hasNext()) {
                builder.append(urlEncoded(entry.getKey()) + "=");
                builder.append(TextUtils.isEmpty(urlEncoded(entry.getValue())) ? "" : urlEncoded(entry.getValue()));
                builder.append("&");
            } else {
                builder.append(urlEncoded(entry.getKey()) + "=");
                builder.append(TextUtils.isEmpty(urlEncoded(entry.getValue())) ? "" : urlEncoded(entry.getValue()));
            }
        }
        return builder.toString();
    }

    /**
     * URLEncoder output is adjusted, e.g. "a b*~" becomes "a+b*%7E" and then "a%20b%2A~". A null
     * input makes encode throw, which is caught, so the method returns "".
     */
    private static String urlEncoded(String str) {
        String s = "";
        try {
            s = URLEncoder.encode(str, "UTF-8");
            s = s.replace("*", "%2A");
            s = s.replace("+", "%20");
            s = s.replace("%7E", "~");
        } catch (Exception e) {
            Log.d("AcmeSDK", "URLSortEncode urlEncode Exception=" + e);
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 使用 Map按key进行排序
     */
    private static Map<String, String> sortMapByKey(Map<String, String> map) {
        // Returns null for null or empty input, so encrypt needs a non-empty map.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }
}
