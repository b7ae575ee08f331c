package com.fendavel.tools;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.extension.plugin.data.MidData;
import com.taldalia.standin.StandInServer;
import com.taldalia.unitysdk.R;
import com.taldalia.unitysdk.TaldaLiaActivity;
import com.taldalia.unitysdk.UnityInterface;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Starts the game as Unity does, agrees to the privacy terms on the consent screen, and waits. */
public final class LibsTestSupport {
    /** Every SDK event seen: {id, success, msg}. */
    public static final List<Object[]> events = new CopyOnWriteArrayList<>();

    private LibsTestSupport() {
    }

    public static TaldaLiaActivity startGame() throws Exception {
        StandInServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
        events.clear();
        // Records each event as {id, success, msg}; a listener is added on every call.
        EventHandler.getInstance().addListener((ctx, id, ok, msg, data) -> events.add(new Object[]{id, ok, msg}));
        // Cleared so the wait below detects when the SDK has taken this new activity.
        TaldaLiaSDK.getInstance().setContext(null);
        // A fresh process: no consent recorded, no game-data state yet.
        Field agreed = ApplicationInformationUtils.class.getDeclaredField("privacyAgreed");
        agreed.setAccessible(true);
        // Setting static instances to null makes the next getInstance rebuild them.
        agreed.set(ApplicationInformationUtils.getInstance(), false);
        PrivacyActivity.approveCallbacked = false;
        MidData.setPrivacyData("");
        Field data = IntegratedataSDK.class.getDeclaredField("instance");
        data.setAccessible(true);
        data.set(null, null);
        Field instance = TaldaLiaPlugins.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup drives the activity through create, start and resume.
        TaldaLiaActivity game = Robolectric.buildActivity(TaldaLiaActivity.class).setup().get();
        new UnityInterface().init();
        // Init finishes asynchronously; this waits until the SDK holds this activity.
        waitFor(() -> TaldaLiaSDK.getInstance().getContext() == game);
        return game;
    }

    /** The consent screen the game shows on a first start; its agree button sends event 991004. */
    public static void agreePrivacy(TaldaLiaActivity game) {
        ShadowActivity shadow = shadowOf(game);
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each poll idles the main looper 200 ms so the game can start the consent screen.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            // Each read consumes one started intent, so unrelated activities are skipped.
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(PrivacyActivity.class.getName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        // The consent activity is built from the captured intent so it sees the game's extras
        // before the agree click.
        Robolectric.buildActivity(PrivacyActivity.class, started[0]).setup().get().findViewById(R.id.sy_btn_agree).performClick();
    }

    /** The game's task on top, as a device tells the report client (Robolectric keeps no tasks). */
    public static void onTop(Activity game) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = game.getComponentName();
        // Makes the game's component the top task, since Robolectric keeps none by default.
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    /**
     * Returns the first recorded event with this id, waiting up to 15 s.
     */
    public static Object[] event(int id) {
        Object[][] found = new Object[1][];
        waitFor(() -> {
            for (Object[] e : events) {
                if ((int) e[0] == id) {
                    found[0] = e;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static StandInServer.Request request(String path, Predicate<StandInServer.Request> match) {
        // start gives back the running server, so its request log covers every test so far.
        StandInServer server = StandInServer.start();
        StandInServer.Request[] found = new StandInServer.Request[1];
        waitFor(() -> {
            // Locked because server threads append to the list while it is read.
            synchronized (server.received) {
                for (StandInServer.Request r : server.received) {
                    if (r.path.equals(path) && match.test(r)) {
                        found[0] = r;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Polls the condition until true or 15 s pass, then throws AssertionError.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs posted main-thread work between checks; without it callbacks waiting on the
            // looper would never fire. A condition true on the third check returns after about 60
            // ms.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
