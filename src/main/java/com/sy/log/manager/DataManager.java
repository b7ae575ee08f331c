/*
 * Converts string maps to JSON, converts JSON text back into nested Map and List values, and loads
 * asset property files into trimmed string maps. For reading, gsonToMap walks the top-level keys
 * and passes each value to parseValue, which recurses through parseJsonObject and parseJsonArray
 * for nested containers. Each public method catches its own exceptions, prints the stack trace and
 * returns whatever it has built so far. Callers therefore get partial or empty results rather than
 * errors, except that getAssetPropConfig gives null on failure.
 */
package com.sy.log.manager;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide helper that converts between maps and JSON text and reads property files from
 * assets. It keeps no state besides the singleton.
 */
public class DataManager {

    private static volatile DataManager instance;
    private DataManager() {
    }

    /**
     * Double-checked locking. The volatile field ensures other threads never see a partly built
     * instance.
     */
    public static DataManager getInstance() {
        if(instance == null){
            synchronized (DataManager.class){
                if(instance ==null){
                    instance= new DataManager();
                }
            }
        }
        return instance;
    }


    /**
     * If a put fails, the loop stops, so the result holds only the entries added before the
     * failure.
     */
    public JSONObject mapToJsonObject(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()
            ) {
                // A null key throws and stops the loop; on Android a null value removes the key,
                // so that entry is left out.
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same loop as mapToJsonObject, but it takes any object value and returns the compact JSON
     * text; an empty map gives {}. A NaN or infinite number throws inside put and stops the loop.
     */
    public String mapToGSON(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()
            ) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Turns nested JSON containers into Map and List. JSONObject.NULL becomes a plain null, so
     * callers never see the sentinel.
     */
    private Object parseValue(Object value) throws JSONException {
        // Only containers and the NULL sentinel are converted; strings, numbers and booleans pass
        // through as they were parsed.
        if (value instanceof JSONObject) {
            return parseJsonObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return parseJsonArray((JSONArray) value);
        } else if (value == JSONObject.NULL) {
            return null;
        } else {
            return value;
        }
    }

    private List<Object> parseJsonArray(JSONArray jsonArray) throws JSONException {
        List<Object> result = new ArrayList<>();
        // Index order is kept, so the list matches the array element for element. Unlike
        // parseJsonObject, this method doesn't catch, so a failure propagates to the caller's
        // catch and ends that caller's loop.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            result.add(parseValue(value));
        }
        return result;
    }

    /**
     * On a failure part-way through, this returns the keys read so far instead of throwing.
     */
    private Map<String, Object> parseJsonObject(JSONObject jsonObject) {
        Map<String, Object> result = new HashMap<>();
        try {
            // The order of the key walk is lost anyway, because the result is a HashMap.
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                result.put(key, parseValue(value));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }


    /**
     * Malformed or null input yields an empty map, never an exception. Nested objects become Map
     * and arrays become List.
     */
    public Map<String, Object> gsonToMap(String json) {
        Map<String, Object> maps = new HashMap<>();
        try {
            // Only a top-level object is accepted; a JSON array or non-JSON text throws here and
            // the map stays empty.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                // Example: {"a":{"b":[1,null]}} gives a → {b → [1, null]}. If a nested array
                // fails, the loop stops and later keys are missing.
                maps.put(key, parseValue(value));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return maps;
    }

    /**
     * 获取配置
     */
    public Map<String, String> getAssetPropConfig(Context context, String fileName) {
        // Returns null, not an empty map, when the asset is missing or unreadable, so callers must
        // check for null. Keys and values are trimmed. If two keys trim to the same text, only one
        // survives, and which one depends on Properties iteration order.
        try {
            // A null context throws here; the catch then turns it into the null result.
            AssetManager assetManager = context.getAssets();//获得assets资源管理器
            Properties prop = new Properties();
            // Try-with-resources closes the stream even when load fails.
            try (InputStream inputStream = assetManager.open(fileName)) {
                prop.load(inputStream);
            }
            Map<String, String> localMap = new HashMap<>();
            for (Map.Entry<Object, Object> entry : prop.entrySet()) {
                // Properties.load strips leading whitespace from a value but keeps trailing
                // spaces; trim removes them too, so "v  " is stored as "v".
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!localMap.containsKey(key)) {
                    localMap.put(key, value);
                }
            }
            return localMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
