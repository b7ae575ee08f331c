/*
 * Persists saved-account lists as Gson JSON, either in the "lelan_sdk" preferences under a
 * caller-given key or in a given file. Reads never return null: a missing key, unreadable file or
 * malformed JSON yields an empty list that callers may add to and save back. isNoticeDay uses a
 * separate "ANNOUNCEMENT_NOTICE" file holding a day of month per account id.
 */
package com.taldalia.game.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Saved accounts (preferences and a copy in the app's own files) and the announcement day. */
public class SharedPreferencesUtils {
    public static final String FILE_NAME = "lelan_sdk";

    private static List<SelectPhone> fromJson(String json) {
        List<SelectPhone> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<SelectPhone>>() { }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson returns null for input such as "null" or empty text, which also becomes an empty
        // list.
        return list == null ? new ArrayList<SelectPhone>() : list;
    }

    public static List<SelectPhone> getSelectBean(Context context, String key) {
        return fromJson(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "[]"));
    }

    public static void saveSelectBean(Context context, String key, List<SelectPhone> list) {
        String json = new Gson().toJson(list);
        // commit writes synchronously, so the data is stored when this returns.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }

    public static List<SelectPhone> readFromFile(File file) {
        try {
            return fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void saveToFile(File file, List<SelectPhone> list) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new Gson().toJson(list).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** False when "don't show again today" was ticked today for the logged-in account. */
    public static boolean isNoticeDay(Context context) {
        if (LeLanSDK.getInstance().getLoginData() == null || LeLanSDK.getInstance().getLoginData().getData() == null) {
            // With no logged-in account the notice is always due.
            return true;
        }
        int day = context.getSharedPreferences("ANNOUNCEMENT_NOTICE", Context.MODE_PRIVATE)
                .getInt(LeLanSDK.getInstance().getLoginData().getData().getAccount_id(), -1);
        // Only the day of month is compared: a stored 5 on the 5th gives false, and the default -1
        // never matches, so an untouched account sees the notice.
        return day != Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
