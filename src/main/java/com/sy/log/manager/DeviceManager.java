/*
 * Collects device and environment facts as reportable values: density conversions, Android ID,
 * serial numbers, locale country, boot time, installed input methods, Wi-Fi SSID, battery level,
 * sensor count, ABIs, screen size and time zone. A single lazily created instance is shared. Most
 * getters read the Context held by ContextManager rather than the Activity stored through
 * setContext; a few take a Context argument instead. Most getters catch exceptions and return a
 * fallback such as "", 0, "-1", "unknown" or null rather than throwing. getSensorSize checks
 * PackagerManager's permission switch before it queries the sensor service.
 */
package com.sy.log.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceManager instance;
    private Activity activity;
    private String channelInfo;
    private String adChannelInfo;
    //点击时间
    private long lastClickTime;
    public final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽
    public final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    private DeviceManager() {
    }

    /**
     * The unsynchronized null check keeps later calls lock-free, and the second check inside the
     * lock stops two racing threads from each creating an instance.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }


    /**
     * getContext returns this Activity, but the other getters here read ContextManager's context,
     * not this one.
     */
    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }

    /**
     * Uses the system-wide display density, not a particular Activity's, and adds 0.5 before the
     * int cast to round to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
     */
    public int dp2px(final int dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dp2px with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, truncated
     * to 10 dp.
     */
    public int px2dp(final int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @SuppressLint("HardwareIds")
    public String getAndroidID() {
        try {
            if (ContextManager.getInstance().getContext() != null) {
                if (ContextManager.getInstance().getContext()
                        .getContentResolver() != null) {
                    String id = Settings.Secure.getString(ContextManager
                            .getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    // A null ID and the literal "0" are both reported as "", so callers only see a
                    // non-empty value when a real ID came back.
                    return id == null ? "" : id.equals("0") ? "" : id;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (Exception ex) {
            return "";
        }
    }


    /**
     * 判断是否为平板设备
     */
    public boolean isTablet() {
        try {
            // screenLayout packs several fields; the mask keeps only the size class, and because
            // the size constants grow from SMALL to XLARGE, both LARGE and XLARGE count as a
            // tablet.
            return (ContextManager.getInstance().getContext().getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前设备的SN
     */
    @SuppressLint("HardwareIds")
    public String getSN() {
        String serial = "";
        try {
            // Below Android O the static Build.SERIAL field is read; from O on Build.getSerial()
            // is called, which throws SecurityException without the required permission, and the
            // catch then leaves serial as "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                serial = Build.SERIAL;
                return serial;
            } else {
                serial = Build.getSerial();
                return serial;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return serial;
    }

    public String getAddress() {
        String country = "";
        try {
            Locale locale;
            // From API 24 the configuration holds a locale list whose first entry is the primary
            // locale; older versions expose a single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = ContextManager.getInstance().getContext().getResources().getConfiguration()
                        .getLocales().get(0);
            } else {
                locale = ContextManager.getInstance().getContext().getResources().getConfiguration().locale;
            }
            // getDisplayCountry gives the country name localized for display, unlike
            // getCurrentArea, which returns the country code.
            if (!TextUtils.isEmpty(locale.getDisplayCountry())) {
                country = locale.getDisplayCountry();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return country;
    }

    public String getSystemStartupTime() {
        try {
            // Boot wall-clock time is now minus the milliseconds since boot: a clock reading of
            // 12:00:00 with 3,600,000 ms elapsed gives 11:00:00.
            long currentStartupTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            // The pattern is formatted with the default locale and default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return simpleDateFormat.format(new Date(currentStartupTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public String getInputList() {
        try {
            InputMethodManager inputMethodService = (InputMethodManager) ContextManager.getInstance()
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getInputMethodList returns every installed input method, not only the enabled ones.
            List<InputMethodInfo> inputMethodInfos = inputMethodService.getInputMethodList();
            List<String> inputStrings = new ArrayList<>();
            for (InputMethodInfo inputMethodInfo : inputMethodInfos) {
                CharSequence charSequence = inputMethodInfo.loadLabel(ContextManager.getInstance()
                        .getContext().getPackageManager());
                // Blank labels are dropped; the result is List.toString, such as "[Keyboard A,
                // Voice Input]", or "" when no input method has a label.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    inputStrings.add(charSequence.toString());
                }
            }
            if (inputStrings.size() > 0) {
                return inputStrings.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取系统当前连接成功的WIFI名称
     */
    @SuppressLint("HardwareIds")
    public String getConnectWifiSsid() {
        String wifiName = "";
        try {
            // The application context is used for WIFI_SERVICE, so the manager does not hold an
            // Activity context.
            @SuppressLint("WifiManagerPotentialLeak")
            WifiManager wifiMan = (WifiManager) ContextManager.getInstance()
                    .getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            @SuppressLint("HardwareIds")
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            // getSSID wraps UTF-8 names in double quotes and returns "<unknown ssid>" when the
            // name is unavailable. Stripping quotes and angle brackets turns "\"Home\"" into Home
            // and the placeholder into "unknown ssid".
            if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
                wifiName = wifiInfo.getSSID();
                // 去掉SSID中的双引号和尖括号
                wifiName = wifiName.replace("\"", "").replace("<", "").replace(">", "");
            }
        } catch (Exception ex) {
        }
        return wifiName;

    }


    public int batteryLevel() {
        try {
            BatteryManager batteryManager = (BatteryManager) ContextManager.getInstance().getContext().getSystemService(Context.BATTERY_SERVICE);
            // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100; a
            // failure also returns 0, which looks the same as an empty battery.
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public String getSystemModel() {
        String systemModel = Build.MODEL;
        return TextUtils.isEmpty(systemModel) ? "" : systemModel;
    }


    public String getSensorSize() {
        // When collection is switched off it returns "0" without touching the sensor service,
        // while "-1" marks a failure, so callers can tell a skip from an error.
        if (PackagerManager.getInstance().isPermissionClosed()) {
            return "0";
        }
        try {
            SensorManager sensorManager = (SensorManager) ContextManager.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> allSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            return String.valueOf(allSensors.size());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "-1";
    }


    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // toUpperCase with no Locale argument uses the default locale.
        return TextUtils.isEmpty(manufacturer) ? "" : manufacturer.toUpperCase();
    }


    /**
     * Reads the ro.serialno system property by reflectively invoking Build's declared
     * getString(String) method; each reflection failure is logged and ends in "unknown".
     */
    public String getDeviceSerial() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.os.Build");
            Method method = clazz.getDeclaredMethod("getString", Class.forName("java.lang.String"));
            // getDeclaredMethod can return a non-public method, and setAccessible is what allows
            // invoking it.
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return (String) method.invoke(new Build(), "ro.serialno");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception exception) {

        }
        return "unknown";
    }


    public String[] getSupportedAbis() {
        try {

            // SUPPORTED_ABIS is ordered from most to least preferred and is returned as the array
            // itself.
            return Build.SUPPORTED_ABIS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getPrimaryAbi() {
        try {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            // The first element is the preferred ABI; an empty array throws here and the method
            // returns "".
            return supportedAbis[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Unlike getAddress, this takes the caller's Context and returns the country code, such as
     * "US", and "" when the locale or its country is missing.
     */
    public String getCurrentArea(Context context) {
        String country = "";
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            if (locale == null) return "";
            country = locale.getCountry();
            if (country == null) return "";
            return country;
        } catch (Exception ex) {
            return country;
        }
    }


    public boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and its top activity's package is compared with this
        // app's package; exceptions here are not caught.
        String topPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        return !TextUtils.isEmpty(topPackageName) && topPackageName.equals(context.getPackageName());
    }

    public String getDisplayMetrics(Context context) {
        try {
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // Reports the default display's metrics as width "X" height, for example "1080X2340".
            mWindowManager.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            return screenWidth + "X" + screenHeight;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }


    public String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // The short standard-time name of the default zone, without daylight saving, for example
        // "GMT+08:00".
        return tz.getDisplayName(false, TimeZone.SHORT);
    }
}
