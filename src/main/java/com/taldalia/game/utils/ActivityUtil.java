/*
 * A process-wide registry that screens add themselves to and remove themselves from.
 * finishAllActivity closes every registered screen and empties the list, and finishAPP does the
 * same and then ends the process.
 */
package com.taldalia.game.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open SDK screens so they can be closed together. */
public class ActivityUtil {
    private static final ActivityUtil instance = new ActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy so the list can change while screens are being finished without
        // breaking the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void finishAPP() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
