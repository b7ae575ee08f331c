/*
 * Builds a canonical query string from a map of parameters. The entries are sorted by key with
 * MapKeyComparator, keys and values are percent-encoded as UTF-8, and the pairs are joined as
 * key=value with &. urlEncoded adjusts URLEncoder's form encoding for spaces, '*' and '~'.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.utils.MapKeyComparator;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class URLSortAndEncode {
    /**
     * 将mataData按key排序并 encode 编码，组成AppId=''&AppSecret=''&ChannelId=''
     * 参数类型 例如：AppId=xxx&AppSecret=xxx
     *
     * @param metaData mataData
     * @return
     */
    public static String encrypt(Map<String, String> metaData) {
        StringBuilder ecodeSign = new StringBuilder();
        Map<String, String> sortmap = sortMapByKey(metaData);
        // A null or empty map gives "".
        if (sortmap == null) {
            return "";
        }
        Set<Map.Entry<String, String>> metaDataset = sortmap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = metaDataset.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            // Only an entry that still has a successor gets a trailing "&", so the string never
            // ends with one. An empty or null value produces "key=" with nothing after it.
            if (iterator.hasNext()) {
                ecodeSign.append(urlEncoded(next.getKey()) + "=" + (TextUtils.isEmpty(next.getValue()) ? "" : urlEncoded(next.getValue())) + "&");
            } else {
                ecodeSign.append(urlEncoded(next.getKey()) + "=" + (TextUtils.isEmpty(next.getValue()) ? "" : urlEncoded(next.getValue())));
            }
        }
        return ecodeSign.toString();
    }

    /**
     * UTF-8 URLEncoder
     *
     * @param param
     * @return
     */
    private static String urlEncoded(String param) {
        try {
            // URLEncoder already turns a literal '+' into %2B, so replacing "+" converts only
            // encoded spaces. For example, "a b*~" becomes "a+b*%7E" from URLEncoder and then
            // "a%20b%2A~". Any failure, such as a null input, yields "".
            return URLEncoder.encode(param, "UTF-8").replace("*", "%2A").replace("+", "%20").replace("%7E", "~");
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "URLSortAndEncode urlEncode Exception=" + e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 用MapKeyComparator对map按key排序
     *
     * @param map
     * @return
     */
    private static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // Keys that the comparator treats as equal collapse into a single TreeMap entry.
        Map<String, String> sortMap = new TreeMap<String, String>(
                new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }
}
