/*
 * Reads a JSON text entry packed inside the installed APK archive and caches the raw text in a
 * static field. The two parsing methods each parse that text again, write app, project and channel
 * ids plus an optional extension string into the TaldaLiaExtraConfig statics, and return one
 * value. initADConfig returns the ad channel id. getChannelDataFromJSON returns a field picked by
 * a type code. getJsonFromAssets separately reads a text file from the app assets.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.extension.plugin.config.TaldaLiaExtraConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the channel JSON packed in the APK and copies its ids into the TaldaLiaExtraConfig statics.
 */
public class AdConfig {

    /**
     * Cache of the entry text. It is set only when the entry is found, so an APK without it is
     * rescanned on every getChannel call.
     */
    public static String channelInfo = null;

    /**
     * 从APK内的广告配置文件中获取 渠道值
     */
    public static String initADConfig(Context context) {
        try {
            // If getChannel returns "", the JSONObject constructor throws JSONException and the
            // method falls through to return "0".
            JSONObject jsonObject = new JSONObject(getChannel(context));
            Log.d("TaldaLiaSDK", "jsonObject=" + jsonObject);
            // optInt gives 0 for a missing or non-numeric key, so an absent id is stored as "0"
            // rather than failing.
            TaldaLiaExtraConfig.SC_APP_ID = jsonObject.optInt("app_id") + "";
            TaldaLiaExtraConfig.SC_PROJECT_ID = jsonObject.optInt("project_id") + "";
            TaldaLiaExtraConfig.SC_AD_CHANNEL_ID = jsonObject.optInt("sc_channel_id") + "";
            //渠道商
            int channel_id = jsonObject.optInt("ad_channel_id");
            String ad_extension = jsonObject.optString("ad_extension");
            Log.d("TaldaLiaSDK", "arrayList=" + ad_extension);
            // optString gives "" for a missing key, so SC_AD_EXTENSION keeps its earlier value
            // unless the JSON holds a non-empty string.
            if (ad_extension != null && !ad_extension.equals("")) {
                TaldaLiaExtraConfig.SC_AD_EXTENSION = ad_extension;
            }
            // For example, {"ad_channel_id":7} returns "7", and a JSON object without that key
            // returns "0".
            return channel_id + "";
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("TaldaLiaSDK TaldaLiaExtra", "Adconfig Exception=" + e);
        }
        return "0";
    }

    //解析配置并按类型返回对应的值
    public static String getChannelDataFromJSON(Context context, int type) {
        // field is later set to ad_channel_id, so a type outside 1 to 4 returns the ad channel id.
        String field = "";
        try {
            //对文件内容进行处理
            JSONObject jsonObject = new JSONObject(getChannel(context));
            Log.d("TaldaLiaSDK", "jsonObject=" + jsonObject);
            TaldaLiaExtraConfig.SC_APP_ID = jsonObject.optInt("app_id") + "";
            TaldaLiaExtraConfig.SC_PROJECT_ID = jsonObject.optInt("project_id") + "";
            TaldaLiaExtraConfig.SC_AD_CHANNEL_ID = jsonObject.optInt("sc_channel_id") + "";
            //渠道商
            field = jsonObject.optInt("ad_channel_id") + "";
            String ad_extension = jsonObject.optString("ad_extension");
            Log.d("TaldaLiaSDK", "arrayList=" + ad_extension);
            if (ad_extension != null && !ad_extension.equals("")) {
                TaldaLiaExtraConfig.SC_AD_EXTENSION = ad_extension;
            }

            switch (type) {
                case 1://游戏app_id
                    field = TaldaLiaExtraConfig.SC_APP_ID;
                    break;
                case 2://游戏工程 id
                    field = TaldaLiaExtraConfig.SC_PROJECT_ID;
                    break;
                case 3://渠道ID
                    field = TaldaLiaExtraConfig.SC_AD_CHANNEL_ID;
                    break;
                case 4://ad_extension值
                    // This can be an earlier value of SC_AD_EXTENSION when the current JSON
                    // carries no extension.
                    field = TaldaLiaExtraConfig.SC_AD_EXTENSION;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including the JSONException for empty text, yields "0".
            return "0";
        }
        return field;
    }

    /**
     * 从Assets中读取文本文件内容
     */
    public static String getJsonFromAssets(Context context, String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined with no separator, which keeps JSON valid but drops line
                // breaks.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read failure, whatever was read so far is returned, possibly "".
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 方法：获取文件
     */
    public static String getChannel(Context context) {

        // A non-empty cached value skips reopening the APK.
        if (!TextUtils.isEmpty(channelInfo)) {
            return channelInfo;
        }

        ZipFile zipfile = null;
        String zipEntryStr = "META-INF/LeLanADConfig.json";
        try {
            // sourceDir is the path of the installed base APK, opened here as a zip archive.
            zipfile = new ZipFile(context.getApplicationInfo().sourceDir); // 获取APK信息
            for (Enumeration<?> entries = zipfile.entries(); entries.hasMoreElements(); ) { // 遍历APP包里的文件
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // The entry name must match exactly, path and case included.
                if (entryName.equals(zipEntryStr)) { // 找到渠道信息文件

                    BufferedReader bff = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry), "utf-8"));

                    StringBuffer buffer = new StringBuffer();
                    String line = null;
                    while ((line = bff.readLine()) != null) {
                        buffer.append(line);
                    }
                    bff.close();
                    String result = buffer.toString();
                    channelInfo = result;
                    return result;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the archive on every path, including the early return after
            // a match.
            if (zipfile != null){
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // "" means the entry was not found or could not be read.
        return "";
    }

}
