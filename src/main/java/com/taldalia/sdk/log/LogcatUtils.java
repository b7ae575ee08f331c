/*
 * Diagnostic helpers that write app state to Logcat or to a file. startWriteLog clears the logcat
 * buffer and starts a background logcat process that writes to raw.log at the external storage
 * root, provided storage write permission is held. getPackageInfo and getLoginParam each write one
 * info line whose tag records success or failure. The first line carries the version code, SDK
 * version name and an asset probe result. The second carries login-related values read from
 * application meta-data.
 */
package com.taldalia.sdk.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.log.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class LogcatUtils {
    public static final String TAG= String.format("TaldaLia_%s",LogcatUtils.class.getSimpleName());

    static final String PATH_RAW_LOG = "/raw.log";

    public static void startWriteLog(Context context) {
        Log.d(TAG,"startWriteLog...");
        // From API 23 this permission is granted at runtime and may be missing, so the method
        // returns silently; older versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int perCode = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (perCode != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Logger: No permission, skip.");
                return;
            }
        }

        Log.d(TAG, "Logger: Try write log...");
        try {
            File logFile = new File(Environment.getExternalStorageDirectory() + PATH_RAW_LOG);

            // A file from an earlier run is deleted so the new logcat output starts in an empty
            // file.
            if(FileUtils.fileIsExists(Environment.getExternalStorageDirectory() + PATH_RAW_LOG )){
                Log.d(TAG, "Logger: Remove old log: " + logFile.delete());
            }

            logFile.createNewFile();
            // "logcat -c" clears the buffer. The run below then keeps writing new lines to the
            // file.
            Runtime.getRuntime().exec("logcat -c");

            final String cmd = "logcat -f " + logFile.getAbsolutePath();
            // exec returns once the process starts, and logcat -f keeps writing to the file after
            // this method returns.
            Runtime.getRuntime().exec(cmd);
            Toast.makeText(context, "记录日志功能激活成功...", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Logger: Log actived!");
        } catch (IOException e) {
            // Only IOException, from creating the file or starting a process, is caught; the toast
            // is skipped in that case.
            Log.e(TAG,"click " + e.getLocalizedMessage());
        }
    }

    public static void getPackageInfo(Context context, SDKParams sdkParams){
        PackageManager pm = context.getPackageManager();
        /**
         * String pkName: 应用自己的包名，可以用 getPackageName()
         * int   flags ：一组用来描述怎样获取 PackageInfo 对象的标志位
         * 通常设置成 0 就可以了
         */
        PackageInfo packageInfo = null;
        try {
            // On NameNotFoundException packageInfo stays null, and the failure line is logged
            // below.
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AssetManager am = context.getAssets();
        String stEscalation = null;
        try {
            // The asset is opened only to test that it exists; success or any exception chooses
            // one of two labels.
            am.open("shellinfo").close();
            stEscalation = "已加固";
        } catch (Exception e) {
            e.printStackTrace();
            TaldaLiaLog.d("找不到加固文件");
            stEscalation = "未加固";
        }
        // 日志类型：包体信息判断结果（成功：success、失败：fail）：应用版本号：SDK版本号：是否加固信息
        if(packageInfo != null && sdkParams != null) {
            // Success needs both the package info and sdkParams; a null sdkParams logs the failure
            // line even when the version was found.
            Log.i("taldalia:escalation:packageinfo:success",
                    "包体版本号为 = " + packageInfo.versionCode + ", " +
                    "SDK版本号为 = " + sdkParams.getString("CHANNEL_SDK_VERSION_NAME") + ", " +
                    "是否加固 = " + stEscalation);
        }else{
            Log.i("taldalia:escalation:packageinfo:fail",
                    "包体信息获取失败！");
        }

    }

    public static void getLoginParam(Context context){
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Bundle.getString gives null and getInt gives 0 for missing keys, so absent values print
        // as null or 0.
        if(appInfo != null && appInfo.metaData != null){
            Log.i("taldalia:escalation:loginparam:success",
                    "微信登录参数 = " + appInfo.metaData.getString("LeLanWechatAppId") + ", " +
                    "QQ登录参数 = " + appInfo.metaData.getString("LeLanQqAppid") + ", " +
                    "闪验登录参数 = " + appInfo.metaData.getString("LeLanAliSecret") + ", " +
                    "projectId = " + appInfo.metaData.getInt("LeLanProjectId") + ", " +
                    "AppId = " + appInfo.metaData.getInt("LeLanAppId"));
        }else{
            Log.i("taldalia:escalation:loginparam:fail",
                    "登录相关参数获取失败！");
        }

    }
}
