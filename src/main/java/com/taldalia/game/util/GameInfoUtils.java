/*
 * Singleton uploader: upload queues a POST of the given map to ApiEndpoints.uploadUrl and logs the
 * response, and actionReport first turns an AdParameter into a string map and then uses the same
 * path.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.util.net.LeLanHttpUtils;

import app.json.ApiEndpoints;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the signed game-data and action reports to the upload endpoint, one at a time, off the
 * caller's thread.
 */
public class GameInfoUtils {
    private static final String TAG = "IntegratedataSDK";
    private static final GameInfoUtils instance = new GameInfoUtils();
    /**
     * A single worker thread, so reports are sent in the order they were submitted and never at
     * the same time; nothing here shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static GameInfoUtils getInstance() {
        return instance;
    }

    public void upload(Context context, final Map<String, String> map) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = LeLanHttpUtils.LeLanHttpPost(ApiEndpoints.uploadUrl, map);
                // The response is only logged; it is not retried or returned to the caller.
                Log.d(TAG, "upload game data result: " + result);
            }
        });
    }

    public void actionReport(Context context, AdParameter adParameter) {
        Gson gson = new Gson();
        // A JSON round trip makes each field a key named as Gson names it. Numbers and booleans
        // come back as strings, and Gson omits null fields, so they are absent from the map.
        Map<String, String> map = gson.fromJson(gson.toJson(adParameter), new TypeToken<Map<String, String>>() {
        }.getType());
        upload(context, map);
    }
}
