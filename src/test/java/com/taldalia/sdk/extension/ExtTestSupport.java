/*
 * Drives the SDK as a Unity game does under Robolectric. startGame sends plain HTTP through a
 * local StandInServer, launches the game activity, clears the extension plugin singleton, runs the
 * Unity init, and waits until the SDK holds that activity as its context. ext and call make
 * extended-function calls. ext notes how many Unity messages already existed, so answer and find
 * scan only newer messages for one with Id 1011 and the matching Code. standIn sets server state
 * with a direct request. Each startGame overwrites the shared game controller.
 */
package com.taldalia.sdk.extension;

import static android.os.Looper.getMainLooper;
import static com.fendavel.tools.LibsTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.standin.StandInServer;
import com.taldalia.unitysdk.TaldaLiaActivity;
import com.taldalia.unitysdk.UnityInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Starts the game as Unity does (TaldaLiaActivity + UnityInterface.init) and reads what the SDK sends back. */
final class ExtTestSupport {
    /**
     * Controller of the most recently started game, replaced on every startGame; sdkActivity is
     * expected to return the same activity it holds.
     */
    static ActivityController<TaldaLiaActivity> game;

    private ExtTestSupport() {
    }

    /** Launch and init as a fresh game process does (a new extension plugin, as in a new process). */
    static TaldaLiaActivity startGame() throws Exception {
        StandInServer.start();
        // The standard http.proxyHost and http.proxyPort properties make HttpURLConnection route
        // plain http requests to the server on this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(TaldaLiaActivity.class).setup();
        // Sets the private static instance field of TaldaLiaPlugins to null, so the plugin a
        // previous test left behind is not reused by this init.
        Field instance = TaldaLiaPlugins.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        new UnityInterface().init();
        // Init is not treated as synchronous; the wait ends only once the SDK's context is this
        // exact activity.
        waitFor(() -> TaldaLiaSDK.getInstance().getContext() == game.get());
        return game.get();
    }

    static Activity sdkActivity() {
        return TaldaLiaSDK.getInstance().getContext();
    }

    /** The extended-function call a Unity script makes, and the {"Id":1011} answer for that code. */
    static JSONObject ext(int code, String param) throws Exception {
        // Taking the message count first keeps an older answer with the same code from matching
        // this call.
        int before = UnityPlayer.messages.size();
        new UnityInterface().extFuncInterface(code, param);
        return answer(code, before);
    }

    /** An extended-function call that sends no answer. */
    static void call(int code, String param) {
        new UnityInterface().extFuncInterface(code, param);
        shadowOf(getMainLooper()).idle();
    }

    static JSONObject answer(int code, int from) throws Exception {
        // A one-element array lets the lambda hand back the match, because a lambda can capture
        // only effectively final locals.
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> (found[0] = find(code, from)) != null);
        return found[0];
    }

    static JSONObject find(int code, int from) {
        // Holds the UnityPlayer class lock for the whole scan, so a writer taking the same lock
        // cannot change the list mid-loop.
        synchronized (UnityPlayer.class) {
            for (int i = from; i < UnityPlayer.messages.size(); i++) {
                try {
                    JSONObject json = new JSONObject(UnityPlayer.messages.get(i));
                    // optInt yields 0 for a missing key, so messages without Id or Code never
                    // match a nonzero code; non-JSON messages are skipped by the catch.
                    if (json.optInt("Id") == 1011 && json.optInt("Code") == code) {
                        return json;
                    }
                } catch (JSONException e) {
                    // not an answer of ours
                }
            }
        }
        // Returning null keeps waitFor polling.
        return null;
    }

    static void idleFor(long ms) {
        // Advances the main looper clock by ms and runs every task that falls due in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A stand-in-only call that sets the server's state (never one the SDK makes). */
    static void standIn(String pathAndQuery) throws Exception {
        // Reading the whole body makes sure the server has handled the request before the method
        // returns.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }
}
