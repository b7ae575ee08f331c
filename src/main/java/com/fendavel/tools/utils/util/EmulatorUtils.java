/*
 * Adds two identifiers to the game's emulator checks. One is an emulator name matched in the
 * lower-cased build fields; the other is the first existing shared-folder path plus its
 * modification time.
 */
package com.fendavel.tools.utils.util;

import android.content.Context;
import android.os.Build;

import com.taldalia.game.util.CheckEmulatorUtils;

import java.io.File;

public class EmulatorUtils extends CheckEmulatorUtils {
    private static final String[][] SIMULATORS = {{"nox", "夜神"}, {"bluestacks", "BlueStacks"}, {"mumu", "MuMu"},
            {"ldplayer", "雷电"}, {"genymotion", "Genymotion"}, {"ttvm", "天天"}, {"microvirt", "逍遥"}};
    private static final String[] SHARE_DIRS = {"/mnt/shared", "/sdcard/windows/BstSharedFolder", "/mnt/sdcard/Nox",
            "/mnt/sdcard/mumu", "/mnt/sdcard/ldplayer"};

    /**
     * The emulator product recognised from the build fields, or "" when none is.
     */
    public static String getSimulatorName(Context context) {
        // The fields are joined and lower-cased so each lower-case table key can match anywhere in
        // them. When several keys match, the first entry in table order wins.
        String build = (Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.PRODUCT + "|" + Build.HARDWARE + "|" + Build.FINGERPRINT).toLowerCase();
        for (String[] simulator : SIMULATORS) {
            if (build.contains(simulator[0])) {
                return simulator[1];
            }
        }
        return "";
    }

    /**
     * The host folder an emulator shares with the guest, which tells apart emulators run on one
     * machine; "" when there is none.
     */
    public static String fetchShareDirectoryIdentity(Context context) {
        for (String dir : SHARE_DIRS) {
            File file = new File(dir);
            if (file.exists()) {
                // Returns the path plus its last-modified time in milliseconds, for example
                // "/mnt/shared:12345"; lastModified is 0 when it cannot be read. Only the first
                // existing directory, in list order, is reported.
                return dir + ":" + file.lastModified();
            }
        }
        return "";
    }
}
