/*
 * Checks ChannelSDK against the ChituPlatform singleton. Each test starts from emptied roleData
 * and orders, a fresh activity, and an SDK already inited with a CallBackAll that appends every
 * reply to events. The static builders role, order and deep make the beans the SDK converts, and
 * ChannelHostExample reuses them. The tests cover the full flow, which strings reach the numeric
 * Chitu fields, and what happens when a conversion fails.
 */
package com.lanritra.libs_channel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.chitu350.mobile.ChituPlatform;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.CallBackAll;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelSDKTest {
    /**
     * Every CallBackAll reply in arrival order, so a test can assert both which callbacks fired
     * and their sequence.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The bean from the latest loginSuccess, kept so its token and ids can be checked.
     */
    private CsdkLoginBean login;
    private final CallBackAll host = new CallBackAll() {
        public void authSuccess() { events.add("authSuccess"); }
        public void loginSuccess(CsdkLoginBean bean) { login = bean; events.add("loginSuccess"); }
        public void logoutSuccess() { events.add("logoutSuccess"); }
        public void paySuccess(String msg) { events.add("paySuccess " + msg); }
        public void exit() { events.add("exit"); }
    };
    /**
     * One shared instance across tests. setUp clears roleData and orders, but not calls, so the
     * lifecycle check slices calls from the size it reads first.
     */
    private final ChituPlatform chitu = ChituPlatform.getInstance();
    private ChannelSDK sdk;
    private Activity activity;

    @Before
    public void setUp() {
        // Clearing makes roleData.get(0) and orders lookups refer only to what this test
        // submitted.
        chitu.roleData.clear();
        chitu.orders.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new ChannelSDK();
        sdk.csdkInit(activity, host);
        // Delivers authSuccess from csdkInit, which arrives through the main looper, before any
        // test reads events.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The create time is a string that ChannelSDK parses into a long. "1700000000" becomes
     * 1700000000L, "" or null becomes 0, and a non-numeric value throws before anything is
     * submitted.
     */
    static RoleInfoBean role(int type, String createTime) {
        RoleInfoBean r = new RoleInfoBean();
        r.setRole_type(type);
        r.setRoleCreateTime(createTime);
        r.setServer_name("S1");
        r.setRole_name("Hero");
        r.setRole_id("r42");
        r.setRole_level("7");
        return r;
    }

    /**
     * playerLevel becomes ChituPlatform's int roleLevel, so "12" gives 12 and "" throws
     * NumberFormatException. amount "6" goes across as price "6" unchanged.
     */
    static PayOrderInfoBean order(String playerLevel) {
        PayOrderInfoBean o = new PayOrderInfoBean();
        o.setAmount("6");
        o.setProductId("gem60");
        o.setProductName("60 gems");
        o.setProductDesc("60 gems");
        o.setPlayerCode("r42");
        o.setPlayerName("Hero");
        o.setPlayerLevel(playerLevel);
        o.setServerNum("1");
        o.setServerName("S1");
        return o;
    }

    /**
     * Only the order id is set; ChannelSDK uses it as the key the order is stored under in
     * chitu.orders.
     */
    static DeepCreateResponse deep(String orderId) {
        DeepCreateResponse d = new DeepCreateResponse();
        d.setOrderid(orderId);
        return d;
    }

    @Test
    public void c1InitLoginRolePayLogoutExitAndLifecycle() throws Exception {
        // Only setUp has run so far, so authSuccess is the one event.
        assertEquals(Arrays.asList("authSuccess"), events);
        sdk.csdkLogin(activity, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("loginSuccess", events.get(1));
        assertTrue(login.getToken().length() > 0);
        // The SDK fills openId and userId with the same value, which begins with "ct".
        assertEquals(login.getOpenId(), login.getUserId());
        assertTrue(login.getUserId().startsWith("ct"));
        assertTrue(sdk.setChannelParams(new JSONObject()).getString("timestamp").matches("\\d+"));

        // Role type 2 maps to Chitu data type 3 (type plus one), and the create time string parses
        // to 1700000000L.
        sdk.csdkUpRoleMsg(activity, role(2, "1700000000"), null);
        assertEquals(3, chitu.roleData.get(0).getDataType());
        assertEquals(1700000000L, chitu.roleData.get(0).getRoleCreateTime());

        sdk.csdkPay(activity, order("12"), deep("ORD1"), null);
        assertEquals("6", chitu.orders.get("ORD1").getPrice());
        assertEquals(12, chitu.orders.get("ORD1").getRoleLevel());
        // Submitting the order sends no reply by itself. events still holds just authSuccess and
        // loginSuccess until markPaid reports the order paid.
        assertEquals(2, events.size());
        chitu.markPaid("ORD1");
        assertEquals("paySuccess 支付成功", events.get(2));

        sdk.csdkLogout(activity, null);
        sdk.csdkExit(activity, null);
        // A back press ends in the same exit callback as csdkExit, which is why two exits follow
        // logoutSuccess.
        sdk.csdkOnBackPressed(activity);
        assertEquals(Arrays.asList("logoutSuccess", "exit", "exit"), events.subList(3, 6));

        // calls already holds entries from init, login and the steps above, so only what the
        // lifecycle forwards add is compared.
        int from = chitu.calls.size();
        sdk.csdkOnStart(activity);
        sdk.csdkOnResume(activity);
        sdk.csdkOnPause(activity);
        sdk.csdkOnStop(activity);
        sdk.csdkOnRestart(activity);
        sdk.csdkOnNewIntent(activity, new Intent());
        sdk.csdkOnConfigurationChanged(activity, new Configuration());
        sdk.csdkOnActivityResult(activity, 5, Activity.RESULT_OK, null);
        sdk.csdkOnRequestPermissionsResult(activity, 6, new String[0], new int[0]);
        sdk.csdkOnDestroy(activity);
        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent",
                "onConfigurationChanged", "onActivityResult 5", "onRequestPermissionsResult 6", "onDestroy"),
                chitu.calls.subList(from, chitu.calls.size()));
    }

    @Test
    public void nonNumericPlayerLevelStopsPay() {
        // The empty level fails to parse before anything is handed to ChituPlatform, so no "ORD3"
        // order exists afterwards.
        assertThrows(NumberFormatException.class, () -> sdk.csdkPay(activity, order(""), deep("ORD3"), null));
        assertFalse(chitu.orders.containsKey("ORD3"));
    }

    @Test
    public void roleTypesMapToChituDataTypesAndOthersSendNothing() {
        // Types 0 to 5 are sent. Only 1 to 4 produce role data, so four entries arrive with data
        // types 2, 3, 4, 5 in order, and types 0 and 5 are dropped silently.
        for (int type = 0; type <= 5; type++) {
            sdk.csdkUpRoleMsg(activity, role(type, "1"), null);
        }
        assertEquals(4, chitu.roleData.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 2, chitu.roleData.get(i).getDataType());
        }
    }

    @Test
    public void emptyRoleCreateTimeSendsZeroAndNonNumericStopsSubmit() {
        // Both an empty string and null arrive as create time 0 rather than failing.
        sdk.csdkUpRoleMsg(activity, role(1, ""), null);
        sdk.csdkUpRoleMsg(activity, role(1, null), null);
        assertEquals(0L, chitu.roleData.get(0).getRoleCreateTime());
        assertEquals(0L, chitu.roleData.get(1).getRoleCreateTime());
        // "2024-01-01" does not parse as a long, so the call throws and roleData stays at two
        // entries.
        assertThrows(NumberFormatException.class, () -> sdk.csdkUpRoleMsg(activity, role(1, "2024-01-01"), null));
        assertEquals(2, chitu.roleData.size());
    }
}
