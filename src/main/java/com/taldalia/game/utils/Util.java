/*
 * Reads manifest meta-data as text, channel ids from the ad config and the device ANDROID_ID, and
 * updates the password stored for the logged-in account. Lookups that fail return "" rather than
 * null, so callers need no null checks.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.sdk.extension.plugin.utils.AdConfig;

import java.util.List;

public class Util {
    /** A manifest meta-data value as text, "" when absent. */
    public static String getStringDataFromXML(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Any meta-data type is turned into text: an int 100 becomes "100", a boolean true
            // becomes "true".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    /** ad_channel_id of META-INF/LeLanADConfig.json. */
    public static String getADChannelIDFromJSON(Context context) {
        return AdConfig.getChannelDataFromJSON(context, 0);
    }

    /** sc_channel_id of META-INF/LeLanADConfig.json. */
    public static String getChannelIdFromJSON(Context context) {
        return AdConfig.getChannelDataFromJSON(context, 3);
    }

    public static String getDevId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Stores the new password of the logged-in account among the saved accounts. */
    public static void changeSharePreferencesPassword(Activity activity, String newPwd) {
        if (LeLanSDK.getInstance().getLoginData() == null || LeLanSDK.getInstance().getLoginData().getData() == null) {
            // With no logged-in account nothing is changed.
            return;
        }
        String accountId = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
        List<SelectPhone> list = SharedPreferencesUtils.getSelectBean(activity, UserUtils.KEY);
        // Every entry with the logged-in id gets the new password, and the list keeps its order.
        for (SelectPhone phone : list) {
            if (accountId != null && accountId.equals(phone.getAccount_id())) {
                phone.setPassword(newPwd);
            }
        }
        // Only the preferences list is rewritten; the john.data copy kept by UserUtils is not
        // touched here.
        SharedPreferencesUtils.saveSelectBean(activity, UserUtils.KEY, list);
    }
}
