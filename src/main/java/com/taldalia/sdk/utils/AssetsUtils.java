/*
 * Reads app_name, channel and aid from the taldalia.properties asset into ExternalData, through a
 * lazily created singleton whose getInstance has no locking.
 */
package com.taldalia.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.ExternalData;

import java.io.IOException;
import java.util.Properties;

public class AssetsUtils {
    private static AssetsUtils instance;

    public static AssetsUtils getInstance() {
        if (instance == null) {
            instance = new AssetsUtils();
        }
        return instance;
    }

    /**
     * Loads app_name, channel and aid from assets/taldalia.properties. A missing file is caught as
     * an IOException, and then none of the values are set.
     */
    public void getFromAssets(Context context) {
        Properties properties = new Properties();
        try {
            TaldaLiaLog.d("TaldaLiaLog pay() payPlugin = null");
            TaldaLiaLog.d("AssetsUtils getFromAssets");
            AssetManager assetManager = context.getAssets();
            properties.load(assetManager.open("taldalia.properties"));
            // A key missing from the file stores null for app_name or channel.
            ExternalData.setTouTiaoAppName(properties.getProperty("app_name"));
            ExternalData.setTouTiaoChannel(properties.getProperty("channel"));

            String aid = properties.getProperty("aid");

            // A missing aid is stored as 0. An aid that is not a whole number makes parseInt throw
            // NumberFormatException, which the IOException catch does not handle. That exception
            // then reaches the caller after app_name and channel have already been set.
            if(aid == null) {
                TaldaLiaLog.e("AssetsUtils getFromAssets aid == null ");
                aid = "0";
            }
            ExternalData.setTouTiaoAid(Integer.parseInt(aid));
            TaldaLiaLog.d("AssetsUtils aid=" + aid);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
