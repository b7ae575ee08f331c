/*
 * Collects SDK log lines for later upload when a content provider reports that collection is on.
 * init runs once. It reads the app's LOG_UTIL_STATE meta-data and then, on a worker thread,
 * queries the provider for the state. The worker publishes that state to Config, resets the log
 * database and records a start time. writeLog filters every message on the published state before
 * passing it to WriteLogHelper. exit offers an upload dialog when collection is on and no upload
 * is marked, and it requests storage permission before WriteLogHelper uploads.
 */
package com.taldalia.sdk.log;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.common.Config;
import com.taldalia.sdk.log.db.LogLineDBDao;
import com.taldalia.sdk.log.db.LogLineDBHelper;
import com.taldalia.sdk.log.utils.PermissionUtils;
import com.taldalia.sdk.log.utils.SystemUtils;
import com.taldalia.sdk.log.utils.WriteLogHelper;
import com.taldalia.sdk.log.utils.XmlHelper;
import com.fendavel.tools.ApplicationInformationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {
    private static final String LOG_STATE_QUERY_URL = "content://com.taldalia.helper.LoggerContentProvider/state";
    private static final String TAG = String.format("TaldaLia_%s", LogUtils.class.getSimpleName());
    private static final LogUtils instance = new LogUtils();
    private static final String ASSETS_PROPERTIES = "taldalia_game_config.properties";
    private static final String META_INF_INFO = "META-INF/LeLanADConfig.json";
    private static final int CODE_REQUEST_PERMISSION = 9975001;

    /**
     * Static state shared by the init worker thread and exit; it stays "closed" unless the
     * provider query returns "collecting".
     */
    private static String state = "closed";
    private boolean inited = false;
    /**
     * Built lazily by getPackInfoJson and then kept; an empty value causes a rebuild on the next
     * call.
     */
    private String packInfoJson;
    /**
     * Filled as a side effect of building the pack info; until then exit has nothing to insert for
     * the ## marker.
     */
    private String taskId = "";
    private String logUtilState;
    private Resources resources;
    private ApplicationInfo appInfo;
    private Application mApplication;
    private boolean alreadyUpload;
    /**
     * Epoch seconds set by the init worker thread; 0 until that thread reaches its last step.
     */
    private long startTime;

    private LogUtils() {

    }

    public Application getApplication(){
        return mApplication;
    };

    public String getPackInfoJson() {
        // Needs init to have stored the application first, since the build reads assets and
        // meta-data through it.
        if (TextUtils.isEmpty(packInfoJson)) {
            // start_time in the JSON is whatever startTime holds at this first build, so building
            // before the init thread finishes records 0.
            packInfoJson = initPackInfoJson(mApplication);
            // 包信息含应用密钥，只记录长度
            Log.d(TAG, "Init packInfoJson, length: " + packInfoJson.length());
        }
        return packInfoJson;
    }

    public void setAlreadyUpload(boolean alreadyUpload) {
        this.alreadyUpload = alreadyUpload;
    }

    public static LogUtils getInstance() {
        return instance;
    }

    public void init(Application app) {
        // Later calls are ignored, so the application, state query and database reset happen once
        // for the singleton.
        if (inited) {
            Log.d(TAG, "重复初始化，跳过...");
            return;
        }
        inited = true;
        this.mApplication = app;

        try {
            if (appInfo == null) {
                appInfo = app.getPackageManager().
                        getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "appInfo error");
        }

        // LOG_UTIL_STATE picks between the develop and release hint strings here and in exit; any
        // other value, or none, selects release.
        if (appInfo != null && appInfo.metaData != null) logUtilState = appInfo.metaData.getString("LOG_UTIL_STATE");

        resources = app.getResources();
        String hint = null;
        if (logUtilState != null && logUtilState.equals("develop")) {
            int resId = resources.getIdentifier(
                    "hint_start_collect_develop", "string", app.getPackageName());
            // getIdentifier returns 0 when the resource does not exist, and hint then stays null.
            if (resId > 0) hint = resources.getString(resId);
        } else {
            int resId = resources.getIdentifier(
                    "hint_start_collect_release", "string", app.getPackageName());
            if (resId > 0) hint = resources.getString(resId);
        }

        // Built on the calling thread because creating a Toast needs a thread with a Looper, which
        // the worker thread below lacks; the worker only shows it.
        final Toast toast = Toast.makeText(app, hint, Toast.LENGTH_LONG);

        new Thread(new Runnable() {
            @Override
            public void run() {

                Uri uri = Uri.parse(LOG_STATE_QUERY_URL);
                ContentResolver cr = app.getContentResolver();
                Cursor c = null;
                try {
                    // Column 1 of this projection is LogState, read from the first row.
                    c = cr.query(uri, new String[]{"Id", "LogState"}, null, null, null);
                    if (null != c) {
                        c.moveToFirst();
                        state = c.getString(1);
                        // Any value other than "collecting" becomes "closed"; if the query returns
                        // null or throws, state keeps its previous value.
                        if (!"collecting".equals(state)) {
                            state = "closed";
                        }
                    }
                } catch (Exception e) {

                    Log.d(TAG, "Init error: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (c != null) c.close();
                }
                Log.d(TAG, "Init with log state: " + state);
                // writeLog checks Config rather than the field, so filtering by the queried state
                // starts only from here.
                Config.logCollectState = state;
                if (state.equals("collecting")) toast.show();

                // The old database is deleted before the DAO initialises again, so each init
                // starts from an empty log store.
                LogLineDBHelper.deleteDatabase(app);
                LogLineDBDao.getInstance().init(app);
                // Seconds, moved 30 seconds back: a clock of 1000 s gives 970.
                startTime = System.currentTimeMillis() / 1000 - 30;
            }
        }).start();
    }

    private String initPackInfoJson(Context context) {
        JSONObject packInfo = new JSONObject();
        try {
            Map<String, String> map = SDKTools.getAssetPropConfig(context, ASSETS_PROPERTIES);

            String metaData = SystemUtils.getMetaInfData(context, META_INF_INFO);
            JSONObject metaJson = new JSONObject(metaData);
            // task_id is also kept in taskId for the exit dialog text.
            packInfo.put("rh_task_id", taskId = metaJson.getString("task_id"));

            packInfo.put("rh_app_id", TaldaLiaSDK.getInstance().getAppID());
            packInfo.put("rh_app_key", map.get("TALDALIA_APPKEY"));

            packInfo.put("sdk_project_id", metaJson.getString("project_id"));
            packInfo.put("sdk_app_id", metaJson.getString("app_id"));
            packInfo.put("sdk_channel_id", metaJson.getString("sc_channel_id"));

            packInfo.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(context));
            packInfo.put("devices_name", ApplicationInformationUtils.getInstance().getDeviceName(context));
            packInfo.put("imei", ApplicationInformationUtils.getInstance().getImei(context));
            packInfo.put("androidid", ApplicationInformationUtils.getInstance().getAndroidId(context));
            packInfo.put("oaid", ApplicationInformationUtils.getInstance().getOaid());

            packInfo.put("ad_sdk", XmlHelper.loadAdPluginInfo(context));
            packInfo.put("start_time", startTime);
        } catch (JSONException e) {
            // A JSONException, such as a missing task_id, skips the remaining puts, but the fields
            // added so far are still returned.
            Log.e(TAG, "getPackInfoJson error: " + e.getMessage());
            e.printStackTrace();
        }

        return packInfo.toString();
    }

    public void writeLog(String logType, String tag, String msg) {
        // Every message is echoed to Logcat at error level before the state check, even while
        // collection is closed.
        Log.e(TAG, "writeLog:" + msg);
        // Drops the message only while collection is closed; any other state forwards it.
        if (Config.logCollectState.equals("closed"))
            return;

        WriteLogHelper.getInstance().writeLog(logType, tag, msg);
    }

    public boolean exit(final Activity context) {
        // Returns false and shows nothing when collection is closed or an upload was already
        // marked through setAlreadyUpload.
        if (state.equals("closed")) {
            Log.d(TAG, "exit with state: close");
            return false;
        }
        if (alreadyUpload) {
            Log.d(TAG, "already uploaded, skip");
            return false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("日志上报确认");

        resources = mApplication.getResources();
        String hint = null;
        if (logUtilState != null && logUtilState.equals("develop")) {
            int resId = resources.getIdentifier(
                    "hint_finish_collect_develop", "string", mApplication.getPackageName());
            if (resId > 0) hint = resources.getString(resId);
        } else {
            int resId = resources.getIdentifier(
                    "hint_finish_collect_release", "string", mApplication.getPackageName());
            if (resId > 0) hint = resources.getString(resId);
        }

        // ## in the hint is replaced by the task id, which stays empty unless getPackInfoJson ran
        // first.
        if (hint != null) hint = hint.replace("##", taskId);
        builder.setMessage(hint);

        builder.setCancelable(true);
        // The positive button only dismisses the dialog; the neutral one below starts the upload.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uploads at once when both storage permissions are held; otherwise the upload
                // depends on the host activity forwarding the permission result to
                // onRequestPermissionsResult.
                if (PermissionUtils.checkAndRequestPermissions(context,
                        new ArrayList<String>(Arrays.asList(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)), CODE_REQUEST_PERMISSION)) {
                    WriteLogHelper.getInstance().uploadLog(context);
                }
            }
        });

        builder.show();
        // True only when the dialog was shown.
        return true;
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_REQUEST_PERMISSION) {
            // grantResults is not read; the same check is repeated, and the upload runs only if it
            // now passes.
            if (PermissionUtils.checkAndRequestPermissions(activity,
                    new ArrayList<String>(Arrays.asList(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)), CODE_REQUEST_PERMISSION)) {
                WriteLogHelper.getInstance().uploadLog(activity);
            }
        }
    }

    /**
     * One-letter level codes passed as the logType argument of writeLog.
     */
    public static class LogLevel {
        public static final String Assert = "A";
        public static final String Debug = "D";
        public static final String Error = "E";
        public static final String Info = "I";
        public static final String Verbose = "V";
        public static final String Warn = "W";
    }

}
