/*
 * Keeps push tags as a JSON array string in the preferences of the SDK's current activity. setTag
 * adds one tag, setBatchTag replaces them all, and getTagList reads them back through a
 * ResultListener. Every tag call needs TaldaLiaSDK's context to be set.
 */
package com.taldalia.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taldalia.sdk.IPlugin;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONArray;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Push facade: loads the push plugin (type 3) when one is configured, keeps the device's push tags
 * and hands out the data of the push that opened the game (intent extra "push_data").
 */
public class TaldaLiaPush {
    private static final String SP_NAME = "taldalia_push";
    private static final String KEY_TAGS = "tags";
    private static TaldaLiaPush instance;
    private IPlugin pushPlugin;

    private TaldaLiaPush() {
    }

    public static TaldaLiaPush getInstance() {
        if (instance == null) {
            instance = new TaldaLiaPush();
        }
        return instance;
    }

    public void init() {
        pushPlugin = (IPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PUSH);
        TaldaLiaLog.d("TaldaLiaPush init, plugin=" + pushPlugin);
    }

    public void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Reads, adds and writes back, so a tag already present stays once and keeps its first
        // position.
        Set<String> tags = getTags();
        tags.add(tag);
        saveTags(tags);
    }

    public void setBatchTag(String tags) {
        Set<String> set = new LinkedHashSet<>();
        // For example, "a, b,,a" becomes ["a","b"]. A null or empty input stores an empty array,
        // which clears all tags.
        for (String tag : TextUtils.isEmpty(tags) ? new String[0] : tags.split(",")) {
            if (!TextUtils.isEmpty(tag.trim())) {
                set.add(tag.trim());
            }
        }
        saveTags(set);
    }

    public void getTagList(ResultListener listener) {
        try {
            // Success reports code 0 with JSON array text such as ["a","b"], and failure reports
            // code -1.
            listener.onSuccessResult(0, new JSONArray(getTags()).toString());
        } catch (Exception e) {
            listener.onFailResult(-1, "getTagList error: " + e.getMessage());
        }
    }

    public String getPushData() {
        Activity activity = TaldaLiaSDK.getInstance().getContext();
        // Gives "" when there is no activity, no intent or no extra.
        String data = activity == null || activity.getIntent() == null ? null : activity.getIntent().getStringExtra("push_data");
        return data == null ? "" : data;
    }

    private SharedPreferences sp() {
        return TaldaLiaSDK.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private Set<String> getTags() {
        Set<String> tags = new LinkedHashSet<>();
        try {
            // A missing key reads as "[]". Unreadable JSON is printed and yields the tags read
            // before the failure, possibly none.
            JSONArray array = new JSONArray(sp().getString(KEY_TAGS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags;
    }

    private void saveTags(Set<String> tags) {
        // apply writes asynchronously, but a following getTags already sees the new value in
        // memory.
        sp().edit().putString(KEY_TAGS, new JSONArray(tags).toString()).apply();
    }
}
