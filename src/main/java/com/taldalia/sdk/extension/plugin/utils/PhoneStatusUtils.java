/*
 * Collects device and network facts for the SDK and keeps small pieces of state in
 * SharedPreferences. The device lookups (IMEI, Android ID, OS release, hardware name and network
 * class) are stateless calls on the given Context or on a system file. Persistence uses three
 * preference files: typed key/values in FILE_NAME, a JSON list of RedialCache entries in
 * "RedialCache", and an activation flag in "AdParamsCache". The last two are reached through
 * static preference handles that are created on first use and shared by every later call. Gson
 * does all JSON conversion, including the map helpers.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.sdk.extension.plugin.bean.RedialCache;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PhoneStatusUtils {

    private static String TAG = "TaldaLiaSDK";

    /**
     * Name of the preferences file behind setParam and getParam, separate from the files used by
     * the redial cache and the activation flag.
     */
    public static final String FILE_NAME = "lanjingling";

    /**
     * Created by whichever of the two redial cache methods runs first, with the Context passed
     * then, and reused by every later call.
     */
    private static SharedPreferences sp;    //缓存失败的接口参数
    /**
     * Created by whichever of the two activation-flag methods runs first, with the Context passed
     * then, and reused by every later call.
     */
    private static SharedPreferences adsp;   //缓存设备激活标记

    /**
     * Returned when there is no ConnectivityManager or no available active network.
     */
    public static final int NETWORK_NONE = 0;

    /**
     * Wifi网络
     */
    public static final int NETWORK_WIFI = 1;

    /**
     * 移动2G网络
     */
    public static final int NETWORK_2G = 2;

    /**
     * 移动3G网络
     */
    public static final int NETWORK_3G = 3;

    /**
     * 移动4G网络
     */
    public static final int NETWORK_4G = 4;

    /**
     * 移动网络
     */
    public static final int NETWORK_MOBILE = 0;

    /**
     * 获取Imei
     */
    public static final String getIMEI(Context context) {
        // Returns "" on Android 10 (Q) and later, when there is no TelephonyManager, or when any
        // exception is thrown, such as a SecurityException without the phone-state permission.
        // Otherwise it returns the platform value, which may itself be null.
        try {
            Log.d("TaldaLiaExtraProxy", "LeLanSDK MobileInfoUtil getIMEI");
            String imei = "";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // getImei exists from API 26 (O); older releases use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = telephonyManager.getImei();
                    } else {
                        imei = telephonyManager.getDeviceId();
                    }
                    return imei;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取AndroidId
     */
    public static final String getAndroidId(Context context) {
        // Reads the "android_id" key through the Settings.System table and returns null when that
        // key is absent.
        return Settings.System.getString(context.getContentResolver(),
                "android_id");
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkState(Context context) {
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return NETWORK_NONE;
        }

        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        // A Wi-Fi network that is connected or still connecting takes precedence, and only
        // otherwise is the cellular network type consulted.
        if (activeNetwork != null && activeNetwork.isAvailable()) {

            NetworkInfo wifiInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiInfo) {
                NetworkInfo.State state = wifiInfo.getState();
                if (null != state) {
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {
                        return NETWORK_WIFI;
                    }
                }
            }

            // 不是wifi，则按移动网络类型判断 2G / 3G / 4G
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Cases are TelephonyManager network types, and the trailing comments give
            // typical throughput. Unlisted codes return NETWORK_MOBILE, which is 0 like
            // NETWORK_NONE, so callers see 0 both for no network and for an unrecognised mobile
            // type.
            int networkType = mTelephonyManager.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 14 kbps
                case TelephonyManager.NETWORK_TYPE_IDEN: // ~ 14 kbps
                {
                    return NETWORK_2G;
                }

                // 3G网络
                case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 2000-14000 kbps
                case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                {
                    return NETWORK_3G;

                }

                // 4G网络
                case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                {
                    return NETWORK_4G;
                }

                default:
                    return NETWORK_MOBILE;
            }

        }
        return NETWORK_NONE;

    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        // Falls back to the literal "unknow" only when the release string is null.
        if (Build.VERSION.RELEASE != null) {
            return Build.VERSION.RELEASE;
        }
        return "unknow";
    }

    /**
     * 存储扩展数据（SharedPreferences）
     */
    public static void setParam(Context context, String key, Object value) {
        // The branch is chosen by the runtime simple class name of the boxed value, so 5 gives
        // "Integer" and goes to putInt. A null value is treated as a String, and putString with
        // null removes the key. A value of any other type, such as Double, matches no branch and
        // nothing is stored, although commit still runs.
        String valueClassName = "String";
        if (null != value) {
            valueClassName = value.getClass().getSimpleName();
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit();
        if (valueClassName.equals("String")) {
            edit.putString(key, (String) value);
        } else if (valueClassName.equals("Integer")
                || valueClassName.equals("int")) {
            edit.putInt(key, (int) value);
        } else if (valueClassName.equals("Boolean")
                || valueClassName.equals("boolean")) {
            edit.putBoolean(key, (boolean) value);
        } else if (valueClassName.equals("Float")
                || valueClassName.equals("float")) {
            edit.putFloat(key, (float) value);
        } else if (valueClassName.equals("Long")
                || valueClassName.equals("long")) {
            edit.putLong(key, (long) value);
        }
        // commit writes synchronously, and its success result is discarded.
        edit.commit();
    }

    /**
     * 获取扩展数据（SharedPreferences）
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        // The default value's type picks the getter, so callers must pass a default of the same
        // type that was stored. Reading a key stored as another type throws ClassCastException
        // from SharedPreferences. A null default reads as a String, and a default of an
        // unsupported type returns null.
        String valueClassName = "String";
        if (null != defaultValue) {
            valueClassName = defaultValue.getClass().getSimpleName();
        }
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        if (valueClassName.equals("String")) {
            return prefs.getString(key, (String) defaultValue);
        } else if (valueClassName.equals("Integer")
                || valueClassName.equals("int")) {
            return prefs.getInt(key, (int) defaultValue);
        } else if (valueClassName.equals("Boolean")
                || valueClassName.equals("boolean")) {
            return prefs.getBoolean(key, (boolean) defaultValue);
        } else if (valueClassName.equals("Float")
                || valueClassName.equals("float")) {
            return prefs.getFloat(key, (float) defaultValue);
        } else if (valueClassName.equals("Long")
                || valueClassName.equals("long")) {
            return prefs.getLong(key, (long) defaultValue);
        }
        return null;
    }

    /**
     * 随机生成带校验位的IMEI号（以"Sy"开头）
     */
    public static String createIMEI() {

        // Each half is in 1000000..9999999, so digits always has 14 decimal digits and no leading
        // zero.
        String digits = (new Random().nextInt(9000000) + 1000000)
                + ""
                + (new Random().nextInt(9000000) + 1000000);
        char[] cs = digits.toCharArray();

        // 对应的偶数位的求和(偶数是按下标去理解的)
        int evenSum = 0;
        // 对应的奇数位的对应值*2的各位相加的总和
        int oddSum = 0;
        // Luhn check: digits at odd indices are doubled and their digit sums are added, while
        // digits at even indices are added as they are. For "10000001000000", evenSum is 1 (index
        // 0) and oddSum is 2 (index 7 doubled), giving a total of 3, so checkDigit = 10 - 3 = 7.
        for (int i = 0; i < cs.length; i++) {
            int curr = Integer.parseInt(cs[i] + "");
            // 偶数
            if (i % 2 == 0)
                evenSum += curr;
                // 奇数
            else {
                int doubled = curr * 2;
                int tens = doubled / 10;
                int ones = doubled % 10;
                oddSum += tens + ones;
            }
        }
        // The remainder is 0..9, so this value is 1..10, and 10 is mapped to 0 below.
        int checkDigit = 10 - (evenSum + oddSum) % 10;

        // 校验和，最后的一位
        if (checkDigit == 10)
            // 如果刚好能取到模
            checkDigit = 0;

        // The result has 17 characters: the "Sy" prefix, 14 digits and one check digit, for
        // example "Sy100000010000007".
        return "Sy" + digits + "" + checkDigit;
    }

    //缓存打点失败的参数
    public static void storeParamsToCache(Context context, List<RedialCache> datas) {
        if (null == sp) {
            sp = context.getSharedPreferences("RedialCache", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = sp.edit();
        Gson gson = new Gson();
        // The whole list is written as one JSON string that replaces whatever was stored before,
        // so callers must pass the full list they want kept. A null list is serialized as "null".
        String gsonStr = gson.toJson(datas);
        edit.putString("RedialCache", gsonStr);
        edit.commit();
    }

    //获取打点失败的参数缓存
    public static List<RedialCache> getParamsFromeCache(Context context) {
        List<RedialCache> redialCaches = new ArrayList<>();
        if (null == sp) {
            sp = context.getSharedPreferences("RedialCache", Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        String gsonStr = sp.getString("RedialCache", "");
        // When nothing has been stored yet, the result is a new empty list. If "null" was stored,
        // Gson returns null, so callers can receive null here.
        if (gsonStr.equals("")) return redialCaches;
        // The TypeToken carries the generic element type, so Gson builds RedialCache objects
        // instead of plain maps.
        redialCaches = gson.fromJson(gsonStr, new TypeToken<List<RedialCache>>() {
        }.getType());
        return redialCaches;
    }



    //标记当前设备已激活
    public static void storeActiveDeviceFlag(Context context) {
        if (null == adsp) {
            adsp = context.getSharedPreferences("AdParamsCache", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = adsp.edit();

        edit.putString("activeFlag", "yes");
        edit.commit();
    }

    //获取当前设备的激活标记
    public static String getActiveDeviceFlag(Context context) {
        if (null == adsp) {
            adsp = context.getSharedPreferences("AdParamsCache", Context.MODE_PRIVATE);
        }
        // Returns "yes" once storeActiveDeviceFlag has run, otherwise "".
        return adsp.getString("activeFlag", "");
    }

    public static String mapToGSON(Map<String, String> map) {
        Gson gson = new Gson();

        // Produces a JSON object, which gsonToMap turns back into a map.
        return gson.toJson(map);
    }

    public static Map<String, String> gsonToMap(String paramsStr) {
        Gson gson = new Gson();
        // Malformed JSON throws Gson's JsonSyntaxException, which is not caught here. A null or
        // empty input returns null.
        return gson.fromJson(paramsStr, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static String getHardwareModel() {
        String hardware = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String text;
            while ((text = br.readLine()) != null) {
                // Splits on a colon followed by whitespace, so "Hardware\t: XYZ" yields
                // ["Hardware\t", "XYZ"]. A line without such a separator yields one element and is
                // skipped.
                String[] array = text.split(":\\s+");
                if (array.length < 2) continue;
                // The first line whose trimmed, lowercased key is "hardware" supplies the value.
                if (array[0].trim().toLowerCase().equals("hardware")) {
                    hardware = array[1];
                    break;
                }
            }
            br.close();
        } catch (IOException evt) {
            evt.printStackTrace();
        }
        // When no such line exists or the file cannot be read, Build.HARDWARE is returned instead.
        if (!TextUtils.isEmpty(hardware)) {
            return hardware;
        } else {
            return Build.HARDWARE;
        }
    }
}
