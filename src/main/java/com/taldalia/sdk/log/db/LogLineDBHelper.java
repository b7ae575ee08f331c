/*
 * Opens the logline.db database, creating it on first use, with a single table of Id and log text
 * that LogLineDBDao reads and writes.
 */
package com.taldalia.sdk.log.db;

import static com.taldalia.sdk.log.common.Constant.LOG_TAG_FORMAT;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LogLineDBHelper extends SQLiteOpenHelper {
    private static final String TAG = String.format(LOG_TAG_FORMAT, LogLineDBHelper.class.getSimpleName());
    public static final String DATABASE_NAME = "logline.db";
    private static final int DATABASE_VERSION = 1;
    public static final String LOG_LINE_TABLE_NAME = "LogLineTable";
    public static final String[] LOG_LINE_COLUMNS = new String[]{"Id", "LogLine"};

    public LogLineDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(TAG, "init...");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d(TAG, "onCreate...");
        // Id is an autoincrementing primary key, but LogLineDBDao supplies its own Ids; LogLine
        // cannot be null.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LogLineTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,LogLine TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Returns true only if the database was deleted; all stored lines go with it.
     */
    public static boolean deleteDatabase(Context context) {
        return context.deleteDatabase(DATABASE_NAME);
    }
}
