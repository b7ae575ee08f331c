/*
 * Singleton giving the display's current height in pixels from the context's resources.
 */
package com.taldalia.game.utils;

import android.content.Context;

public class SystemUtils {
    private static final SystemUtils instance = new SystemUtils();

    public static SystemUtils getInstance() {
        return instance;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
