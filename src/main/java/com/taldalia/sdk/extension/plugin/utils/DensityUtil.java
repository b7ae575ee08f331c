/*
 * Converts dp to pixels by delegating to the shared MidUtils instance.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, int dpValue) {
        return MidUtils.getInstance().dip2px(context, dpValue);
    }
}
