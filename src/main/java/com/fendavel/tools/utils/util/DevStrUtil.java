/*
 * Thin wrappers over DeviceManager, plus two brightness reads from system settings. device() gives
 * ContextManager the application context the first time a non-null context arrives, so
 * DeviceManager has a context to use. getSystemStartupTime skips that step and sees whatever an
 * earlier call stored.
 */
package com.fendavel.tools.utils.util;

import android.content.Context;
import android.provider.Settings;

import com.sy.log.manager.ContextManager;
import com.sy.log.manager.DeviceManager;

/**
 * Device-string facts; DeviceManager holds them, read through the given context.
 */
public class DevStrUtil {

    /**
     * Package-private so that DeviceUtil can use the same context-seeding path.
     */
    static DeviceManager device(Context context) {
        if (ContextManager.getInstance().getContext() == null && context != null) {
            // The application context is stored instead of the one passed in, so a short-lived
            // activity is not held. A context that is already set is never replaced.
            ContextManager.getInstance().setContext(context.getApplicationContext());
        }
        return DeviceManager.getInstance();
    }

    public static int batteryLevel(Context context) {
        return device(context).batteryLevel();
    }

    public static String getAddress(Context context) {
        return device(context).getAddress();
    }

    public static String getSystemStartupTime() {
        return DeviceManager.getInstance().getSystemStartupTime();
    }

    public static String getInputList(Context context) {
        return device(context).getInputList();
    }

    public static String getConnectWifiSsid(Context context) {
        return device(context).getConnectWifiSsid();
    }

    public static int getSystemBrightness(Context context) {
        // Returns -1 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static int getMaxBrightness(Context context) {
        try {
            int id = context.getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            // Takes the maximum from the platform's integer resource when it exists. It falls back
            // to 255 when the id is missing or the lookup throws.
            return id > 0 ? context.getResources().getInteger(id) : 255;
        } catch (Exception e) {
            return 255;
        }
    }
}
