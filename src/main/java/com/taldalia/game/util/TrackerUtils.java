/*
 * addTracker queues (params, event) pairs, and uploadTracker replays them in order through
 * IntegratedataSDK.reportGameData. Both methods lock this instance while they touch the list.
 */
package com.taldalia.game.util;

import android.content.Context;

import com.taldalia.game.IntegratedataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds game events reported before the server dev str is known and sends them once it is.
 */
public class TrackerUtils {
    private static final TrackerUtils instance = new TrackerUtils();
    private final List<Object[]> trackers = new ArrayList<>();

    public static TrackerUtils getInstance() {
        return instance;
    }

    public synchronized void addTracker(HashMap<String, String> params, String event) {
        // Duplicates are kept; every call adds one more entry.
        trackers.add(new Object[]{params, event});
    }

    @SuppressWarnings("unchecked")
    public void uploadTracker(Context context) {
        List<Object[]> pending;
        synchronized (this) {
            // The list is copied and cleared under the lock, and reporting runs outside it, so
            // events added during an upload wait for the next call instead of being lost or sent
            // twice.
            pending = new ArrayList<>(trackers);
            trackers.clear();
        }
        for (Object[] tracker : pending) {
            IntegratedataSDK.getInstance().reportGameData(context, (HashMap<String, String>) tracker[0], (String) tracker[1]);
        }
    }
}
