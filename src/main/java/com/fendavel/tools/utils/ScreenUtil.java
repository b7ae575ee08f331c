/*
 * Returns the display width and height in pixels, taken from the context's display metrics, as a
 * two-element array.
 */
package com.fendavel.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
