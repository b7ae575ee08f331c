/*
 * Finds the ad plugin's name by streaming the plugin config asset through an XmlPullParser and
 * stopping at the first matching element.
 */
package com.taldalia.sdk.log.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.base.Constants;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlHelper {
    private static final String TAG = String.format("GameSdk_%s", "PermissionUtils");
    private static final String FILE_PLUGIN_CONFIG = "taldalia_plugin_config.xml";

    /**
     * Returns the name of the first plugin element in taldalia_plugin_config.xml whose type is 7.
     * Returns "" when the asset is missing, nothing matches or parsing fails.
     */
    public static String loadAdPluginInfo(Context context) {
        // getAssetConfigs gives the asset as a string; null ends the lookup with "".
        String plugin_config = SDKTools.getAssetConfigs(context, FILE_PLUGIN_CONFIG);
        if (plugin_config == null) {
            Log.e(TAG, "fail to load plugin_config.xml");
            return "";
        }

        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(plugin_config));
            int event = xmlPullParser.getEventType();
            // Elements other than plugin, and end tags, only move the parser on.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if ("plugin".equals(nodeName)) {
                            // 第一个属性为名称, 第二个属性为类型
                            String name = xmlPullParser.getAttributeValue(0);
                            String type = xmlPullParser.getAttributeValue(1);
                            // A non-numeric type throws NumberFormatException, which the catch
                            // below does not cover, so it reaches the caller.
                            if (Integer.parseInt(type) == Constants.PLUGIN_TYPE_EXTRAAD) {
                                return name;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
