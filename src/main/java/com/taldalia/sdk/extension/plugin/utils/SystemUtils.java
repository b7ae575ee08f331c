/*
 * Lazily created singleton for screen metrics; currently only the screen height.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;

public class SystemUtils {
    private static SystemUtils instance;

    public static SystemUtils getInstance() {
        if (instance == null) {
            instance = new SystemUtils();
        }
        return instance;
    }

    public int getScreenHeight(Context context) {
        // In pixels, taken from the display metrics of the given context's resources.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
