/*
 * Acts as Unity for the bridge tests. The constructor routes HTTP to the StandInServer, clears the
 * SDK's listeners and activity callbacks by reflection, empties the captured Unity messages and
 * launches the game activity. Tests then call unity and watch UnityPlayer.messages through await,
 * find and settle. lelanLogin creates and signs in an account on the server and builds the login
 * data, and payJson builds a fixed order payload.
 */
package com.taldalia.unitysdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Plays Unity for the bridge tests: starts the game activity and waits for messages to Unity. */
class Bridge {
    final UnityInterface unity = new UnityInterface();
    final TaldaLiaActivity activity;

    Bridge() {
        StandInServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
        // The SDK singletons live on across tests in one JVM: drop the previous tests' listeners.
        for (String name : new String[]{"listeners", "activityCallbacks"}) {
            // Each list is read from the singleton by its private field name and emptied in place.
            try {
                Field f = TaldaLiaSDK.class.getDeclaredField(name);
                f.setAccessible(true);
                ((List<?>) f.get(TaldaLiaSDK.getInstance())).clear();
            } catch (ReflectiveOperationException e) {
                // Reflection failures become unchecked, so the constructor needs no throws clause
                // and the test fails at once.
                throw new IllegalStateException(e);
            }
        }
        // Emptied before the launch so messages from earlier tests cannot satisfy await.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(TaldaLiaActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The first message to Unity that contains all parts, waiting up to 15 s for background work. */
    static String await(String... parts) {
        // 300 rounds of 50 ms give about 15 s; each round first idles the main looper so posted
        // work can produce messages.
        for (int i = 0; i < 300; i++) {
            idle();
            String m = find(parts);
            if (m != null) {
                return m;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The failure text lists every message received, to show what arrived instead.
        fail("no message to Unity with " + java.util.Arrays.toString(parts) + " in " + UnityPlayer.messages);
        // Unreachable because fail throws; the return only satisfies the compiler.
        return null;
    }

    static String find(String... parts) {
        // Scans a snapshot of the list, since background work may still be adding messages.
        for (String m : new ArrayList<>(UnityPlayer.messages)) {
            boolean all = true;
            for (String p : parts) {
                // Every part must appear, in any order; with no parts the first message matches.
                all &= m.contains(p);
            }
            if (all) {
                return m;
            }
        }
        return null;
    }

    /** Lets posted and background work run for a while (for "nothing is sent" checks). */
    static void settle() {
        // 20 rounds of 50 ms, about one second of idling and waiting.
        for (int i = 0; i < 20; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs an account in at the LeLan stand-in: the login data that LeLanSDK hands the SDK after its screens. */
    static JSONObject lelanLogin(String name) throws Exception {
        // The account is created first and the create result is not checked; the login then
        // returns the account id and token.
        lelan("account/create?password=secret1&name=" + name);
        JSONObject data = lelan("account/login?password=secret1&name=" + name).getJSONObject("data");
        // The same account_id is given both as account_id and as userId.
        return new JSONObject().put("account_id", data.getString("account_id")).put("userId", data.getString("account_id"))
                .put("userName", name).put("token", data.getString("token"));
    }

    static JSONObject lelan(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(StandInServer.BASE + pathAndQuery).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * ChannelOUniTest expects this price of 600 to reach the channel as amount 6.0.
     */
    static String payJson(String productName) {
        return "{\"buyNum\":1,\"coinNum\":60,\"extension\":\"ext-1\",\"price\":600,\"productId\":\"p60\",\"productName\":\""
                + productName + "\",\"productDesc\":\"60 gems\",\"roleId\":\"r1\",\"roleLevel\":7,\"roleName\":\"Hero\","
                + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"payNotifyUrl\":\"\",\"currency\":\"CNY\",\"vip\":0,\"extData\":\"x\"}";
    }
}
