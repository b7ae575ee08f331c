/*
 * Shows a string resource by name, falling back to the name itself when the lookup returns 0, so
 * an unknown key appears raw.
 */
package com.taldalia.game.utils;

import android.content.Context;

public class LanguageUtil {
    /** The localised string resource of that name, or the name itself when there is none. */
    public static String showString(Context context, String name) {
        int id = ResourceUtil.getStringId(context, name);
        return id == 0 ? name : context.getString(id);
    }
}
