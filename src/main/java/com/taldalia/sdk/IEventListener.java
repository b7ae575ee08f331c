/*
 * One callback for every event, and data is an untyped payload the listener casts itself.
 */
package com.taldalia.sdk;

import android.content.Context;

/**
 * Receives the SDK events (ids in base.Constants) that EventHandler broadcasts.
 */
public interface IEventListener {
    void onEvent(Context context, int eventId, boolean success, String msg, Object data);
}
