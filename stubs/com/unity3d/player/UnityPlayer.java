// Stand-in for the Unity engine's UnityPlayer (not here): holds the current activity and records
// every message the SDK sends to Unity, in order, and logs it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Only records and logs messages; Unity's UnitySendMessage delivers them to GameObjects.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(message);
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
        System.out.println("Unity <- " + gameObject + "." + method + ": " + message);
    }
}
