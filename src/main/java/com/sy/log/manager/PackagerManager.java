/*
 * Supplies app and channel identity for reports: IDs from the channel properties asset, the app's
 * name, package and version, a list of user-installed apps, and a switch that turns off
 * permission-sensitive collection. A single lazily created instance caches each value.
 * channelConfigs holds the map returned by DataManager and is shared by all the config getters;
 * each getter reloads it when its own cached field is empty or the map is empty. The permission
 * switch is decided on the first call, from manifest meta-data first and the channel config
 * second, and then reused; getAppInfos and DeviceManager.getSensorSize check it before collecting.
 */
package com.sy.log.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sy.log.SyMonitorCollectionManager;
import com.sy.log.bean.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackagerManager {
    private static volatile PackagerManager instance;
    private String effectId = "";
    private String gameDeveloperAppId = "";
    private String channelDealer = "";
    private String channelDealerId = "";
    private String appId = "";
    private String channelId = "";
    private String subChannelId = "";
    private List<AppInfo> appInfos = new ArrayList<>();
    private String packageInfos = "";
    private Map<String, String> channelConfigs = new HashMap<>();
    private String sdkVer = "";

    /**
     * A boxed Boolean, so null can mean "not yet decided"; once it is set, isPermissionClosed
     * returns it without looking again.
     */
    private Boolean isPermissionClosed = null;

    /**
     * 是否关闭了权限开关
     */
    public boolean isPermissionClosed() {
        try {
            if (isPermissionClosed != null) {
                return isPermissionClosed;
            }

            //1. 先尝试从AndroidManifest里面获取
            try {
                Context context = ContextManager.getInstance().getContext();
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Only a true manifest value settles the answer here; a false or missing entry
                // falls through, so the channel config can still close permissions.
                if (appInfo.metaData != null) {
                    if (appInfo.metaData.containsKey("CLOSE_PERMISSION")) {
                        boolean isClosed = appInfo.metaData.getBoolean("CLOSE_PERMISSION", false);
                        if (isClosed) {
                            isPermissionClosed = true;
                            return true;
                        }
                    }
                }
            } catch (Exception ex) {

            }


            //2. 再尝试从通道配置获取
            if (channelConfigs == null || channelConfigs.size() == 0) {
                channelConfigs = DataManager.getInstance().getAssetPropConfig(ContextManager.getInstance().getContext(), "taldalia_channel_config.properties");
            }
            if (channelConfigs != null && channelConfigs.containsKey("CLOSE_PERMISSION")) {
                String value = channelConfigs.get("CLOSE_PERMISSION");
                // The value is trimmed and compared without case, so " TRUE " closes permissions;
                // any other value, or a missing key, caches false.
                if (!TextUtils.isEmpty(value) && "true".equalsIgnoreCase(value.trim())) {
                    isPermissionClosed = true;
                    return true;
                } else {
                    isPermissionClosed = false;
                    return false;
                }
            } else {
                isPermissionClosed = false;
                return false;
            }
        } catch (Exception ex) {
            // An unexpected error is treated as "not closed" and cached as such.
            isPermissionClosed = false;
            return isPermissionClosed;
        }
    }

    public static PackagerManager getInstance() {
        if (instance == null) {
            synchronized (PackagerManager.class) {
                if (instance == null) {
                    instance = new PackagerManager();
                }

            }
        }
        return instance;
    }

    private PackagerManager() {

    }


    /**
     * Setting an empty string makes getEffectId use its fallback again.
     */
    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public String getEffectId() {
        // Until setEffectId is called, the effect id is the configured EFFECT_PROJECT_ID.
        return TextUtils.isEmpty(effectId) ? getGameDeveloperAppId(ContextManager.getInstance().getContext()) : effectId;
    }


    /**
     * 获取代理商
     */
    public String getChannelDealer() {
        // Reloads the config when the cached value or the shared map is empty. If the key is
        // absent, get returns null, which TextUtils.isEmpty treats as empty, so the next call
        // reloads again.
        if (TextUtils.isEmpty(channelDealer) || channelConfigs.size() == 0) {
            channelConfigs = DataManager.getInstance().getAssetPropConfig(ContextManager.getInstance().getContext(), "taldalia_channel_config.properties");
            if (channelConfigs == null || channelConfigs.size() == 0) return channelDealer;
            channelDealer = channelConfigs.get("TALDALIA_CHANNEL_DEALER");
        }
        return channelDealer;
    }

    /**
     * 获取代理商id
     */
    public String getChannelDealerId() {
        // Same reload-and-cache steps as getChannelDealer, for the dealer-id key.
        if (TextUtils.isEmpty(channelDealerId) || channelConfigs.size() == 0) {
            channelConfigs = DataManager.getInstance().getAssetPropConfig(ContextManager.getInstance().getContext(), "taldalia_channel_config.properties");
            if (channelConfigs == null || channelConfigs.size() == 0) return channelDealerId;
            channelDealerId = channelConfigs.get("TALDALIA_CHANNEL_DEALER_ID");
        }
        return channelDealerId;
    }

    /**
     * 获取AppId
     */
    public String getAppId() {
        // Same reload-and-cache steps as getChannelDealer, for the app-id key.
        if (TextUtils.isEmpty(appId) || channelConfigs.size() == 0) {
            channelConfigs = DataManager.getInstance().getAssetPropConfig(ContextManager.getInstance().getContext(), "taldalia_channel_config.properties");
            if (channelConfigs == null || channelConfigs.size() == 0) return appId;
            appId = channelConfigs.get("TALDALIA_APPID");
        }
        return appId;
    }

    /**
     * 获取渠道id
     */
    public String getChannelId() {
        // Same reload-and-cache steps as getChannelDealer, for the channel key.
        if (TextUtils.isEmpty(channelId) || channelConfigs.size() == 0) {
            channelConfigs = DataManager.getInstance().getAssetPropConfig(ContextManager.getInstance().getContext(), "taldalia_channel_config.properties");
            if (channelConfigs == null || channelConfigs.size() == 0) return channelId;
            channelId = channelConfigs.get("TALDALIA_CHANNEL");
        }
        return channelId;
    }

    /**
     * 获取子渠道
     */
    public String getSubChannelId() {
        // Same reload-and-cache steps as getChannelDealer, for the sub-channel key.
        if (TextUtils.isEmpty(subChannelId) || channelConfigs.size() == 0) {
            channelConfigs = DataManager.getInstance().getAssetPropConfig(ContextManager.getInstance().getContext(), "taldalia_channel_config.properties");
            if (channelConfigs == null || channelConfigs.size() == 0) return subChannelId;
            subChannelId = channelConfigs.get("TALDALIA_SUB_CHANNEL");
        }
        return subChannelId;
    }


    /**
     * 获取应用程序名称
     */
    public String getAppName() {
        String appName;
        try {
            // Any failure while reading the label gives "".
            appName = (String) ContextManager.getInstance().getContext().getPackageManager()
                    .getApplicationLabel(ContextManager.getInstance().getContext().getApplicationInfo());
        } catch (Exception e) {
            e.printStackTrace();
            appName = "";
        }
        return appName;
    }

    /**
     * 获取Package Name
     */
    public String getPackageName(Context context) {
        String packageName = "";
        try {
            // A null context gives "".
            if (context != null) {
                packageName = context.getPackageName();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return packageName;
    }

    /**
     * 返回当前程序版本名
     */
    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回当前程序版本号
     */
    public long getVersionCode(Context context) {
        long versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 getLongVersionCode is used, which also carries the major version in its
            // high 32 bits; older versions read the int versionCode. Only NameNotFoundException is
            // caught, and it leaves 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            }
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public List<AppInfo> getAppInfos() {
        try {
            // The list is built once; an empty result, such as when permissions are closed or no
            // user apps are found, is rebuilt on the next call.
            if (appInfos == null || appInfos.size() == 0) {
                appInfos = new ArrayList<>();
                // With permissions closed, an empty list is returned and packageInfos stays "".
                if (isPermissionClosed()) {
                    return appInfos;
                }
                PackageManager pm = ContextManager.getInstance()
                        .getContext().getPackageManager();
                // Flags 0 requests basic package info only; from Android 11, package-visibility
                // rules limit which packages appear.
                List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                // Keeps the raw toString of the whole installed list, including system packages,
                // for getPackageInfos.
                this.packageInfos = packageInfos.toString();
                for (int i = 0; i < packageInfos.size(); i++) {
                    PackageInfo packageInfo = packageInfos.get(i);
                    //如果非系统应用，则添加至appList
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        AppInfo app = new AppInfo();
                        app.setLabel(appInfo.loadLabel(pm).toString());
                        app.setPackage_name(appInfo.packageName);
                        app.setFirstInstallTime(packageInfo.firstInstallTime);
                        app.setLastUpdateTime(packageInfo.lastUpdateTime);
                        appInfos.add(app);

                    }
                }
            }
        } catch (Exception exception) {
            // A failure partway through keeps the apps added before it.
            exception.printStackTrace();
        }
        return appInfos;

    }


    public String getPackageInfos() {
        // Calls getAppInfos to fill packageInfos as a side effect; it stays "" when permissions
        // are closed or the app list was already built.
        if (TextUtils.isEmpty(packageInfos)) {
            getAppInfos();
        }
        return packageInfos;
    }


    /**
     * 获取效果开发者ID
     */
    public String getGameDeveloperAppId(Context context) {
        // Same reload-and-cache steps as getChannelDealer, but using the given context, and it
        // logs the loaded value.
        if (TextUtils.isEmpty(gameDeveloperAppId) || channelConfigs.size() == 0) {
            channelConfigs = DataManager.getInstance().getAssetPropConfig(context, "taldalia_channel_config.properties");
            if (channelConfigs == null || channelConfigs.size() == 0) return gameDeveloperAppId;
            gameDeveloperAppId = channelConfigs.get("EFFECT_PROJECT_ID");
            Log.i(SyMonitorCollectionManager.TAG, "gameDeveloperAppId is " + gameDeveloperAppId);
        }
        return gameDeveloperAppId;
    }


    /**
     * 获取sdk ver
     */
    public String getSdkVer(Context context) {
        // Same reload-and-cache steps for the SDK version key, using the given context, and it
        // logs the value.
        if (TextUtils.isEmpty(sdkVer) || channelConfigs.size() == 0) {
            channelConfigs = DataManager.getInstance().getAssetPropConfig(context, "taldalia_channel_config.properties");
            if (channelConfigs == null || channelConfigs.size() == 0) return sdkVer;
            sdkVer = channelConfigs.get("CHANNEL_SDK_VERSION_NAME");
            Log.i(SyMonitorCollectionManager.TAG, "getSdkVer is " + sdkVer);
        }
        return sdkVer;
    }


}
