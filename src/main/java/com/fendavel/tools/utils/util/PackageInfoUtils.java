package com.fendavel.tools.utils.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.util.SystemUtil;
import com.fendavel.tools.utils.InterrogationUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that read device, package and system details; state kept in static fields is
 * shared by every caller in the process.
 */
public class PackageInfoUtils {

    /**
     * Filled only by getPackages and read by getAppInstallTime, so it stays empty until
     * getPackages has run.
     */
    private static List<AppInfo> appInfos = new ArrayList<>();

    // 是否存在后置摄像头
    public static boolean hasBackFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    // 是否存在前置摄像头
    public static boolean hasFrontFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Returns false below API 9, where Camera.getNumberOfCameras and getCameraInfo are
     * unavailable; one CameraInfo is reused per index and the scan stops at the first match.
     */
    private static boolean checkCameraFacing(final int facing) {
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    //设备上app安装信息
    public static String packageInfos = "";
    /**
     * Replaces the shared cache on every call, even when the channel check returns early, so a
     * later getAppInstallTime then sees an empty list; only packages without FLAG_SYSTEM are kept.
     */
    public static List<AppInfo> getPackages(Context context) {
        appInfos = new ArrayList<AppInfo>();
        if (InterrogationUtils.isOppoChannel()){
            return appInfos;
        }

        AppInfo appInfo;
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        // Holds the text of the full installed list, system packages included, which isAppExist
        // searches; on the early-return path the previous text is left as it was.
        PackageInfoUtils.packageInfos = packageInfos.toString();
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);

            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                appInfo = new AppInfo();
                appInfo.label = applicationInfo.loadLabel(pm).toString();
                appInfo.package_name = applicationInfo.packageName;
                appInfo.firstInstallTime = packageInfo.firstInstallTime;
                appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
                appInfos.add(appInfo);
            }
        }
        return appInfos;
    }

    /**
     * Same filter as getPackages, but builds a fresh list and touches neither static field; an
     * exception ends the scan and returns the entries collected so far.
     */
    public static List<AppInfo> getPackagesInfo(Context context) {
        List<AppInfo> appInfoList=new ArrayList<>();
        if (InterrogationUtils.isOppoChannel()){
            return appInfoList;
        }
        try {
            PackageManager pm = context.getPackageManager();

            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);

                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    AppInfo appInfo = new AppInfo();
                    appInfo.label = applicationInfo.loadLabel(pm).toString();
                    appInfo.package_name = applicationInfo.packageName;
                    appInfo.firstInstallTime = packageInfo.firstInstallTime;
                    appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
                    appInfoList.add(appInfo);
                }
            }
        } catch (Exception e) {
        }
        Log.d("TaldaLia", "getPackagesInfo: " + appInfoList.size());
        return appInfoList;
    }

    /**
     * @param channel   渠道
     */
    public static String getAppInstallTime(Context context, String channel) {
        // Empty until getPackages has filled the cache.
        if (appInfos == null || appInfos.size() <= 0) {
            return "";
        }
        // The channel selects one target package and the first cached entry with that name wins;
        // the result is firstInstallTime in milliseconds as decimal text, or "" for an unknown
        // channel or a package not installed as non-system.
        for (int i = 0; i < appInfos.size(); i++) {
            if ("wechat".equals(channel) && "com.tencent.mm".equals(appInfos.get(i).package_name)) {
                return String.valueOf(appInfos.get(i).firstInstallTime);
            } else if ("qq".equals(channel) && "com.tencent.mobileqq".equals(appInfos.get(i).package_name)) {
                return String.valueOf(appInfos.get(i).firstInstallTime);
            } else if ("zhifubao".equals(channel) && "com.eg.android.AlipayGphone".equals(appInfos.get(i).package_name)) {
                return String.valueOf(appInfos.get(i).firstInstallTime);
            } else if ("taobao".equals(channel) && "com.taobao.taobao".equals(appInfos.get(i).package_name)) {
                return String.valueOf(appInfos.get(i).firstInstallTime);
            } else if ("application".equals(channel) && !TextUtils.isEmpty(getBrandToPackage()) && getBrandToPackage().equals(appInfos.get(i).package_name)) {
                return String.valueOf(appInfos.get(i).firstInstallTime);
            } else if ("oneself".equals(channel) && context.getPackageName().equals(appInfos.get(i).package_name)) {
                return String.valueOf(appInfos.get(i).firstInstallTime);
            }
        }
        return "";
    }

    /**
     * 获取手机厂商包名
     */
    private static String getBrandToPackage() {
        // The brand is compared case-insensitively; unlisted brands, and the three listed without
        // a store package, return "".
        String brand = SystemUtil.getDeviceBrand();
        String applicationID = "";

        if ("huawei".equalsIgnoreCase(brand)) {
            applicationID = "com.huawei.appmarket";
        } else if ("Meizu".equalsIgnoreCase(brand)) {
            applicationID = "com.meizu.mstore";
        } else if ("Xiaomi".equalsIgnoreCase(brand)) {
            applicationID = "com.xiaomi.market";
        } else if ("Sony".equalsIgnoreCase(brand)) {
            // 无对应应用商店包名
        } else if ("OPPO".equalsIgnoreCase(brand)) {
            applicationID = "com.oppo.market";
        } else if ("LG".equalsIgnoreCase(brand)) {
            // 无对应应用商店包名
        } else if ("vivo".equalsIgnoreCase(brand)) {
            applicationID = "com.bbk.appstore";
        } else if ("samsung".equalsIgnoreCase(brand)) {
            applicationID = "com.sec.android.app.samsungapps";
        } else if ("Letv".equalsIgnoreCase(brand)) {
            // 无对应应用商店包名
        } else if ("ZTE".equalsIgnoreCase(brand)) {
            applicationID = "zte.com.market";
        } else if ("YuLong".equalsIgnoreCase(brand)) {
            applicationID = "com.yulong.android.coolmart";
        } else if ("LENOVO".equalsIgnoreCase(brand)) {
            applicationID = "com.lenovo.leos.appstore";
        }
        return applicationID;
    }

    //读取当前的wifi连接状态
    public static void getDetailsWifiInfo(Context context) {
        WifiManager wifi;
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        //获取IP地址
        int ipAddress = info.getIpAddress();
        String nIpAddress = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n--BSSID : ").append(info.getBSSID())
                .append("\n--SSID : ").append(info.getSSID())
                .append("\n--nIpAddress : ").append(nIpAddress)
                .append("\n--MacAddress : ").append(info.getMacAddress())
                .append("\n--NetworkId : ").append(info.getNetworkId())
                .append("\n--LinkSpeed : ").append(info.getLinkSpeed()).append("Mbps")
                .append("\n--Rssi : ").append(info.getRssi())
                .append("\n--SupplicantState : ").append(info.getSupplicantState()).append(info);
    }

    //获取手机SIM信息
    public static String getTelManager(Context context) {
        // Each step appends to the buffer; an exception at any step, such as a SecurityException
        // when a permission is missing, returns only the text gathered before it.
        String buffer = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 获得手机设备的软件版本
            String deviceId = telephonyManager.getDeviceSoftwareVersion();
            buffer += "获取手机设备编号：" + deviceId;

            // 获得手机设备的imei
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = telephonyManager.getImei();
                buffer += "\n获取手机imei:" + deviceId;
            }

            // 获得数据网络类型
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int networkType = telephonyManager.getDataNetworkType();
                buffer += "\n获取网络类型:" + networkType;
            }

            // 获得手机设备的IMSI
            String imsi = telephonyManager.getSubscriberId();
            buffer += "\n获取手机imsi:" + imsi;

            // 获得手机sim卡提供商的国家代码
            String simCountryISO = telephonyManager.getSimCountryIso();
            buffer += "\n获取手机sim卡提供商的国家代码:" + simCountryISO;

            // 获得SIM卡的序列号
            String simSerialNumber = telephonyManager.getSimSerialNumber();
            buffer += "\n获取手机sim卡序列号:" + simSerialNumber;

            // 获得手机网络服务商代号
            String operatorID = telephonyManager.getNetworkOperatorName();
            buffer += "\n获取手机运营商代号:" + operatorID;

            buffer += "\n获取设备当前位置:" + telephonyManager.getAllCellInfo();

            // 获得手机手机类型
            int phoneType = telephonyManager.getPhoneType();
            buffer += "\n获取手机类型:" + phoneType;

            //获得手机号码
            String line1Number = telephonyManager.getLine1Number();
            buffer += "\n获取手机号码:" + line1Number;

            //获得国际长途区号
            String networkCountryIso = telephonyManager.getNetworkCountryIso();
            buffer += "\n获取国际长途区号:" + networkCountryIso;
            //数据链接状态
            int data_state = telephonyManager.getDataState();
            buffer += "\n获取数据链接状态:" + data_state;

            buffer += "\n程序版本号: " + android.os.Build.BOOTLOADER;

            buffer += "\n基板名称：" + android.os.Build.BOARD;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    // 获取设备信息
    public static String getBuildManager() {
        // Fields are joined with ",\n"; the board value appears twice, once bare and once
        // labelled.
        String buffer = "";
            String USER = android.os.Build.USER;
            String BOARD = ",\n" + android.os.Build.BOARD;
            String DEVICE = ",\n" + android.os.Build.DEVICE;
            String MODEL = ",\n" + android.os.Build.MODEL;
            String HARDWARE = ",\n" + android.os.Build.HARDWARE;
            String PRODUCT = ",\n" + android.os.Build.PRODUCT;
            String MANUFACTURER = ",\n" + android.os.Build.MANUFACTURER;
            String BRAND = ",\n" + android.os.Build.BRAND;
            String FINGERPRINT = ",\n" + android.os.Build.FINGERPRINT;
            String BOARD_NAME = ",\n基板名称" + android.os.Build.BOARD;
            String BOOTLOADER = ",\n程序版本号" + android.os.Build.BOOTLOADER;
            String Baseband_Ver = ",\n基带版本号" + getBaseband_Ver();
            buffer = "基本信息：" + USER + BOARD + DEVICE + MODEL + HARDWARE + PRODUCT + MANUFACTURER + BRAND + FINGERPRINT + BOARD_NAME + BOOTLOADER + Baseband_Ver;
            return buffer;
        }

    //获取手机电池信息
    public static void monitorBatteryState(Context contexts) {
        // ACTION_BATTERY_CHANGED is sticky, so onReceive runs soon after registration with the
        // last known state and again on every change.
        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int status = intent.getIntExtra("status", -1);
                int health = intent.getIntExtra("health", -1);

                //1.电池电量。。
                int per = -1;
                // The scale check avoids a division by zero, and missing extras leave per at -1;
                // level 45 with scale 50 gives 90.
                if (level >= 0 && scale > 0) {
                    per = level * 100 / scale;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(per + "%\n");

                //2，健康度
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        stringBuilder.append("健康度:" + "DEAD" + "\n");
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        stringBuilder.append("健康度:" + "GOOD" + "\n");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        stringBuilder.append("健康度:" + "OVERHEAT" + "\n");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        stringBuilder.append("健康度:" + "OVER VOLTAGE" + "\n");
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        stringBuilder.append("健康度:" + "UNSPECIFIED FAILURE" + "\n");
                        break;
                    case BatteryManager.BATTERY_HEALTH_COLD:
                        stringBuilder.append("健康度:" + "COLD" + "\n");
                        break;
                    // Any other health code appends nothing.
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        stringBuilder.append("健康度:" + "UNKNOWN" + "\n");
                        break;
                }
            }
        };
        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        contexts.registerReceiver(batteryReceiver, batteryIntentFilter);
    }

    public static void readPro() {
        try {
            // Runs cat on /proc/diskstats; lines are joined without separators and any failure is
            // swallowed.
            String[] args = {"/system/bin/cat", "/proc/diskstats"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            String content = sb.toString();
            content.toLowerCase();
        } catch (Exception e) {
        }
    }

    /**
     * SystemProperties is reached by reflection; null when the class or method can't be found, the
     * call fails, or it returns null.
     */
    public static String getPropertyVal(String key) {
        String value = null;
        try {
            Method systemProperties_get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object result = systemProperties_get.invoke(null, key);
            if (result != null) {
                value = (String) result;
            }
        } catch (Throwable ignored) {
        }

        return value;
    }

    //获取基带信息
    public static String getBaseband_Ver() {
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            // The two-argument get returns the default "no message" for an unset property; any
            // reflection failure returns "".
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            Object result = m.invoke(null, new Object[]{"gsm.version.baseband", "no message"});
            return (String) result;
        } catch (Exception e) {
        }
        return "";
    }

    //是否下载此应用
    public static boolean isAppExist(String appPackageName) {
        // Plain substring test on the list text from getPackages, so a name contained in a longer
        // package name also matches; false until getPackages has stored that text.
        try {
            if (!TextUtils.isEmpty(packageInfos)){
                return packageInfos.contains(appPackageName);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
