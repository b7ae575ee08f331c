/*
 * Exposes the device's SDK level as a constant read once when the class loads.
 */
package com.lorriria.av.utils;

import android.os.Build;

public class ClientInfo {
    public static final int VERSION_SDK_INT = Build.VERSION.SDK_INT;
}
