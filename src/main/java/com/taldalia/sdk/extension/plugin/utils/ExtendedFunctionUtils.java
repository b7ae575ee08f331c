/*
 * Bridges extended SDK functions (launching apps, group joining, push tags, device score, crash
 * reporting, APK install and sharing) to the host. Most public methods end by calling
 * TaldaLiaSDK.onExtendedFunctionInterfaceResult with a fixed numeric code, a success flag and a
 * string payload. Work is delegated to TaldaLiaExtraPlugin, TaldaLiaPush, MidData, TaldaLiaShare
 * or a crash monitor loaded by reflection, and listener callbacks are forwarded as results. The
 * only state shared between calls is pendingInstall: checkAndInstallApk fills it before the
 * permission round trip, and onActivityResult must receive request code 104300 so installApk can
 * resume.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.taldalia.push.TaldaLiaPush;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.ShareParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.data.MidData;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaShare;
import com.fendavel.tools.ApplicationInformationUtils;
import com.fendavel.tools.utils.util.DeviceUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendedFunctionUtils {

    /**
     * Created on the first getInstance call and never reset, since it is private and assigned only
     * there.
     */
    private static ExtendedFunctionUtils instance;
    /**
     * Bundle with the "apkPath" of the last install that had to wait for the unknown-sources
     * permission; each such request overwrites it, and nothing here clears it.
     */
    private Bundle pendingInstall;

    private ExtendedFunctionUtils() {
    }

    public static ExtendedFunctionUtils getInstance() {
        if (instance == null) {
            instance = new ExtendedFunctionUtils();
        }
        return instance;
    }

    /**
     * A null activity or an empty package name returns without launching, showing a toast only
     * when the activity is present; no result code is reported on any path.
     */
    public void jumpOtherApp(final Activity activity, final String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            if (activity != null) {
                Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "跳转第三方应用失败，请检查传入参数~~", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Any exception from resolving or starting the launch intent is treated as the app being
        // absent and only shows a toast.
        try {
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "检查到您手机没有安装此应用，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Relays the plugin's group-chat lookup for groupKey under code 1006, passing the listener
     * message through unchanged on both outcomes.
     */
    public void checkJoinQQGroup(final String groupKey) {
        Log.d("TaldaLiaSDK", "checkJoinQQGroup...");
        TaldaLiaExtraPlugin.getQQGroupChat(new ResultListener() {
            @Override
            public void onSuccessResult(int code, String msg) {
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1006, true, msg);
                Log.i("taldalia:escalation:groupinfo:success", "有加群，加群信息 = " + msg);
            }

            @Override
            public void onFailResult(int code, String msg) {
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1006, false, msg);
                Log.i("taldalia:escalation:groupinfo:fail", "没有加群！");
            }
        }, groupKey);
    }

    /**
     * Returns false at once when the SDK reports permissions closed, without scanning packages.
     * Otherwise it scans the installed packages from the SDK context's PackageManager for a fixed
     * package name. The context argument is used only for the permission check.
     */
    public static boolean isQQClientAvailable(Context context) {
        boolean isNoPermission = TaldaLiaSDK.getInstance().isPermissionClosed(context);
        if (isNoPermission) {
            return false;
        }
        final PackageManager packageManager = TaldaLiaSDK.getInstance().getContext().getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The client check runs first, so a missing client gets a toast instead of an intent; no
     * result code is reported either way.
     */
    public void joinQQGroup(String groupCode) {
        Log.d("TaldaLiaSDK", "joinQQGroup......");
        final boolean haveQQ = isQQClientAvailable(TaldaLiaSDK.getInstance().getContext());
        if (!haveQQ) {
            Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "QQ未安装或当前版本不支持", Toast.LENGTH_SHORT).show();
            return;
        }
        final Intent intent = new Intent();
        // groupCode is appended without encoding as the last value of the already percent-encoded
        // query inside the link.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupCode));
        try {
            TaldaLiaSDK.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "QQ未安装或当前版本不支持", Toast.LENGTH_SHORT).show();
        }
    }

    public void getPackageInfo() {
        Log.d("TaldaLiaSDK", "getPackageInfo......");
        TaldaLiaExtraPlugin.getPackageInfo(new ResultListener() {
            @Override
            public void onSuccessResult(int code, String msg) {
                // Slashes are unescaped before storing, so MidData keeps the full payload; only
                // the copy reported below is trimmed.
                MidData.setPrivacyData(msg.replace("\\/", "/"));
                Log.d("TaldaLiaSDK", "getPackageInfo onSuccessResult: " + MidData.getPrivacyData());
                //将msg中字段“version” 和“agreement_content”去掉
                String info = MidData.getPrivacyData();
                // Example: {"a":1,"version":"2"} is reported as {"a":1}. If the text is not a JSON
                // object, the error is logged and the full stored text is reported instead.
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    jsonObject.remove("version");
                    jsonObject.remove("agreement_content");
                    info = jsonObject.toString();
                } catch (JSONException e) {
                    Log.d("TaldaLiaSDK", "getPackageInfo json error: " + e.getMessage());
                }
                // JSONObject.toString escapes "/" as "\/" again, so the unescape has to run after
                // the keys are removed.
                info = info.replace("\\/", "/");
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1009, true, info);
            }

            @Override
            public void onFailResult(int code, String msg) {
                msg = msg.replace("\\/", "/");
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1009, false, msg);
            }
        });
    }

    /**
     * A missing PUSH_INFO value is reported as false with an empty payload, while an empty but
     * present value still counts as success.
     */
    public void getPushInfo() {
        String pushInfo = TaldaLiaSDK.getInstance().getChannelInfo().getString("PUSH_INFO");
        if (pushInfo == null) {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1008, false, "");
        } else {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1008, true, pushInfo);
        }
    }

    public void getDeviceScore(String params) {
        // Tier stays "3" when params is empty, is not JSON or has no tier key. For example,
        // {"tier":"1"} queries tier 1, while {} queries tier 3.
        String tier = "3";
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                tier = json.optString("tier", "3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TaldaLiaExtraPlugin.queryDeviceScore(tier, new ResultListener() {
            @Override
            public void onSuccessResult(int code, String msg) {
                msg = msg.replace("\\/", "/");
                Log.d("TaldaLiaSDK", "getDeviceScore onSuccessResult: " + msg);
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1019, true, msg);
            }

            // On failure the caller still gets parseable JSON with every field zeroed,
            // {"score":0,"cpu_score":0,"gpu_score":0,"tier":0}; the plugin's message is only
            // logged.
            @Override
            public void onFailResult(int code, String msg) {
                Log.d("TaldaLiaSDK", "getDeviceScore onFailResult: " + msg.replace("\\/", "/"));
                JSONObject object = new JSONObject();
                try {
                    object.put("score", 0);
                    object.put("cpu_score", 0);
                    object.put("gpu_score", 0);
                    object.put("tier", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1019, false, object.toString());
            }
        });
    }

    /**
     * Reports 7001 as success straight away, without checking what setTag did.
     */
    public void setPushTag(final String tag) {
        TaldaLiaPush.getInstance().setTag(tag);
        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(7001, true, "");
    }

    /**
     * Null or empty push data is reported under 7002 as a failure with an empty payload.
     */
    public void getPushData() {
        String data = TaldaLiaPush.getInstance().getPushData();
        if (TextUtils.isEmpty(data)) {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(7002, false, "");
        } else {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(7002, true, data);
        }
    }

    /**
     * params must be a JSON array of tags; they are passed on to TaldaLiaPush as one
     * comma-separated string.
     */
    public void setTags(final String params) {
        try {
            JSONArray jsonArray = new JSONArray(params);
            // join quotes string elements, so every quote is stripped afterwards: ["vip","cn"]
            // becomes "vip","cn" and then vip,cn. Quotes inside a tag are removed as well.
            String data = jsonArray.join(",").replace("\"", "");
            TaldaLiaPush.getInstance().setBatchTag(data);
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(7003, true, "");
        } catch (JSONException e) {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(7003, false, "setTags error: " + e.getMessage());
        }
    }

    public void getTagList() {
        TaldaLiaPush.getInstance().getTagList(new ResultListener() {
            @Override
            public void onSuccessResult(int code, String msg) {
                TaldaLiaLog.d("tagList = " + msg);
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(7004, true, msg);
            }

            @Override
            public void onFailResult(int code, String msg) {
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(7004, false, msg);
            }
        });
    }

    /**
     * Sends the error to the monitor's sendErrorMessage, with name, reason and stack from params
     * as its three strings; missing keys become "" through optString.
     */
    public void sendXcrashErrorMessage(String params) {
        try {
            // Params that are not a JSON object throw here, before the monitor is touched, and are
            // reported as 9001 false.
            JSONObject jsonObject = new JSONObject(params);
            try {
                Class xcrashClass = Class.forName("xcrash.SYMonitorCrash");
                Method getInstance = xcrashClass.getDeclaredMethod("getInstance");
                Object xcrashInstance = getInstance.invoke(null);
                if (!TextUtils.isEmpty(params)) {
                    Method sendErrorMessage = xcrashClass.getMethod("sendErrorMessage", new Class[]{Context.class, String.class/*errorName*/, String.class/*errorMessage*/, String.class/*errorDetail*/});
                    sendErrorMessage.invoke(xcrashInstance, TaldaLiaSDK.getInstance().getApplication().getBaseContext(), jsonObject.optString("name"), jsonObject.optString("reason"), jsonObject.optString("stack"));
                    TaldaLiaLog.d("sendXcrashErrorMessage auto expend success......." + params);
                } else {
                    TaldaLiaLog.d("sendXcrashErrorMessage auto expend UId is empty");
                }
            } catch (Exception e) {
                e.printStackTrace();
                TaldaLiaLog.d("sendXcrashErrorMessage auto expend exception is " + e.toString());
            }
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(9001, true, "");
        } catch (Exception e) {
            TaldaLiaLog.e("sendErrorMessage error: " + e.getMessage());
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(9001, false, "catch error");
        }
    }

    /**
     * Records the call through EventHandler, then passes params and the fixed int 2 to the
     * monitor's setExpandJson by reflection.
     */
    public void setXcrashExpandJson(String params) {
        EventHandler.getInstance().makeCallLog("SYMonitorCrash.setExpandJson");
        try {
            Class xcrashClass = Class.forName("xcrash.SYMonitorCrash");
            Method getInstance = xcrashClass.getDeclaredMethod("getInstance");
            Object xcrashInstance = getInstance.invoke(null);
            if (!TextUtils.isEmpty(params)) {
                Method setExpandJson = xcrashClass.getMethod("setExpandJson", new Class[]{String.class, int.class});
                setExpandJson.invoke(xcrashInstance, params, 2);
                TaldaLiaLog.d("setXcrashExpandJson auto expend success......." + params);
            } else {
                TaldaLiaLog.d("setXcrashExpandJson auto expend UId is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TaldaLiaLog.d("setXcrashExpandJson auto expend exception is " + e.toString());
        }
        // Runs whether or not the try failed, so 9002 is reported as success even when the monitor
        // is missing, the call threw or params was empty.
        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(9002, true, "");
    }

    /**
     * A null context or a true checkBlock gives a fixed refusal text reported as false. Otherwise
     * the operator text from DeviceUtil is reported as true, and so is an empty string when there
     * is no operator text.
     */
    public void getImsi(Context context) {
        String result = "";
        if (context == null || ApplicationInformationUtils.getInstance().checkBlock()) {
            result = "协议未被同意";
        } else {
            if (!TextUtils.isEmpty(DeviceUtil.getOperators(context))) {
                result = DeviceUtil.getOperators(context);
            }
        }
        if (result.equals("协议未被同意")) {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(10001, false, result);
        } else {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(10001, true, result);
        }
    }


    /**
     * Reports its outcome under 1043 and needs the SDK context to be set, otherwise it fails with
     * "sdk not initted".
     */
    public void checkAndInstallApk(String apkPath) {
        if (TaldaLiaSDK.getInstance().getContext() == null) {
            TaldaLiaLog.e("installApk fail: sdk not inited");
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1043, false, "sdk not initted");
            return;
        }
        // From API 26 the app needs the user's consent to request installs, so without it the user
        // is sent to this app's unknown-sources settings page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TaldaLiaSDK.getInstance().getContext().getPackageManager().canRequestPackageInstalls()) {
            Uri packageUri = Uri.parse("package:" + TaldaLiaSDK.getInstance().getContext().getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            Bundle bundle = new Bundle();
            // The path goes both into the intent extra and into pendingInstall, so
            // onActivityResult can recover it when the settings screen returns no data.
            bundle.putString("apkPath", apkPath);
            intent.putExtra("data", bundle);
            pendingInstall = bundle;
            // onActivityResult matches request code 104300, so the install only resumes if the SDK
            // context's activity results are forwarded there.
            TaldaLiaSDK.getInstance().getContext().startActivityForResult(intent, 104300);
        } else {
            installApk(apkPath);
        }
    }

    public void installApk(String apkPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Checked again because the user may have left the permission off after the settings
            // round trip; that case shows a toast and reports "permission not granted".
            if (!TaldaLiaSDK.getInstance().getContext().getPackageManager().canRequestPackageInstalls()) {
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1043, false, "permission not granted");
                Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "请授予安装权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The outcome is reported from this runnable, so when called off the UI thread the method
        // returns before anything is reported.
        TaldaLiaSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 24 file URIs cannot be handed to other apps, so a FileProvider
                    // content URI with a read grant is used; only this branch checks that the file
                    // exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File apkFile = new File(apkPath);
                        if (!apkFile.exists()) {
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1043, false, "apk not exist");
                            return;
                        }
                        // The authority is the package name plus ".sdk.fileprovider";
                        // getUriForFile throws if no matching provider covers the file, and the
                        // catch below reports that case.
                        Uri contentUri = FileProvider.getUriForFile(TaldaLiaSDK.getInstance().getContext(), TaldaLiaSDK.getInstance().getContext().getPackageName() + ".sdk.fileprovider", apkFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.parse("file:///" + apkPath), "application/vnd.android.package-archive");
                    }
                    // Success is reported once startActivity has run; if it throws, the caller
                    // receives only the 1043 result with false.
                    TaldaLiaSDK.getInstance().getContext().startActivity(intent);
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1043, true, "install page opened");
                } catch (Exception e) {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1043, false, "apk install failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Request codes other than 104300 are ignored.
     */
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == 104300) {
            try {
                // The settings screen returns no extras, so the request's bundle is used then.
                // resultCode is ignored because installApk checks the permission itself.
                Bundle bundle = data != null && data.getBundleExtra("data") != null ? data.getBundleExtra("data") : pendingInstall;
                if (bundle == null) {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1043, false, "intent data null");
                    return;
                }
                String apkPath = bundle.getString("apkPath");
                installApk(apkPath);
            } catch (Exception e) {
                e.printStackTrace();
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1043, false, "intent data error");
            }
        }
    }

    /**
     * Builds ShareParams from a JSON object and hands it to TaldaLiaShare without reporting any
     * result code; bad JSON, bad Base64 or a share failure is only logged.
     */
    public void share(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Missing keys come back as 0 or "", and the checks below treat these as unset, so
            // ShareParams keeps its own values for them; a shareType of 0 is never set.
            int shareType = jsonObject.optInt("shareType");
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String sourceUrl = jsonObject.optString("sourceUrl");
            String imageUrl = jsonObject.optString("imageUrl");
            String localUrl = jsonObject.optString("localUrl");
            String appName = jsonObject.optString("appName");
            String videoPath = jsonObject.optString("videoPath");
            String extension = jsonObject.optString("extension");
            String summary = jsonObject.optString("summary");
            String imageByte = jsonObject.optString("imageByte");
            ShareParams mShareParam = new ShareParams();
            if (shareType != 0) {
                mShareParam.setShareType(shareType);
            }
            if (!TextUtils.isEmpty(title)) {
                mShareParam.setTitle(title);
            }
            if (!TextUtils.isEmpty(content)) {
                mShareParam.setContent(content);
            }
            if (!TextUtils.isEmpty(sourceUrl)) {
                mShareParam.setSourceUrl(sourceUrl);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                mShareParam.setImageUrl(imageUrl);
            }
            if (!TextUtils.isEmpty(appName)) {
                mShareParam.setAppName(appName);
            }
            if (!TextUtils.isEmpty(summary)) {
                mShareParam.setSummary(summary);
            }
            if (!TextUtils.isEmpty(extension)) {
                mShareParam.setExtension(extension);
            }
            if (!TextUtils.isEmpty(videoPath)) {
                mShareParam.setVideoPath(videoPath);
            }
            if (!TextUtils.isEmpty(localUrl)) {
                mShareParam.setLocalUrl(localUrl);
            }
            if (!TextUtils.isEmpty(imageByte)) {
                // Malformed Base64 makes decode throw IllegalArgumentException into the catch
                // below, so nothing is shared.
                mShareParam.setImageByte(Base64.decode(imageByte, Base64.DEFAULT));
            }
            TaldaLiaShare.getInstance().share(mShareParam);
        } catch (Exception e) {
            e.printStackTrace();
            TaldaLiaLog.e("share error: " + e.getMessage());
        }
    }

    /**
     * Null or empty share data is reported under 8002 as a failure, with that same value as the
     * payload.
     */
    public void getShareData() {
        String data = MidData.getShareData();
        if (TextUtils.isEmpty(data)) {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8002, false, data);
        } else {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8002, true, data);
        }
    }

    /**
     * Relays the plugin's switch check under 1051 as a bare flag; the listener message is dropped
     * on both outcomes.
     */
    public void checkResourcesSwitch() {
        TaldaLiaExtraPlugin.checkResourcesSwitch(new ResultListener() {
            @Override
            public void onSuccessResult(int code, String msg) {
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1051, true, "");
            }

            @Override
            public void onFailResult(int code, String msg) {
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1051, false, "");
            }
        });
    }
}
