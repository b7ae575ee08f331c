/*
 * Detects hooking in two ways. It first checks whether any listed manager package is installed,
 * then whether a class from two hooking namespaces appears on the current call stack.
 */
package com.fendavel.tools.utils.util;

import android.content.Context;

public class FinidHook {
    private static final String[] HOOK_PACKAGES = {"de.robv.android.xposed.installer", "com.saurik.substrate",
            "org.meowcat.edxposed.manager", "org.lsposed.manager", "top.canyie.dreamland.manager"};

    /**
     * Whether a hook framework is installed or sits on the current call stack.
     */
    public static boolean isHook(Context context) {
        for (String pkg : HOOK_PACKAGES) {
            try {
                // getPackageInfo throws for a package that is not installed, so reaching the
                // return means the package exists. Package-visibility rules on newer Android can
                // hide installed packages, and this check then finds nothing.
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (Exception ignored) {
            }
        }
        // A new Throwable captures this thread's current stack, which includes frames of any hook
        // that wraps this call.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (name.startsWith("de.robv.android.xposed") || name.startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        return false;
    }
}
