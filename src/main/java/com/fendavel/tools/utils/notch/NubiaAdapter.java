/*
 * Handles notch checks for one device model, judging a hidden notch from the gap between screen
 * and screenshot lengths.
 */
package com.fendavel.tools.utils.notch;

import android.graphics.Point;
import android.os.Build;

public class NubiaAdapter extends DeviceAdapter {
    @Override
    public boolean isHideNotch() {
        Point screenSize = DeviceUtility.getScreenSize();
        Point screenShotSize = DeviceUtility.getScreenShotSize();
        int screenLong = screenSize.x;
        int screenY = screenSize.y;
        // Only the longer side of each size is used, so orientation does not matter.
        if(screenLong <= screenY){
            screenLong = screenY;
        }
        int shotLong = screenShotSize.x;
        int shotY = screenShotSize.y;
        if(shotLong <= shotY){
            shotLong = shotY;
        }
        int statusBarHeight = DeviceUtility.getStatusBarHeight();
        // With a screen of 2280, a shot of 2200 and a status bar of 80, the gap is 80, which
        // counts as hidden; gaps within one pixel also match.
        screenLong -= shotLong;
        if(screenLong == statusBarHeight || screenLong == statusBarHeight + 1 || screenLong == statusBarHeight - 1)
            return true;
        return false;
    }

    @Override
    public int getNotchHeigth() {
        // A supported model reports the status bar height as its notch height; others report 0.
        return isSupportNotch() ? DeviceUtility.getStatusBarHeight() : 0;
    }


    @Override
    public boolean isSupportNotch() {
        // Substring match, so any model name containing this text counts.
        if(Build.MODEL.contains("NX606J"))
            return true;
        return false;
    }
}
