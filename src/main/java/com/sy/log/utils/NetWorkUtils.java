/*
 * Reports through one eager shared instance whether the device has a connected active network.
 */
package com.sy.log.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    private static final NetWorkUtils instance = new NetWorkUtils();

    public static NetWorkUtils getInstance() {
        return instance;
    }

    /**
     * 网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No service, no active network, a disconnected network or any exception (such as a
            // null context) all give false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
