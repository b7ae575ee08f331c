package com.fendavel.tools.utils.util;

import android.content.Context;

/**
 * Resource ids by name in the app's own package.
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getId(Context context, String name) {
        return getId(context, name, "id");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
