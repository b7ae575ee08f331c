/*
 * Singleton that gives the status bar height and whether the window has a display cutout. Both are
 * read fresh from the given window, with no cached state.
 */
package com.fendavel.tools.utils;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

public class NotchTools {
    private static final NotchTools instance = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return instance;
    }

    public int getStatusHeight(Window window) {
        // Looks up the platform dimension by name and returns 0 when the resource id is absent.
        int resId = window.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? window.getContext().getResources().getDimensionPixelSize(resId) : 0;
    }

    public boolean isNotchScreen(Window window) {
        // DisplayCutout exists only from API 28, so older versions always report no notch.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        View decor = window.getDecorView();
        // Root insets are null before the decor view is attached, so calling this too early
        // returns false.
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
