/*
 * Stores crash and error records for this app as one JSON array string in private preferences.
 */
package com.taldalia.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps crash and error records for the crash monitor in the preferences, newest last, at most
 * MAX_RECORDS.
 */
public class CrashSPManager {
    private static final String SP_NAME = "taldalia_crash";
    private static final String KEY_RECORDS = "crash_records";
    private static final int MAX_RECORDS = 20;
    private static final CrashSPManager instance = new CrashSPManager();

    public static CrashSPManager getInstance() {
        return instance;
    }

    /**
     * synchronized makes the read, append and write of the stored array happen as one step;
     * without it, two concurrent saves could read the same list and one record would be lost.
     */
    public synchronized void saveCrashInfo(Object throwable, Context context, int type, JSONObject info, String module) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // A missing key starts from an empty array. Stored text that is not a JSON array
            // throws, and the new record is dropped.
            JSONArray records = new JSONArray(sp.getString(KEY_RECORDS, "[]"));
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.put("module", module);
            record.put("info", info == null ? new JSONObject() : info);
            if (throwable != null) {
                // A Throwable is stored as its full stack trace text, and any other object as its
                // toString.
                record.put("stack", throwable instanceof Throwable ? Log.getStackTraceString((Throwable) throwable) : throwable.toString());
            }
            record.put("time", System.currentTimeMillis());
            records.put(record);
            // Index 0 is the oldest record, so with 20 stored, the 21st save removes one record to
            // keep 20.
            while (records.length() > MAX_RECORDS) {
                records.remove(0);
            }
            // apply updates the in-memory preferences at once, so the next save reads this record,
            // while the disk write happens later.
            sp.edit().putString(KEY_RECORDS, records.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
