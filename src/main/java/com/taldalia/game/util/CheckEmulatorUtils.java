/*
 * Returns true as soon as any of several Build properties matches an emulator pattern, or when
 * either of two emulator device paths exists on the file system.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class CheckEmulatorUtils {

    public static boolean isEmulator(Context context) {
        // String.valueOf turns a null Build field into the text "null", so none of the string
        // checks below can throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") || fingerprint.contains("vbox")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu")
                || new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists();
    }
}
