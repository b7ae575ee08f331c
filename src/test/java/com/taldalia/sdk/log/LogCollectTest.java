/*
 * Tests log collection and failure reporting. LoggerProvider answers every query with one row
 * holding logState, which decides whether LogUtils begins collecting. The first test collects
 * lines, confirms exit through a dialog and parses the multipart upload received by the
 * StandInServer. The others cover init with no metadata and no log state, MonitorLog reports with
 * a cached one resent on consent, and the daily cap. Private and static fields are reset by
 * reflection because the singletons outlive each test within the JVM.
 */
package com.taldalia.sdk.log;

import static com.fendavel.tools.LibsTestSupport.agreePrivacy;
import static com.fendavel.tools.LibsTestSupport.request;
import static com.fendavel.tools.LibsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.fendavel.tools.LibsTestSupport;
import com.taldalia.sdk.log.common.Config;
import com.taldalia.sdk.log.db.LogLineDBDao;
import com.taldalia.standin.StandInServer;
import com.taldalia.unitysdk.TaldaLiaActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Job S2: log collection and upload (LogUtils); failure reports through MonitorLog, cached and resent. */
@RunWith(RobolectricTestRunner.class)
public class LogCollectTest {

    /** The logger helper app, which tells the SDK whether a log collection is running. */
    public static class LoggerProvider extends ContentProvider {
        /**
         * The state value the provider reports; null in the test that expects collection to stay
         * closed.
         */
        static String logState;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row holds two values, 1 and logState, so it assumes the caller's projection has
            // two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, logState});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a declared field of type by reflection; pass null as target for a static field. A
     * missing field throws NoSuchFieldException.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void collectingHelperMakesLinesStoredAndExitWritesAndSendsTheLogFile() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoggerProvider.logState = "collecting";
        // Registers the provider under the authority the SDK queries, so that query lands in
        // LoggerProvider.query.
        Robolectric.buildContentProvider(LoggerProvider.class).create("com.taldalia.helper.LoggerContentProvider");
        // a fresh process: log collection not started yet
        set(LogUtils.class, LogUtils.getInstance(), "inited", false);
        set(LogUtils.class, null, "state", "closed");
        // Reset to closed so the wait below can only pass once this init has switched it to
        // collecting.
        Config.logCollectState = "closed";

        LogUtils.getInstance().init(app);
        // Both the state and the toast are awaited, since the toast may appear after the state
        // changes.
        waitFor(() -> "collecting".equals(Config.logCollectState) && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(com.taldalia.unitysdk.R.string.hint_start_collect_release), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // exit returns true and shows the confirmation dialog that is read next.
        assertTrue(LogUtils.getInstance().exit(activity));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // the upload starts while the lines still move to the database in batches
        for (int i = 0; i < 500; i++) {
            // These 500 lines are logged after the dialog appears but before its button is
            // pressed, so they are still being moved in batches when the upload starts.
            LogImpl.d("line " + i);
        }
        TrackLog.track("pay", "order 42");
        // The neutral button starts the upload.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // the fixed https upload host is reached through the stand-in's https front
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传"));
        // The toast text must match exactly.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String body = request("/api/check/uploadCheckFile", r -> true).body();
        // Takes the file part of the multipart body: it starts after the first blank line (CRLF
        // CRLF, hence +4) following the filename header and ends before the last CRLF and boundary
        // dashes.
        String file = body.substring(body.indexOf("\r\n\r\n", body.indexOf("filename=\"")) + 4, body.lastIndexOf("\r\n--"));
        String[] lines = file.split("\n");
        // Throws unless the first line of the file is JSON.
        new JSONObject(lines[0]);
        // 502 lines = 1 JSON line + 500 debug lines + 1 track line.
        assertEquals(502, lines.length);
        for (int i = 0; i < 500; i++) {
            // Each debug line keeps its tag and text and its place in the order, so batching must
            // not reorder lines.
            assertTrue(lines[i + 1].endsWith("D TaldaLiaSDK--: line " + i));
        }
        assertTrue(lines[501].contains("order 42"));
    }

    @Test
    public void startsWithNoMetaDataAndNoLogState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removes the package's metadata so init runs without any meta-data values.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        LoggerProvider.logState = null;
        Robolectric.buildContentProvider(LoggerProvider.class).create("com.taldalia.helper.LoggerContentProvider");
        set(LogUtils.class, LogUtils.getInstance(), "inited", false);
        set(LogUtils.class, LogUtils.getInstance(), "appInfo", null);
        // Cleared so the wait below shows that init or getLoginParam creates the DAO again.
        LogLineDBDao.logLineDBDao = null;

        LogUtils.getInstance().init(app);
        LogcatUtils.getLoginParam(app);
        waitFor(() -> LogLineDBDao.logLineDBDao != null);
        assertEquals("closed", Config.logCollectState);
        // Logging while collection is closed must not throw.
        LogImpl.d("not collected");
    }

    @Test
    public void failureReportIsSentAndACachedOneIsResentOnConsent() throws Exception {
        set(MonitorLog.class, null, "sharedPreferences", null);
        set(MonitorLog.class, null, "lastCallTime", 0L);
        // The game starts only after MonitorLog's cached preferences and call time are reset.
        TaldaLiaActivity game = LibsTestSupport.startGame();
        // A report cached under its timestamp key in the MonitorLog preferences, with callTime set
        // to now.
        JSONObject cached = new JSONObject().put("level", 2).put("message", "url=cachedparams=p").put("stack", "s")
                .put("timestamp", "1700000000").put("dataTime", "2023-11-14 22:13:20").put("callTime", System.currentTimeMillis());
        game.getSharedPreferences("MonitorLog", Context.MODE_PRIVATE).edit().putString("1700000000", cached.toString()).commit();

        // Reported before consent is given, so this report goes out at level 2 even before
        // agreePrivacy.
        MonitorLog.saveHttpException("onAuthResult", "", "token=x");
        assertEquals("2", request("/monitor/report", r -> "url=onAuthResult".equals(r.param("message"))).param("level"));

        agreePrivacy(game);
        // After consent the cached report is sent with its original timestamp.
        assertEquals("1700000000", request("/monitor/report", r -> "url=cachedparams=p".equals(r.param("message"))).param("timestamp"));
        // Once sent, the cached entry is removed from the preferences.
        waitFor(() -> !game.getSharedPreferences("MonitorLog", Context.MODE_PRIVATE).contains("1700000000"));
    }

    @Test
    public void failureReportsStopAtFiveADay() throws Exception {
        set(MonitorLog.class, null, "sharedPreferences", null);
        TaldaLiaActivity game = LibsTestSupport.startGame();
        // five reports went out three minutes ago
        game.getSharedPreferences("MonitorLog", Context.MODE_PRIVATE).edit()
                .putLong("earliest_report_time", System.currentTimeMillis() - 180000).putInt("report_count_in_day", 5).commit();
        set(MonitorLog.class, null, "lastCallTime", 0L);

        // With 5 reports counted and the earliest only 3 minutes (180000 ms) old, the day's cap is
        // already reached.
        MonitorLog.saveHttpException("onPayResult", "", "s");
        // Leaves time for a send that must not happen.
        Thread.sleep(1500);
        // Called here to get the server whose received requests are inspected.
        StandInServer server = StandInServer.start();
        // Holds the list's lock while iterating it.
        synchronized (server.received) {
            for (StandInServer.Request r : server.received) {
                assertFalse("url=onPayResult".equals(r.param("message")));
            }
        }
    }
}
