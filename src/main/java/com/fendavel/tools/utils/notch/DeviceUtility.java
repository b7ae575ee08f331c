/*
 * Screen measurements taken from the activity held by AdapterManager. Each method returns zero
 * sizes when no activity is set.
 */
package com.fendavel.tools.utils.notch;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

public class DeviceUtility {

    /**
     * Full display size in pixels.
     */
    public static Point getScreenSize() {
        Point point = new Point();
        Activity activity = AdapterManager.getActivity();
        if (activity != null) {
            // getRealSize includes areas taken by system decorations such as the navigation bar.
            activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    /**
     * Size of the app's visible window, which is what a screenshot of the app covers.
     */
    public static Point getScreenShotSize() {
        Rect rect = new Rect();
        Activity activity = AdapterManager.getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        // Pairs the visible frame's width with its bottom edge rather than its height, so the area
        // above the frame top is included: top 80 and bottom 2400 give 2400, not 2320.
        return new Point(rect.width(), rect.bottom);
    }

    public static int getStatusBarHeight() {
        Activity activity = AdapterManager.getActivity();
        if (activity == null) {
            return 0;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
