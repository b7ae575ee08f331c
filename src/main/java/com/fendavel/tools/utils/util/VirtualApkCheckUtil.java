/*
 * Flags the app as running inside a multi-open container by checking its data directory path; one
 * eager shared instance answers the check.
 */
package com.fendavel.tools.utils.util;

import android.content.Context;

public class VirtualApkCheckUtil {
    private static final VirtualApkCheckUtil instance = new VirtualApkCheckUtil();

    public static VirtualApkCheckUtil getSingleInstance() {
        return instance;
    }

    /**
     * Whether the app runs inside a multi-open container: its data directory is not its own.
     */
    public boolean isMulti(Context context) {
        try {
            String dataDir = context.getApplicationInfo().dataDir;
            String pkg = context.getPackageName();
            // True when the path is missing, doesn't end in /package, or holds the package name
            // twice; any lookup exception gives false.
            return dataDir == null || !dataDir.endsWith("/" + pkg) || dataDir.indexOf(pkg) != dataDir.lastIndexOf(pkg);
        } catch (Exception e) {
            return false;
        }
    }
}
