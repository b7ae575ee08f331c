/*
 * Each step prints the Unity call, runs it and settles. It then prints only the SDK messages added
 * since the previous step, tracked by printed, followed by the screen now in front. All steps
 * share one Bridge and run in the order a game would use, starting with init. The steps only print
 * and never assert, so the run fails only if a call throws, apart from the exit that is caught.
 */
package com.taldalia.unitysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/**
 * Plays Unity's part on whichever channel the build ships (LeLan by default, OUni with -Pouni): starts the
 * stand-in server, launches TaldaLiaActivity under TaldaLiaApplication, calls UnityInterface as a Unity script
 * does, and prints each message the SDK sends to Unity and the screen that is showing. Run it with
 * mvn -B test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false [-Pouni]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private Bridge bridge;
    /**
     * The index of the first message in UnityPlayer.messages not yet printed. It is never reset,
     * so each message prints once, under the step that caused it.
     */
    private int printed;

    @Test
    public void playUnity() {
        bridge = new Bridge();
        UnityInterface unity = bridge.unity;
        step("init", unity::init);
        // Nobody signs in on the screen this opens, so the steps after it run without a completed
        // login.
        step("login", unity::login);
        step("queryAge", unity::queryAge);
        step("extEventFunc roleLogin", () -> unity.extEventFunc("{\"eventType\":\"roleLogin\",\"roleId\":\"r1\","
                + "\"roleName\":\"Hero\",\"roleLevel\":\"7\",\"serverId\":\"s1\",\"serverName\":\"S1\"}"));
        step("pay", () -> unity.pay(Bridge.payJson("60 gems")));
        step("getSdkServiceDic", () -> unity.getSdkServiceDic("{}"));
        step("extFuncInterface 8002", () -> unity.extFuncInterface(8002, ""));
        // getCurrChannel runs while the label is built, so its answer prints in the step line and
        // the step's own action does nothing.
        step("getCurrChannel -> " + unity.getCurrChannel(), () -> { });
        // A channel whose exit ends the game's process (OUni) calls System.exit: show it instead of dying.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("the game's process exits with status " + status);
            }

            // Left empty so every other permission check passes, including the removal in finally;
            // only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            step("exitSDK", unity::exitSDK);
        } catch (SecurityException e) {
            System.out.println("   " + e.getMessage());
        } finally {
            // Removing the manager keeps exit checks from reaching code that runs after this test.
            System.setSecurityManager(null);
        }
    }

    private void step(String call, Runnable action) {
        System.out.println("Unity -> " + call);
        action.run();
        Bridge.settle();
        while (printed < UnityPlayer.messages.size()) {
            System.out.println("   SDK -> Unity: " + UnityPlayer.messages.get(printed++));
        }
        // The next started intent comes first, then a dialog that is showing, then the game. Only
        // one intent is taken per step, so a second screen started in the same step shows up under
        // a later step.
        Intent next = shadowOf(bridge.activity.getApplication()).getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("   screen: " + (next != null ? next.getComponent().getShortClassName()
                : dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "game"));
    }
}
