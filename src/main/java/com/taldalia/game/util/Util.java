/*
 * Reads an int manifest meta-data value, falling back to 0 when the package info cannot be read or
 * there is no meta-data bundle, and gets device identifiers by handing each call to the
 * ApplicationInformationUtils singleton. getStringParams turns a null map, a missing key or a null
 * value into "", so callers need no null checks on the result.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fendavel.tools.ApplicationInformationUtils;

import java.util.Map;

public class Util {

    /**
     * An int manifest meta-data value, or 0 when it is absent.
     */
    public static int getIntDataFromXML(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getOaid() {
        return ApplicationInformationUtils.getInstance().getOaid();
    }

    public static String getAndroidID(Context context) {
        return ApplicationInformationUtils.getInstance().getAndroidId(context);
    }

    public static String getImei(Context context) {
        return ApplicationInformationUtils.getInstance().getImei(context);
    }

    public static String getStringParams(Map<String, String> map, String key) {
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }
}
