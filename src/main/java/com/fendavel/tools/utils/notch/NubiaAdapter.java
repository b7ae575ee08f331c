package com.fendavel.tools.utils.notch;

import android.graphics.Point;
import android.os.Build;

public class NubiaAdapter extends DeviceAdapter {
    @Override
    public boolean isHideNotch() {
        Point screenSize = DeviceUtility.getScreenSize();
        Point screenShotSize = DeviceUtility.getScreenShotSize();
        int i = screenSize.x;
        int i2 = screenSize.y;
        // Use the longer side of each size so orientation doesn't matter.
        if(i <= i2){
            i = i2;
        }
        int i3 = screenShotSize.x;
        int i4 = screenShotSize.y;
        if(i3 <= i4){
            i3 = i4;
        }
        int statusBarHeight = DeviceUtility.getStatusBarHeight();
        i -= i3;
        // A gap within one pixel of the status bar height counts as hidden, e.g. 2280 - 2200 = 80
        // with an 80 px bar.
        if(i == statusBarHeight || i == statusBarHeight + 1 || i == statusBarHeight - 1)
            return true;
        return false;
    }

    @Override
    public int getNotchHeigth() {
        return isSupportNotch() ? DeviceUtility.getStatusBarHeight() : 0;
    }


    @Override
    public boolean isSupportNotch() {
        if(Build.MODEL.contains("NX606J"))
            return true;
        return false;
    }
}
