/*
 * Collects hardware, system, storage, memory, battery, network and debug-state facts, each as an
 * independent static read with no shared state. Values come from Build constants, DeviceManager
 * and SystemUtil, system settings, StatFs, ActivityManager, the sticky battery broadcast, /proc
 * and /sys files, and system properties read by reflection. Failures are turned into fallback
 * values, so a caller cannot tell a failed read from a real empty or zero value. Several pairs of
 * methods return the same value under two names.
 */
package com.fendavel.tools.utils.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.sy.log.manager.DeviceManager;
import com.taldalia.game.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device facts for the device string; each returns ""/0/false when it cannot be read.
 */
public class DeviceUtil {

    /**
     * Same value as getBrand; both return Build.BRAND.
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return DeviceManager.getInstance().getSystemModel();
    }

    public static String getManufacturer() {
        return DeviceManager.getInstance().getManufacturer();
    }

    /**
     * Same as getAndroidVersion. It returns the release string, not the API level, which
     * getApiVersion returns.
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getDeviceSerial() {
        return DeviceManager.getInstance().getDeviceSerial();
    }

    public static String getPrimaryAbi() {
        return DeviceManager.getInstance().getPrimaryAbi();
    }

    public static String getCurrenArea(Context context) {
        return DeviceManager.getInstance().getCurrentArea(context);
    }

    public static String getDisplayMetrics(Activity activity) {
        return DeviceManager.getInstance().getDisplayMetrics(activity);
    }

    public static String getMac(Context context) {
        return SystemUtil.getMac(context);
    }

    /**
     * Goes through DevStrUtil.device so ContextManager has a context before DeviceManager reads
     * the sensors.
     */
    public static String getSensorSize(Context context) {
        return DevStrUtil.device(context).getSensorSize();
    }

    public static String getOperators(Context context) {
        return SystemUtil.getSimOperator(context);
    }

