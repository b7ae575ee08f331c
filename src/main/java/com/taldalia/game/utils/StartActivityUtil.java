/*
 * Starts a screen, optionally finishing the caller; a non-Activity context needs
 * FLAG_ACTIVITY_NEW_TASK, since Android refuses the start otherwise.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class StartActivityUtil {
    public static void activityJumpNotFinish(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void activityJumpAndFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }
}
