/*
 * Holds assorted SDK helpers built on TaldaLiaSDK's shared context and server URL. Instance
 * methods, reached through the lazily created getInstance singleton, cover the environment and
 * manifest-flag checks, screen orientation, and dp/px conversion. The static methods read a named
 * entry from the app's own APK and build a signature. For the signature, parameters are sorted by
 * MapKeyComparator, empty values are dropped, the rest are URL-encoded and joined with "&", and
 * signKey is appended before ShaEncryption.encode.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.MapKeyComparator;
import com.taldalia.sdk.utils.ShaEncryption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MidUtils {
    private static MidUtils instance;

    private MidUtils() {
    }

    public static MidUtils getInstance() {
        if (instance == null) {
            instance = new MidUtils();
        }
        return instance;
    }

    public boolean isDevEnv() {
        String url = TaldaLiaSDK.getInstance().getTaldaLiaServerURL();
        // Any server URL containing "sdk-test" anywhere counts as the dev environment.
        if (url.contains("sdk-test")) {
            return true;
        }
        return false;
    }

    public boolean isAdPayReport() {
        boolean isAdPayReport = false;
        try {
            ApplicationInfo appInfo = TaldaLiaSDK.getInstance().getContext().getPackageManager().
                    getApplicationInfo(TaldaLiaSDK.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Reads the "open_ad_pay_report" meta-data flag. It is false when the flag or all
            // meta-data is absent, or the package lookup fails.
            isAdPayReport = appInfo.metaData != null && appInfo.metaData.getBoolean("open_ad_pay_report", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            TaldaLiaLog.e("isAdPayReport getMetaDataFromXML");
        }
        TaldaLiaLog.d("isAdPayReport:" + isAdPayReport);
        return isAdPayReport;
    }

    /**
     * 判断当前屏幕是否为竖屏
     *
     * @return 是否竖屏
     */
    public boolean isScreenPortrait() {
        // Only ORIENTATION_PORTRAIT returns true; landscape and undefined orientations both return
        // false.
        return Configuration.ORIENTATION_PORTRAIT ==
                TaldaLiaSDK.getInstance().getContext().getResources().getConfiguration().orientation;
    }

    /**
     * 获取APK包中的文件信息
     *
     * @param context
     * @param metaInf
     * @return 文件内容，未找到时为空字符串
     */
    public static String getMetaInfData(Context context, String metaInf) {
        // "" is returned when no entry matches or reading the APK fails.
        String ret = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(sourceDir);
            // 一个APK文件就是一个zip文件，用ZipFile工具查到某个文件指定文件的输入流
            Enumeration em = zipFile.entries();
            while (em.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) em.nextElement();

                // Compares the full entry path inside the archive, including any directory prefix,
                // exactly and case-sensitively.
                if (entry.getName().equals(metaInf)) {
                    // metaInf是你输入的文件名称
                    BufferedReader reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry), StandardCharsets.UTF_8));
                    StringBuffer stringBuffer = new StringBuffer();
                    String line;
                    // readLine drops line terminators, so lines are joined with no separator;
                    // "a\nb" comes back as "ab".
                    while ((line = reader.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                    reader.close();
                    // Returning from inside the loop still runs the finally block, which closes
                    // the zip file.
                    return stringBuffer.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static String generateShaSign(Map<String, String> parameterMap, String signKey) {
        try {
            String encoded = KeyValueSortForHW(parameterMap);
            TaldaLiaLog.d("encoded = " + encoded);
            // signKey is appended directly with no separator; for example, "a=1&b=2" with key K
            // becomes "a=1&b=2K" before hashing.
            encoded = encoded + signKey;
            return ShaEncryption.encode(encoded);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            TaldaLiaLog.e("exception = " + e);
            // An encoding failure yields an empty signature instead of throwing.
            return "";
        }
    }

    /**
     * Entries with empty values are skipped entirely. Keys and values are URL-encoded as UTF-8, so
     * URLEncoder turns a space into "+".
     */
    public static String KeyValueSortForHW(Map<String, String> paramsMap) throws UnsupportedEncodingException {
        StringBuilder content = new StringBuilder();
        //按照key做排序
        Map<String, String> sortedParams = sortMapByKey(paramsMap);
        Set<Map.Entry<String, String>> entrys = sortedParams.entrySet();
        Iterator<Map.Entry<String, String>> iter = entrys.iterator();
        Map.Entry<String, String> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            // Every entry but the last gets a trailing "&", but only if its value is non-empty.
            if (iter.hasNext()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    content.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8") + "=");
                    content.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    content.append("&");
                }
            } else {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    content.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8") + "=");
                    content.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                }
            }

        }
        String encodeStr = content.toString();
        // Removes the "&" left when the final entries are empty; for example, k1="v1", k2="" gives
        // "k1=v1&", which becomes "k1=v1".
        if (encodeStr.endsWith("&")) {
            encodeStr = encodeStr.substring(0, encodeStr.length() - 1);
        }
        Log.d("TaldaLiaSDK_Extra", "generateRsaSign resort str = " + encodeStr);
        return encodeStr;
    }

    public static Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            // Returns null, not an empty map, for null or empty input.
            return null;
        }
        // Key order comes from MapKeyComparator; keys that it compares as equal collapse into a
        // single TreeMap entry.
        Map<String, String> sortedMap = new TreeMap(new MapKeyComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; with density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse; with density 2.75, 100 px gives 36.36 + 0.5 = 36.86, which
        // truncates to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    private void openBrowser(Context context, String config) {
        // 没有 http/https 协议头时补上 https://
        if (!config.startsWith("https://") && !config.startsWith("http://")) {
            config = "https://" + config;
        }
        try {
            Uri uri = Uri.parse(config);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            // The toast uses the SDK's shared context rather than the context passed in.
            Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "URL异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
