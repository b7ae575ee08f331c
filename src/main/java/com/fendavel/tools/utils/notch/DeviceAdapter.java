/*
 * Abstract vendor notch description. Create returns a NubiaAdapter only when the manufacturer
 * matches and the adapter reports notch support, and null otherwise, so callers must check for
 * null.
 */
package com.fendavel.tools.utils.notch;

import android.os.Build;

/**
 * A vendor's notch rules; Create picks the one for this device, or null.
 */
public abstract class DeviceAdapter {

    public static DeviceAdapter Create() {
        DeviceAdapter adapter = null;
        if ("nubia".equalsIgnoreCase(Build.MANUFACTURER)) {
            adapter = new NubiaAdapter();
        }
        return adapter != null && adapter.isSupportNotch() ? adapter : null;
    }

    public abstract int getNotchHeigth();

    public abstract boolean isHideNotch();

    public abstract boolean isSupportNotch();
}
