/*
 * Buffers log lines in a local SQLite table and streams them back out, one line per row, through a
 * lazily created singleton. init must run first: it builds the LogLineDBHelper, restarts the Id
 * counter at 1 and sets the static inited flag that insert and writeLogStream check. Each of those
 * calls opens the database and closes it when done.
 */
package com.taldalia.sdk.log.db;

import static com.taldalia.sdk.log.common.Constant.LOG_TAG_FORMAT;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedWriter;

public class LogLineDBDao {

    private static boolean inited = false;
    private static final String TAG = String.format(LOG_TAG_FORMAT, LogLineDBDao.class.getSimpleName());
    //懒汉单例模式
    public static LogLineDBDao logLineDBDao;

    //数据库操作
    private LogLineDBHelper loggerDBHelper;
    /**
     * Ids are assigned here rather than by SQLite, so a new init that starts again at 1 collides
     * with rows already in the table.
     */
    private int currIndex = 1;

    private LogLineDBDao() {
    }

    public static LogLineDBDao getInstance() {
        if (logLineDBDao == null) {
            logLineDBDao = new LogLineDBDao();
        }
        return logLineDBDao;
    }

    //获取数据库操作类实例
    public void init(Context context) {
        this.loggerDBHelper = new LogLineDBHelper(context);
        currIndex = 1;
        inited = true;
    }

    private int getCurrIndex() {
        return currIndex++;
    }

    /**
     * All lines of one call go in a single transaction: if any insert fails, a duplicate Id
     * included, setTransactionSuccessful is never reached and endTransaction rolls the whole batch
     * back, and the call returns false.
     */
    public boolean insert(String[] logs) {
        if (!inited) {
            Log.w(TAG, "请先调用初始化接口 init()");
            return false;
        }
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = loggerDBHelper.getWritableDatabase();
            writableDatabase.beginTransaction();
            for (int i = 0; i < logs.length; i++) {
                String log = logs[i];
                ContentValues values = new ContentValues();
                // Ids are used up even for rows later rolled back; a first batch of three gets 1
                // to 3, and the next batch starts at 4 whether or not the first succeeded.
                values.put("Id", getCurrIndex());
                values.put("LogLine", log);
                writableDatabase.insertOrThrow(LogLineDBHelper.LOG_LINE_TABLE_NAME, null, values);
            }
            writableDatabase.setTransactionSuccessful();
            return true;
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, "主键重复", e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return false;
        } finally {
            if (writableDatabase != null) {
                writableDatabase.endTransaction();
                writableDatabase.close();
            }
        }
    }

    /**
     * 一行一行写
     */
    public void writeLogStream(BufferedWriter bufferedWriter) {
        if (!inited) {
            Log.w(TAG, "请先调用初始化接口 init()");
            return;
        }
        if (bufferedWriter == null) {
            Log.w(TAG, "writeLogStream: BufferedWriter 为空");
            return;
        }
        SQLiteDatabase readableDatabase = null;
        Cursor query = null;
        try {
            readableDatabase = loggerDBHelper.getReadableDatabase();
            // No selection or ordering is given, so every stored row is read, in whatever order
            // SQLite returns them.
            query = readableDatabase.query(LogLineDBHelper.LOG_LINE_TABLE_NAME, LogLineDBHelper.LOG_LINE_COLUMNS, null, null, null, null, null);
            if (query.getCount() > 0) {
                while (query.moveToNext()) {
                    bufferedWriter.write(query.getString(query.getColumnIndex("LogLine")));
                    bufferedWriter.newLine();
                    // Flushing after each line pushes the row to the writer's target before the
                    // next row is read.
                    bufferedWriter.flush();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "writeLogStream error: ", e);
        } finally {
            if (query != null) {
                query.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
    }
}
