/*
 * Holds one process-wide listener list behind getInstance and broadcasts each event to it.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK event bus: onEvent goes to every listener in the order they were added; a failing listener
 * does not stop the others.
 */
public class EventHandler {
    private static final String TAG = "TaldaLiaSDK_Event";
    private static EventHandler instance;
    private final List<IEventListener> listeners = new ArrayList<>();

    private EventHandler() {
    }

    public static synchronized EventHandler getInstance() {
        if (instance == null) {
            instance = new EventHandler();
        }
        return instance;
    }

    public void addListener(IEventListener listener) {
        addListener(listener, null);
    }

    public synchronized void addListener(IEventListener listener, String name) {
        // A null listener, or one already present by equals, is ignored, and the name is never
        // stored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void onEvent(Context context, int eventId, boolean success, String msg, Object data) {
        List<IEventListener> copy;
        synchronized (this) {
            // Dispatch works on a copy taken under the lock, so a listener can add listeners
            // during onEvent without upsetting the loop. Listeners added this way receive only
            // later events.
            copy = new ArrayList<>(listeners);
        }
        Log.d(TAG, "onEvent " + eventId + " to " + copy.size() + " listeners");
        for (IEventListener listener : copy) {
            try {
                listener.onEvent(context, eventId, success, msg, data);
            } catch (Exception e) {
                Log.e(TAG, "listener failed on " + eventId + ": " + e);
            }
        }
    }

    /**
     * Only logs the message under the event tag.
     */
    public void makeCallLog(String msg) {
        Log.d(TAG, msg);
    }
}
