/*
 * Resolves resource ids by name through Resources.getIdentifier in the context's own package, one
 * helper per resource type, so getStringId(context, "lelangf_login_fail") looks up a string of
 * that name. A name with no such resource yields 0, which callers such as LanguageUtil treat as
 * not found; since lookup is by name, renaming a resource breaks callers without any compile
 * error.
 */
package com.taldalia.game.utils;

import android.content.Context;

/** Looks resources up by name in the app's package. */
public class ResourceUtil {
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }
}