    public static String getIMEI(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei is called only below API 29. On 29 and above, or without a telephony
            // service, the result is "". A SecurityException thrown for a missing permission lands
            // in the catch and also gives "".
            String imei = Build.VERSION.SDK_INT >= 29 || tm == null ? null : tm.getImei(slot);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            String address = adapter == null ? null : adapter.getAddress();
            // Returns "" when there is no Bluetooth adapter or no address.
            return address == null ? "" : address;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getNumCores() {
        // Counts the processors available to the VM, which can change while the app runs.
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuName() {
        // Uses the text after the colon on the "Hardware" line of /proc/cpuinfo. It falls back to
        // Build.HARDWARE when that line is missing or the file cannot be read.
        String hardware = readLineStarting("/proc/cpuinfo", "Hardware");
        return hardware.isEmpty() ? Build.HARDWARE : hardware;
    }

    public static String getCurCpuFreq() {
        // Only cpu0's current frequency, as the kernel writes it, in kHz. Returns "" if the file
        // cannot be read.
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    public static String getKernelVersion() {
        String version = System.getProperty("os.version");
        return version == null ? "" : version;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Boot time, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimes() {
        // Boot time is now minus the time elapsed since boot: now 10,000,000 ms and elapsed
        // 4,000,000 ms give 6,000,000 ms. It is formatted in the default time zone, and the US
        // locale keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
    }

    /**
     * Build time of the system in epoch seconds.
     */
    public static String getSystemUpdateTime() {
        // Build.TIME is in milliseconds, so dividing by 1000 gives seconds, truncated.
        return String.valueOf(Build.TIME / 1000);
    }

    public static String[] getSDCardMemory() {
        // Index 0 holds total bytes and index 1 available bytes; both are "0" when StatFs fails.
        long[] space = space(Environment.getExternalStorageDirectory());
        return new String[]{String.valueOf(space[0]), String.valueOf(space[1])};
    }

    public static String getTotalSpaceExternalStorage() {
        return String.valueOf(space(Environment.getExternalStorageDirectory())[0]);
    }

    public static String getFreeSpaceExternalStorage() {
        return String.valueOf(space(Environment.getExternalStorageDirectory())[1]);
    }

    public static long getDeviceTotalStorage() {
        return space(Environment.getDataDirectory())[0];
    }

    public static long getDeviceAvailableStorage() {
        return space(Environment.getDataDirectory())[1];
    }

    /**
     * Returns {total, available} bytes for the filesystem that holds dir, or {0, 0} on any
     * failure, so an error looks like an empty volume.
     */
    private static long[] space(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return new long[]{stat.getTotalBytes(), stat.getAvailableBytes()};
        } catch (Exception e) {
            return new long[]{0, 0};
        }
    }

    public static String getTotalMemory(Context context) {
        return String.valueOf(getDeviceTotalMemory(context));
    }

    public static long getDeviceTotalMemory(Context context) {
        return memory(context).totalMem;
    }

    public static long getDeviceAvailableMemory(Context context) {
        return memory(context).availMem;
    }

    /**
     * On failure the MemoryInfo keeps its default zero fields, so totalMem and availMem read 0
     * instead of throwing.
     */
    private static ActivityManager.MemoryInfo memory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        } catch (Exception ignored) {
        }
        return info;
    }

    private static Intent battery(Context context) {
        // Registering a null receiver only returns the last sticky battery broadcast and
        // subscribes nothing, so nothing needs unregistering. The result is null when no broadcast
        // is sticky.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static String getBatteryStatus(Context context) {
        Intent battery = battery(context);
        // Returns the numeric BatteryManager status constant as decimal text, or the unknown
        // status when no broadcast is available.
        return String.valueOf(battery == null ? BatteryManager.BATTERY_STATUS_UNKNOWN : battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
    }

    public static String getBatteryPlugged(Context context) {
        Intent battery = battery(context);
        // 0 means not plugged in; other values are the plug-type constant.
        return String.valueOf(battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    /**
     * Battery temperature in degrees Celsius.
     */
    public static float getBatteryTemperature(Context context) {
        Intent battery = battery(context);
        // The extra is in tenths of a degree, so 315 becomes 31.5; with no broadcast the result is
        // 0.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /**
     * Charge counter (µAh) divided by the level gives the full capacity in mAh.
     */
    public static String getBatteryCapacity(Context context) {
        try {
            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            int counter = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            int level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // The counter is in µAh and the level in percent: 2,000,000 µAh at 50% gives 2,000,000
            // * 100 / 50 / 1000 = 4000 mAh. The long cast keeps counter * 100 from overflowing
            // int. Zero or negative readings give "".
            return counter > 0 && level > 0 ? String.valueOf((long) counter * 100 / level / 1000) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrightness(Context context) {
        return String.valueOf(getScreenBrightness(context));
    }

    public static int getScreenBrightness(Context context) {
        // Returns -1 when the setting is absent. The upper bound is the device maximum that
        // DevStrUtil.getMaxBrightness reads.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static int getScreenOffTimeout(Context context) {
        // The timeout is in milliseconds, or -1 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
    }

    public static String getMockLocation(Context context) {
        // Any non-zero setting counts as enabled; the result is the text "true" or "false".
        return String.valueOf(Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0);
    }

    public static String getProxyV2(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Reads the JVM proxy properties, not the system network settings. Host "h" with port
        // "8888" gives "h:8888", and a host without a port gives "h:". The context is not used,
        // which is why getHttpProxy can pass null.
        return host == null ? "" : host + ":" + (port == null ? "" : port);
    }

    public static String getHttpProxy() {
        return getProxyV2(null);
    }

    public static boolean isVpn(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the active network is checked; a null capabilities result gives false.
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Build fields that disagree with the system properties they come from.
     */
    public static boolean isDeviceInfoTampered() {
        String model = property("ro.product.model");
        String brand = property("ro.product.brand");
        // An empty property means it could not be read, and it is not counted as a mismatch, so a
        // failing reflection lookup gives false.
        return (!model.isEmpty() && !model.equals(Build.MODEL)) || (!brand.isEmpty() && !brand.equals(Build.BRAND));
    }

    public static boolean isAdbEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public static boolean isDevelopmentSettingEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 0;
    }

    public static boolean isTouchExplorationEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.TOUCH_EXPLORATION_ENABLED, 0) != 0;
    }

    /**
     * The Widevine device id, Base64.
     */
    public static String getMediaDrmId(Context context) {
        MediaDrm drm = null;
        try {
            // Opens a DRM object for the fixed scheme UUID and reads its device-unique-id
            // property. Any throwable, including an unsupported scheme, gives "".
            drm = new MediaDrm(new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL));
            return Base64.encodeToString(drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), Base64.NO_WRAP);
        } catch (Throwable e) {
            return "";
        } finally {
            if (drm != null) {
                // Closed in finally so the DRM object is released on both the success and the
                // failure path.
                drm.close();
            }
        }
    }

    public static String getVbMetaDigest(Context context) {
        // Returns "" when the reflection lookup fails or the property is unset.
        return property("ro.boot.vbmeta.digest");
    }

    private static String property(String key) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection, and
            // its static get(String) is invoked with a null receiver. Throwable is caught because
            // the lookup can fail with errors as well as exceptions.
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // Returns only the first line, trimmed, or "" for an empty file.
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static String readLineStarting(String path, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Matches the first line that begins with the key and contains a colon, and
                // returns the trimmed text after the first colon: "Hardware\t: abc" gives "abc".
                if (line.startsWith(key) && line.contains(":")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
