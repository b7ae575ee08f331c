/*
 * Flags the running Android device as suspicious by OR-ing five groups of heuristics: emulator
 * traits, remote-control or mirroring tools, cloud-phone markers, Rockchip-style boards with ADB,
 * and hooking or root traces. Each group chains private probes that read system properties through
 * a reflective SystemProperties lookup, Build constants, Settings values, fixed file paths,
 * installed packages via PackageManager and running services via ActivityManager. Probes return on
 * their first hit, so evaluation stops as soon as anything matches. No state is kept between
 * calls, and every entry point is static and can be called in any order. Most probes log or ignore
 * their own exceptions and report false, so a failed lookup reads as no match.
 */
package com.fendavel.tools.utils.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;

/**
 * 用于检测违规设备
 */
public class BlackPropertyUtils {
    private static final String TAG = "BlackPropertyUtils";
    // 判断是否违规设备
    public static boolean isBlackDevice(Context context) {
        // A null context returns false before any probe runs, so callers get "not flagged" rather
        // than an exception.
        if (context == null) {
            Log.w(TAG, "Context is null");
            return false;
        }
        
        // The || chain runs the groups in the written order and stops at the first true;
        // reordering can change the result only when a group throws, because an exception that
        // escapes a group is caught here and turns the whole answer into false.
        try {
            return isFarmDevice(context) || 
                   isGroupControlDevice(context) || 
                   isMainboardDevice(context) || 
                   isModifiedDevice(context) ||
                   isCloudPhone(context); // 云手机检测
        } catch (Exception e) {
            Log.e(TAG, "isBlackDevice error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 1.检测是否农场模拟器设备
     */
    public static boolean isFarmDevice(Context context) {
        if (context == null) return false;
        
        // Each probe returns on its first hit; this catch sees only exceptions a probe does not
        // handle itself.
        try {
            // 多层次检测模拟器
            if (checkEmulatorProperties(context)) return true;
            if (checkEmulatorBuildProps(context)) return true;
            if (checkMultipleAppProperties(context)) return true;
            if (checkMockLocationEnabled(context)) return true;
            if (checkEmulatorFiles(context)) return true;
            
            return false;
        } catch (Exception e) {
            Log.e(TAG, "isFarmDevice error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 2.检测是否群控设备(是否有远程控制属性)
     */
    public static boolean isGroupControlDevice(Context context) {
        if (context == null) return false;
        
        try {
            // 多层次检测远程控制
            if (checkVNCService(context)) return true;
            if (checkRemoteControlApps(context)) return true;
            if (checkAbnormalTouchEvents(context)) return true;
            if (checkScreenMirrorApps(context)) return true;
            return false;
        } catch (Exception e) {
            Log.e(TAG, "isGroupControlDevice error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 3.检测是否云手机设备
     */
    public static boolean isCloudPhone(Context context) {
        if (context == null) return false;
        
        try {
            // 多层次检测云手机
            if (checkCloudPhoneProperties(context)) return true;  
            if (checkVirtualizationEnv(context)) return true;
            if (checkCloudService(context)) return true;
            return false;
        } catch (Exception e) {
            Log.e(TAG, "isCloudPhone error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 4.判断是否主板设备
     */
    public static boolean isMainboardDevice(Context context) {
        // 多层次检测主板硬件
        if (checkMainboardProperties(context)) return true;
        if (checkUnusualHardware(context)) return true;
        // With a null context this call fails inside checkAdbState's own try and yields false;
        // this group has no catch, so an exception from the earlier probes reaches the caller.
        if (checkAdbState(context)) return true;
        
        return false;
    }

    /**
     * 5.判断是否修改用户开发环境
     */
    public static boolean isModifiedDevice(Context context) {
        // 多层次检测修改环境
        if (checkXposedFramework()) return true;
        if (checkMagiskExistence()) return true;
        if (checkModifiedSystemProperties(context)) return true;
        // Only this probe uses the context, through package lookups that return false for a null
        // context, so this group runs without a null check or catch.
        if (checkRootPermission(context)) return true;

        return false;
    }


    /* =================================工作方法实现=================================== */
    /**
     * 模拟器属性检测
     */
    private static boolean checkEmulatorProperties(Context context) {
        try {
            // Values are compared case-sensitively against lowercase substrings; for example a
            // ro.product.model of "sdk_gphone_x86" matches "sdk", while "SDK" in capitals would
            // not.
            String[] props = {
                    "ro.hardware", "ro.product.model", "ro.product.manufacturer",
                    "ro.product.device", "ro.product.cpu.abi", "ro.bootloader",
                    "ro.bootmode", "ro.kernel.qemu", "ro.secure"
            };
            
            for (String prop : props) {
                // Missing properties come back as the "" default and are skipped by the isEmpty
                // test.
                String value = getSystemProperty(prop, "");
                if (!TextUtils.isEmpty(value) && (
                        value.contains("generic") ||
                        value.contains("sdk") ||
                        value.contains("emulator") ||
                        value.contains("android_sdk"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkEmulatorProperties error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测模拟器文件
     */
    private static boolean checkEmulatorFiles(Context context) {
        // Only existence is checked, so a file or a directory at any of these paths counts,
        // whatever its contents.
        String[] emulatorFiles = {
                "/system/lib/libc_malloc_debug_qemu.so",
                "/sys/qemu_trace",
                "/system/bin/qemu-props",
                "/dev/socket/qemud",
                "/dev/qemu_pipe"
        };
        
        for (String path : emulatorFiles) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 多开应用属性检测
     */
    private static boolean checkMultipleAppProperties(Context context) {
        String[] multipleApps = {
            "com.excelliance.dualaid",     // 双开助手
            "com.lbe.parallel",            // 平行空间
            "com.qihoo.magic",             // 分身大师
            "com.zhiliao.mult"
        };
        
        for (String app : multipleApps) {
            if (isPackageInstalled(context, app)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * 模拟位置检测
     */
    private static boolean checkMockLocationEnabled(Context context) {
        try {
            // getInt without a default throws when the setting is absent; the catch maps that to
            // false, and any non-zero stored value counts as enabled.
            return Settings.Secure.getInt(context.getContentResolver(), 
                    Settings.Secure.ALLOW_MOCK_LOCATION) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测VNC服务
     */
    private static boolean checkVNCService(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return false;
            
            // Integer.MAX_VALUE as the limit asks for every service the platform will report to
            // this app.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services == null) return false;
            
            for (ActivityManager.RunningServiceInfo service : services) {
                // Class names are lowercased first, so "com.x.VncServer" matches "vnc"; entries
                // with null fields are skipped rather than failing the whole scan.
                if (service != null && service.service != null && 
                    service.service.getClassName() != null && 
                    service.service.getClassName().toLowerCase().contains("vnc")) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkVNCService error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测远程控制应用
     */
    private static boolean checkRemoteControlApps(Context context) {
        String[] remoteApps = {
            "com.teamviewer",              // TeamViewer
            "com.anydesk.anydeskandroid",  // AnyDesk
            "com.sand.airdroid"            // AirDroid
        };
        
        for (String app : remoteApps) {
            if (isPackageInstalled(context, app)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * 检测投屏及其他相似应用
     */
    private static boolean checkScreenMirrorApps(Context context) {
        if (context == null) return false;
        
        try {
            String[] mirrorApps = {
                "com.koushikdutta.vysor",      // Vysor
                "com.clockworkmod.tether",
                "com.supreme.admirals",
                "com.tencent.scrcpy",
                "com.genymobile.scrcpy",       // Scrcpy
                "jp.co.mixi.scrcpy",
                "com.screen.mirror.cast",
                "com.waxrain.airscreen",       // AirScreen
                "com.koushikdutta.rommanager", // ROM Manager
            };
            
            for (String app : mirrorApps) {
                if (isPackageInstalled(context, app)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkScreenMirrorApps error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测异常触摸事件
     */
    private static boolean checkAbnormalTouchEvents(Context context) {
        if (context == null) return false;
        
        try {
            // 检测触摸事件的规律性
            // 注意：这里只是一个简单的模拟，数组未填入真实数据
            // 实际实现需要使用真实的触摸事件数据
            
            // 检测是否存在完全重复的触摸模式
            long[] touchTimestamps = new long[5];
            // With five timestamps there are four intervals; the first is compared with lastDiff 0
            // and never counts, so repeatCount reaches 3 only when all four intervals are equal
            // and non-zero, e.g. 0,100,200,300,400 gives four diffs of 100 and a count of 3.
            int repeatCount = 0;
            long lastDiff = 0;
            
            for (int i = 0; i < touchTimestamps.length - 1; i++) {
                long diff = touchTimestamps[i + 1] - touchTimestamps[i];
                if (diff == lastDiff && diff != 0) {
                    repeatCount++;
                }
                lastDiff = diff;
            }
            
            // 如果检测到3次以上完全相同的时间间隔，认为是脚本操作
            if (repeatCount >= 3) {
                return true;
            }
            
            // 检测触摸点坐标的规律性
            float[] touchX = new float[5];
            float[] touchY = new float[5];
            
            // 计算坐标差值
            float lastDistance = 0;
            // Same scheme for movement length: four distances, the first skipped because
            // lastDistance starts at 0, later ones counted when within 1.0 of the previous; points
            // (0,0),(3,4),(6,8),(9,12),(12,16) give four moves of 5 and similarMovements 3, and a
            // zero-length move resets the comparison.
            int similarMovements = 0;
            
            for (int i = 0; i < touchX.length - 1; i++) {
                float distance = (float) Math.sqrt(
                    Math.pow(touchX[i + 1] - touchX[i], 2) + 
                    Math.pow(touchY[i + 1] - touchY[i], 2)
                );
                
                // 如果连续移动距离完全相同，可能是脚本操作
                if (Math.abs(distance - lastDistance) < 1.0f && lastDistance != 0) {
                    similarMovements++;
                }
                
                lastDistance = distance;
            }
            
            // 如果检测到3次以上规律性移动，认为是脚本操作
            if (similarMovements >= 3) {
                return true;
            }
            
            return false;
        } catch (Exception e) {
            Log.e(TAG, "checkAbnormalTouchEvents error: " + e.getMessage());
            return false;
        }
    }
    /**
     * 模拟器构建属性检测
     */
    private static boolean checkEmulatorBuildProps(Context context) {
        try {
            // Build values are matched raw and case-sensitively, so a capitalized "Genymotion"
            // does not match "genymotion"; a null field is skipped by the null test.
            String[] buildProps = {
                Build.FINGERPRINT,
                Build.PRODUCT,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.DEVICE,
                Build.MODEL,
                Build.HARDWARE
            };
            
            for (String prop : buildProps) {
                if (prop != null && (
                    prop.contains("generic") ||
                    prop.contains("unknown") ||
                    prop.contains("emulator") ||
                    prop.contains("sdk") ||
                    prop.contains("genymotion") ||
                    prop.contains("x86") ||
                    prop.contains("nox") ||
                    prop.contains("bluestacks")
                  )) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkEmulatorBuildProps error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 1.检查主板硬件属性
     */
    private static boolean checkMainboardProperties(Context context) {
        // 相关属性检测
        String brand = Build.BRAND.toLowerCase();
        // Values are lowercased before matching, so "RK3399" in MODEL matches an "rk" chip name
        // (a word starting "rk" and a digit); "Spark 10" does not.
        String model = Build.MODEL.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        
        // Any one of the three tests is enough; brand and manufacturer need the full word
        // "rockchip", while model uses the word-boundary pattern.
        return brand.contains("rockchip") || // 瑞芯微RK芯片
               model.matches(".*\\brk\\d.*") || 
               manufacturer.contains("rockchip") ;

    }

    /**
     * 2.检查异常硬件标识
     */
    private static boolean checkUnusualHardware(Context context) {
        // 检查异常硬件
        String hardware = getSystemProperty("ro.hardware", "");
        String board = getSystemProperty("ro.product.board", "");
        
        // Here the raw values are matched with plain contains and no word boundary, so any
        // ro.hardware or ro.product.board holding lowercase "rk" anywhere, e.g. "rk30board",
        // counts, while "RK" in capitals does not; an unset property gives "" and never matches.
        return hardware.contains("rk") || 
               board.contains("rk");

    }

    /**
     * 3.检查Xposed框架
     */
    private static boolean checkXposedFramework() {
        try {
            // 检测Xposed框架
            Class<?> xposedClass = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers");
            if (xposedClass != null) return true;
            
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 4.检查Magisk root工具
     */
    private static boolean checkMagiskExistence() {
        // 检测Magisk相关文件
        File magiskFile = new File("/sbin/.magisk");
        // Each path is a plain existence test, and either file alone is enough.
        if (magiskFile.exists()) return true;
        
        File suFile = new File("/system/xbin/su");
        if (suFile.exists()) return true;
        
        return false;
    }

    /**
     * 5.检查系统属性调整标识
     */
    private static boolean checkModifiedSystemProperties(Context context) {
        try {
            // 检测修改过的系统属性
            String[] props = {
                "ro.debuggable", "ro.secure", "ro.build.type", "ro.build.tags"
            };

            for (String prop : props) {
                // The value must contain a key tag or equal "1" ("0" for ro.secure, which is 1 on
                // ordinary devices) or "eng" exactly. For example, ro.build.type "eng" matches,
                // while ro.build.tags "release-keys" does not.
                String value = getSystemProperty(prop, "");
                if (value.contains("test-keys") ||
                    value.contains("dev-keys") ||
                    value.equals(prop.equals("ro.secure") ? "0" : "1") ||
                    value.equals("eng")) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkModifiedSystemProperties error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 6.检查root权限状态
     */
    private static boolean checkRootPermission(Context context) {
        // 检测root权限
        return checkRootFiles() || 
               checkRootPackages(context) || 
               checkTestKeys();
    }

    /**
     * 7.检查root文件
     */
    private static boolean checkRootFiles() {
        try {
            String[] rootFiles = {
                "/system/app/Superuser.apk",
                "/system/xbin/daemonsu",
                "/system/etc/init.d/99SuperSUDaemon",
                "/system/bin/.ext/.su",
                "/system/etc/.has_su_daemon",
                "/system/etc/.installed_su_daemon",
                "/dev/com.koushikdutta.superuser.daemon/"
            };
            
            for (String path : rootFiles) {
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkRootFiles error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 8.检查root应用
     */
    private static boolean checkRootPackages(Context context) {
        String[] rootPackages = {
            "eu.chainfire.supersu",
            "com.noshufou.android.su",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser"
        };
        
        for (String pkg : rootPackages) {
            if (isPackageInstalled(context, pkg)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * 9.检查应用安装状况
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or empty name returns false without touching PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return false;
            }
            // Flags 0 requests only basic info; the call throws when the package is not visible to
            // this app, and any exception, not only a missing package, reads as not installed.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 10.检测云手机属性
     */
    private static boolean checkCloudPhoneProperties(Context context) {
        try {
            String[] cloudProps = {
                "ro.product.cloud", "ro.cloud.version", "ro.virtualization",
                "ro.cloud.type", "ro.product.virtual", "ro.duoduo.cloud",
                "ro.chuanchuan.cloud", "ro.hongshouzhi.cloud", "ro.yunos.cloud",
                "ro.product.cloud.version", "ro.build.cloud.type", "ro.cloud.manufacturer",
                "ro.cloud.platform", "ro.cloud.device", "ro.virtual.platform",
                "ro.product.device.cloud"
            };
            
            for (String prop : cloudProps) {
                // Values are lowercased before matching, so "Cloud" and "CLOUD" both hit "cloud";
                // an unset property yields "" and is skipped.
                String value = getSystemProperty(prop, "").toLowerCase();
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains("cloud") || 
                        value.contains("virtual") || 
                        value.contains("duoduo") ||
                        value.contains("chuanchuan") ||
                        value.contains("hongshouzhi") ||
                        value.contains("yunos")) {
                        return true;
                    }
                }
            }
            
            // 检查可能的厂商标识
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String model = Build.MODEL.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            
            // This return ends the try, so the trailing return false is reached only after a
            // caught exception; a Build field containing "cloud" or "virtual" in any case, e.g.
            // model "VirtualPhone", flags the device.
            return manufacturer.contains("cloud") || 
                   manufacturer.contains("virtual") ||
                   model.contains("cloud") ||
                   model.contains("virtual") ||
                   brand.contains("cloud") ||
                   brand.contains("virtual");
        } catch (Exception e) {
            Log.e(TAG, "checkCloudPhoneProperties error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 11.检测云服务应用
     */
    private static boolean checkCloudService(Context context) {
        if (context == null) return false;
        
        try {
            // 检查可能的云服务进程
            String[] cloudServiceNames = {
                "cloud_service", "virtual_service", "remote_service",
                "duoduo.cloud", "chuanchuan.cloud", "hongshouzhi.cloud",
                "cloud.platform", "cloud.service", "virtual.platform",
                "virtualapp", "cloudphone"
            };
            
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return false;
            
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services == null) return false;
            
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service != null && service.service != null) {
                    // The class name is lowercased, so a service such as "com.x.CloudPhoneService"
                    // becomes "com.x.cloudphoneservice" and matches "cloudphone".
                    String className = service.service.getClassName().toLowerCase();
                    if (!TextUtils.isEmpty(className)) {
                        for (String name : cloudServiceNames) {
                            if (!TextUtils.isEmpty(name) && className.contains(name)) {
                                return true;
                            }
                        }
                    }
                }
            }
            
            // 检查可能的云服务包名
            String[] cloudPackages = {
                "com.duoduo.cloud", "com.chuanchuan.cloud", "com.hongshouzhi.cloud",
                "com.cloud.platform", "com.virtual.platform", "com.cloud.service"
            };
            
            // Package lookups run only after the service scan finds nothing.
            for (String pkg : cloudPackages) {
                if (isPackageInstalled(context, pkg)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkCloudService error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 12.检测虚拟化环境
     */
    private static boolean checkVirtualizationEnv(Context context) {
        try {
            // 检查虚拟化相关属性
            String[] virtualProps = {
                "ro.hardware.virtual", "ro.kernel.virtual", "ro.virtualization.type"
            };
            
            for (String prop : virtualProps) {
                // Matching is case-sensitive on the raw value: "true" or any text containing
                // "virtual" counts, while "1" or "TRUE" does not.
                String value = getSystemProperty(prop, "");
                if (!TextUtils.isEmpty(value) && (
                    value.contains("true") || 
                    value.contains("virtual"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkVirtualizationEnv error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 13.检查测试签名标识
     */
    private static boolean checkTestKeys() {
        // 检测测试密钥
        try {
            String tags = Build.TAGS;
            // Only the "test-keys" substring counts, so tags of "release-keys" return false; a
            // null TAGS also returns false.
            return tags != null && tags.contains("test-keys");
        } catch (Exception e) {
            Log.e(TAG, "checkTestKeys error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 14.检查ADB调试状态
     */
    private static boolean checkAdbState(Context context) {
        try {
            // The default 0 covers an absent setting and only an exact 1 means enabled; a null
            // context fails inside the try and returns false.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
        } catch (Exception e) {
            Log.e(TAG, "checkAdbState error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 获取系统属性工具方法
     */
    private static String getSystemProperty(String key, String defaultValue) {
        // An empty key returns the default without any reflection.
        if (TextUtils.isEmpty(key)) return defaultValue;
        
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection; get(key, default) returns the default for unset keys, and any reflection
            // failure is logged and also yields the default, which every caller treats as no
            // match.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            Object result = getMethod.invoke(null, key, defaultValue);
            return result != null ? (String) result : defaultValue;
        } catch (Exception e) {
            Log.e(TAG, "getSystemProperty error: " + e.getMessage());
        }
        return defaultValue;
    }
}
