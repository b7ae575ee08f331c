/*
 * Tests the Unity bridge on the OUni channel build. OUniApi records each channel call in calls and
 * each order's state in orders, and SdkRoutes holds the server-side orders and adult codes. login
 * runs init and login and returns the login message with Code 4. The tests then check lifecycle
 * forwarding, account switching, payment, role events, the age query and exit. exitStatus traps
 * System.exit with a SecurityManager, so the exit paths can run without ending the JVM.
 */
package com.taldalia.unitysdk;

import static com.taldalia.unitysdk.Bridge.await;
import static com.taldalia.unitysdk.Bridge.idle;
import static com.taldalia.unitysdk.Bridge.payJson;
import static com.taldalia.unitysdk.Bridge.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oding.gamesdk.api.OUniApi;
import com.taldalia.standin.SdkRoutes;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;

/** O1: the Unity bridge on the OUni channel build (-Pouni), through the OUni stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelOUniTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a new Bridge with a new
     * activity and cleared listeners.
     */
    private final Bridge bridge = new Bridge();
    private final UnityInterface unity = bridge.unity;

    /**
     * Extends SecurityException so checkExit can throw it unchecked, carrying the exit status.
     */
    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** The status the program exits with while running call, or -1 when it does not exit. */
    private static int exitStatus(Runnable call) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so only exit is intercepted.
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            call.run();
            idle();
            return -1;
        } catch (RuntimeException e) {
            // Walks the cause chain, because the exit may arrive wrapped in another runtime
            // exception.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitCalled) {
                    return ((ExitCalled) t).status;
                }
            }
            // Any exception not caused by an exit is passed on.
            throw e;
        } finally {
            // The previous manager is restored even when the call throws.
            System.setSecurityManager(old);
        }
    }

    private String login() {
        // Cleared before init so the calls checked afterwards come only from this init and login.
        OUniApi.calls.clear();
        unity.init();
        assertEquals("{\"Id\":1000,\"Code\":1,\"Msg\":\"init success\"}", await("\"Id\":1000"));
        unity.login();
        return await("\"Id\":1001", "\"Code\":4");
    }

    @Test
    public void initAndLogin_authTheLocalAccount() throws Exception {
        String msg = login();
        // containsAll ignores order; the message shows the recorded calls on failure.
        assertTrue(OUniApi.calls.toString(), OUniApi.calls.containsAll(java.util.Arrays.asList("auth", "onStart", "onResume", "login")));
        JSONObject token = new JSONObject(new JSONObject(msg).getString("Msg"));
        assertEquals(unity.getUID(), token.getString("uid"));
        assertEquals("ouni_local", token.getString("username"));
    }

    @Test
    public void lifecycle_reachesTheChannel() {
        login();
        OUniApi.calls.clear();
        ActivityController<TaldaLiaActivity> c = Robolectric.buildActivity(TaldaLiaActivity.class).setup();
        // Cleared again after setup so only the lifecycle steps below are recorded.
        OUniApi.calls.clear();
        c.pause().stop().restart().resume();
        c.get().onBackPressed();
        c.destroy();
        // The forwarded calls must arrive in exactly this order.
        assertEquals("[onPause, onRestart, onStart, onResume, onBackPressed, onDestroy]", OUniApi.calls.toString());
    }

    @Test
    public void switchAccount_logsOutOfTheChannel() {
        login();
        // Cleared so await finds only the 1003 message from this switch.
        UnityPlayer.messages.clear();
        unity.switchAccount();
        assertEquals("{\"Id\":1003}", await("\"Id\":1003"));
        assertTrue(OUniApi.calls.contains("logoutAccount"));
    }

    @Test
    public void pay_reachesTheChannelUnpaid() {
        login();
        OUniApi.orders.clear();
        unity.pay(payJson("Gems"));
        // Up to 100 settles of about one second each, until the order reaches the channel.
        for (int i = 0; i < 100 && OUniApi.orders.isEmpty(); i++) {
            settle();
        }
        // The first order id the channel recorded; the channel and the server must both report it
        // unpaid.
        String order = OUniApi.orders.keySet().iterator().next();
        assertEquals("unpaid", OUniApi.orders.get(order));
        assertEquals("unpaid", SdkRoutes.orders.get(order));
        // price 600 from payJson reaches the channel as amount 6.0.
        assertTrue(OUniApi.calls.toString(), OUniApi.calls.contains("pay:orderId=" + order
                + ",amount=6.0,currency=CNY,userName=ouni_local,productId=p60"));
    }

    @Test
    public void roleData_reachesTheChannel() {
        login();
        // roleCreate maps to submitType 1; showAdvice adds no channel call after it, so the last
        // call is still the roleCreate one.
        unity.extEventFunc("{\"eventType\":\"roleCreate\",\"serverID\":\"s1\",\"roleID\":\"r1\",\"roleLevel\":\"5\",\"roleCTime\":\"1600000000123\"}");
        unity.extEventFunc("{\"eventType\":\"showAdvice\",\"roleLevel\":\"5\"}");
        idle();
        assertEquals("setUserGameRole:userName=ouni_local,submitType=1,roleId=r1,roleLevel=5,serviceId=s1",
                OUniApi.calls.get(OUniApi.calls.size() - 1));
        // exitGame maps to submitType 4, with roleLevel 0 because the event gives none.
        unity.extEventFunc("{\"eventType\":\"exitGame\",\"serverID\":\"s1\",\"roleID\":\"r1\"}");
        idle();
        assertEquals("setUserGameRole:userName=ouni_local,submitType=4,roleId=r1,roleLevel=0,serviceId=s1",
                OUniApi.calls.get(OUniApi.calls.size() - 1));
    }

    @Test
    public void queryAge_mapsTheAdultCodeOfTheToken() throws Exception {
        String uid = new JSONObject(new JSONObject(login()).getString("Msg")).getString("uid");
        unity.queryAge();
        // With no adult code stored for the uid, the age reported is 18.
        assertEquals("{\"Id\":1005,\"Age\":18}", await("\"Id\":1005"));

        // Adult code 408 reaches the SDK through the token of the next login and maps to Age 1; it
        // is removed afterwards because the map is static.
        SdkRoutes.adult.put(uid, 408);
        UnityPlayer.messages.clear();
        unity.login();
        await("\"Id\":1001", "\"Code\":4");
        unity.queryAge();
        assertEquals("{\"Id\":1005,\"Age\":1}", await("\"Id\":1005"));
        SdkRoutes.adult.remove(uid);
    }

    @Test
    public void exitAndLogout_goThroughTheChannelExit() {
        login();
        // Both exitSDK and the instance's logout end the process with status 0, and the last
        // channel call is exit.
        assertEquals(0, exitStatus(unity::exitSDK));
        assertEquals(0, exitStatus(() -> unity.getInstance().logout()));
        assertEquals("exit", OUniApi.calls.get(OUniApi.calls.size() - 1));
    }
}
