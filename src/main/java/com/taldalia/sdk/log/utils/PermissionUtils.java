/*
 * Checks a list of runtime permissions for an Activity and asks for those not yet granted,
 * returning whether all are already held.
 */
package com.taldalia.sdk.log.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final String TAG = String.format("GameSdk_%s", "PermissionUtils");

    public static boolean checkAndRequestPermissions(Activity act, List<String> permissions, int code) {
        // Below API 23 permissions are granted at install time, so every one counts as granted
        // without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d(TAG, "permission 07");
            return true;
        }

        List<String> unGranted = new ArrayList<>();
        for (String permission : permissions) {
            Log.d(TAG, "permission 09 " + permission);
            if (act.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                unGranted.add(permission);
                Log.d(TAG, "permission 19 " + permission);
            }
        }
        // Returns false after firing the request; the answer arrives later in the Activity's
        // onRequestPermissionsResult with the same code. An empty list returns true.
        if (unGranted.size() != 0) {
            Log.d(TAG, "permission 03");
            String[] per = new String[unGranted.size()];
            unGranted.toArray(per);
            act.requestPermissions(per, code);
            return false;
        } else {
            Log.d(TAG, "permission 08");
            return true;
        }
    }
}
