/*
 * Holds two process-wide strings, a privacy-policy address and a share link, in static fields that
 * start empty. Setting the privacy address also calls PrivacyActivity.privacyUrlCache() right
 * after the new value is stored.
 */
package com.taldalia.sdk.extension.plugin.data;

import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;

public class MidData {

    //隐私政策地址
    private static String sPrivacyData = "";
    //分享：分享链接
    private static String sShareData = "";

    /**
     * 隐私政策地址
     *
     * @param data 数据
     */
    public static void setPrivacyData(String data) {
        sPrivacyData = data;
        // Runs after the assignment, so anything it reads through getPrivacyData already gets the
        // new address.
        PrivacyActivity.privacyUrlCache();
    }

    public static String getPrivacyData() {
        return sPrivacyData;
    }

    /**
     * 分享链接
     *
     * @param data 链接
     */
    public static void setShareData(String data) {
        sShareData = data;
    }

    public static String getShareData() {
        return sShareData;
    }
}
