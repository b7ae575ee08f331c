/*
 * Robolectric tests of TaldaLiaExtraPlugin's server calls against StandInServer, which records
 * each request and whose answers are switched by standIn("standin/ext/...") calls. Network failure
 * is made by pointing BASE_REPORT_URL or the channel's TALDALIA_SERVER_URL at port 1 on the
 * loopback address, or by setting http.proxyPort to 1, and each test restores what it changed in a
 * finally block because these are static or shared values. Callback results are captured by Answer
 * and server hits are counted by received, while stored activation state and the cache of failed
 * reports are read through PhoneStatusUtils.
 */
package com.taldalia.sdk.extension;

import static com.taldalia.sdk.extension.ExtTestSupport.ext;
import static com.taldalia.sdk.extension.ExtTestSupport.standIn;
import static com.fendavel.tools.LibsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.TaldaLiaSDKExtraUrl;
import com.taldalia.sdk.extension.plugin.bean.AdParameter;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.MidUtils;
import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;
import com.taldalia.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** Jobs E2 (activation report), E3 (server calls of the extension plugin, U9 codes) and E4 (ad-parameter reports). */
@RunWith(RobolectricTestRunner.class)
public class ExtServerJobsTest {
    private Context game;

    /** Records the one answer a ResultListener gets. */
    static class Answer implements ResultListener {
        Boolean ok;
        int code;
        String msg;

        @Override
        public void onSuccessResult(int code, String msg) {
            ok = true;
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onFailResult(int code, String msg) {
            ok = false;
            this.code = code;
            this.msg = msg;
        }

        /**
         * Blocks until either callback has run, then returns itself so assertions can chain.
         */
        Answer await() {
            waitFor(() -> ok != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        game = ExtTestSupport.startGame();
    }

    /**
     * Counts recorded requests with this path whose parameter equals value; a null value counts
     * those where r.param(key) is null.
     */
    private static int received(String path, String key, String value) {
        int n = 0;
        StandInServer server = StandInServer.start();
        // The list is read while holding its own monitor, so iteration does not interleave with
        // other code that locks it.
        synchronized (server.received) {
            for (StandInServer.Request r : server.received) {
                if (r.path.equals(path) && Objects.equals(value, r.param(key))) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Sets the named static field of PhoneStatusUtils to null so a value cached by an earlier test
     * does not carry over.
     */
    private static void resetPrefsCache(String field) throws Exception {
        Field f = PhoneStatusUtils.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void deviceActivationIsReportedUntilTheServerConfirmsIt() throws Exception {
        // A nanoTime suffix keeps the id unique, so counts by device_id are not inflated by
        // earlier runs against the same server.
        String device = "dev-" + System.nanoTime();
        String saved = TaldaLiaSDKExtraUrl.BASE_REPORT_URL;
        TaldaLiaSDKExtraUrl.BASE_REPORT_URL = "http://127.0.0.1:1/upload";
        try {
            TaldaLiaExtraPlugin.getInstance().deviceActivationReport(game, device);
            // The sleep and idle let the failed report finish both off and on the main thread
            // before asserting nothing was stored.
            Thread.sleep(500);
            ExtTestSupport.idleFor(10);
            assertEquals("", PhoneStatusUtils.getParam(game, "phoneimei", ""));
        } finally {
            TaldaLiaSDKExtraUrl.BASE_REPORT_URL = saved;
        }
        // An empty id still reaches the server as a request without device_id, counted here as the
        // baseline.
        int empty = received("/upload/act", "device_id", null);
        TaldaLiaExtraPlugin.getInstance().deviceActivationReport(game, "");
        waitFor(() -> received("/upload/act", "device_id", null) > empty);
        Thread.sleep(300);
        ExtTestSupport.idleFor(10);
        // The empty id's answer must not store an rhCode.
        assertEquals("an empty id is refused", "", PhoneStatusUtils.getParam(game, "rhCode", ""));

        TaldaLiaExtraPlugin.getInstance().deviceActivationReport(game, device);
        // A confirmed report stores the id as phoneimei and rhCode "0".
        waitFor(() -> device.equals(PhoneStatusUtils.getParam(game, "phoneimei", "")));
        assertEquals("0", PhoneStatusUtils.getParam(game, "rhCode", ""));
        assertEquals(1, received("/upload/act", "device_id", device));

        TaldaLiaExtraPlugin.getInstance().deviceActivationReport(game, device);
        Thread.sleep(300);
        // Once confirmed, a further call sends nothing, so the count stays at 1.
        assertEquals(1, received("/upload/act", "device_id", device));
    }

    @Test
    public void serverCallsOfTheExtendedFunctions() throws Exception {
        JSONObject group = ext(1006, "{\"from\":\"unity\"}");
        assertTrue(group.getBoolean("Result"));
        // 1006 echoes its input back in the extension field.
        assertEquals("{\"from\":\"unity\"}", new JSONObject(group.getString("Data")).getString("extension"));

        JSONObject info = ext(1009, "");
        assertTrue(info.getBoolean("Result"));
        JSONObject data = new JSONObject(info.getString("Data"));
        assertTrue(data.getString("user_agreement").endsWith("/ext/agreement.html?app_id=" + TaldaLiaSDK.getInstance().getAppID()));
        // The info from 1009 carries the agreement link but not the version or agreement text.
        assertFalse(data.has("version") || data.has("agreement_content"));

        JSONObject score = ext(1019, "{\"tier\":\"2\"}");
        assertTrue(score.getBoolean("Result"));
        // A numeric tier string is answered as the number; "x" fails with score 0.
        assertEquals(2, new JSONObject(score.getString("Data")).getInt("tier"));
        score = ext(1019, "{\"tier\":\"x\"}");
        assertFalse(score.getBoolean("Result"));
        assertEquals(0, new JSONObject(score.getString("Data")).getInt("score"));

        assertFalse(ext(1051, "").getBoolean("Result"));
        // 1051 follows the server's art_source_audit_status; it is reset to 0 in finally for other
        // tests.
        standIn("standin/ext/set?key=art_source_audit_status&value=1");
        try {
            assertTrue(ext(1051, "").getBoolean("Result"));
        } finally {
            standIn("standin/ext/set?key=art_source_audit_status&value=0");
        }

        ExtTestSupport.call(1021, "com.example.store");
        // The market intent is started from the SDK activity, not the game.
        Intent store = shadowOf(ExtTestSupport.sdkActivity()).getNextStartedActivity();
        assertEquals("market://details?id=" + game.getPackageName(), store.getDataString());
        // The store package given to 1021 pins which app handles the intent.
        assertEquals("com.example.store", store.getPackage());
    }

    @Test
    public void qqGroupNetworkFailureIsAFailure() throws Exception {
        SDKParams channel = TaldaLiaSDK.getInstance().getChannelInfo();
        String saved = channel.getString("TALDALIA_SERVER_URL");
        channel.put("TALDALIA_SERVER_URL", "http://127.0.0.1:1");
        try {
            Answer answer = new Answer();
            TaldaLiaExtraPlugin.getQQGroupChat(answer, "");
            assertFalse(answer.await().ok);
            // An unreachable server is reported to the listener as a failure with code 404.
            assertEquals(404, answer.code);
        } finally {
            channel.put("TALDALIA_SERVER_URL", saved);
        }
    }

    @Test
    public void payStatusPollingDistributeConfigAndCutPayment() throws Exception {
        String order = "o-" + System.nanoTime();
        Map<String, String> pay = new HashMap<>();
        pay.put("order_id", order);
        Answer unpaid = new Answer();
        TaldaLiaExtraPlugin.checkPayStatus(game, pay, unpaid);
        assertFalse(unpaid.await().ok);
        assertEquals(0, new JSONArray(unpaid.msg).getJSONObject(0).getInt("status"));
        standIn("standin/ext/paid?order_id=" + order);
        Answer paid = new Answer();
        TaldaLiaExtraPlugin.checkPayStatus(game, pay, paid);
        assertTrue(paid.await().ok);
        assertEquals(1, new JSONArray(paid.msg).getJSONObject(0).getInt("status"));

        Answer polling = new Answer();
        TaldaLiaExtraPlugin.payReportPolling(polling);
        polling.await();
        // Expects code 99 when no SDK user is logged in, otherwise 0.
        assertEquals(TaldaLiaSDK.getInstance().getSDKUserID() == null ? 99 : 0, polling.code);

        Answer distribute = new Answer();
        TaldaLiaExtraPlugin.queryDistributeConfig(distribute);
        assertTrue(distribute.await().ok);
        assertEquals(0, new JSONObject(distribute.msg).getInt("distribute"));

        standIn("standin/ext/set?key=cut_level&value=10");
        try {
            // Two slots hold the two asynchronous answers, each awaited before the next call.
            Boolean[] cut = new Boolean[2];
            TaldaLiaExtraPlugin.getInstance().getCutYSDKPaymentStatus("u1", "3", c -> cut[0] = c);
            waitFor(() -> cut[0] != null);
            TaldaLiaExtraPlugin.getInstance().getCutYSDKPaymentStatus("u1", "12", c -> cut[1] = c);
            waitFor(() -> cut[1] != null);
            // With cut_level 10, level "3" is not cut and "12" is.
            assertFalse(cut[0]);
            assertTrue(cut[1]);
        } finally {
            standIn("standin/ext/set?key=cut_level&value=0");
        }
    }

    @Test
    public void failedActionReportsAreCachedAndRedialed() throws Exception {
        // Empties the cache so the size checks below count only this test's reports.
        PhoneStatusUtils.storeParamsToCache(game, new ArrayList<>());
        String uid = "u-" + System.nanoTime();
        Map<String, String> login = new HashMap<>();
        login.put("uid", uid);
        String saved = TaldaLiaSDKExtraUrl.BASE_REPORT_URL;
        TaldaLiaSDKExtraUrl.BASE_REPORT_URL = "http://127.0.0.1:1/upload";
        try {
            TaldaLiaExtraPlugin.getInstance().loginActionReport(game, login);
            // The failed login report is cached as one entry.
            waitFor(() -> PhoneStatusUtils.getParamsFromeCache(game).size() == 1);
            // the redial fails as well, and so does a login report made meanwhile: both stay cached
            TaldaLiaExtraPlugin.beginRedial(game);
            TaldaLiaExtraPlugin.getInstance().loginActionReport(game, Map.of("uid", uid + "b"));
            // Polls for up to 500 × 20 ms, about 10 seconds, until the second report is cached.
            for (int i = 0; i < 500 && PhoneStatusUtils.getParamsFromeCache(game).stream().noneMatch(c -> c.getParams().contains(uid + "b")); i++) {
                Thread.sleep(20);
            }
            Thread.sleep(500);
            ExtTestSupport.idleFor(10);
            // The failed redial must put the first entry back beside the new one, leaving two.
            assertEquals(2, PhoneStatusUtils.getParamsFromeCache(game).size());
        } finally {
            TaldaLiaSDKExtraUrl.BASE_REPORT_URL = saved;
        }
        // With the URL restored, the redial sends each cached report exactly once and then empties
        // the cache.
        TaldaLiaExtraPlugin.beginRedial(game);
        waitFor(() -> received("/upload/login", "uid", uid) == 1 && received("/upload/login", "uid", uid + "b") == 1);
        waitFor(() -> PhoneStatusUtils.getParamsFromeCache(game).isEmpty());

        Map<String, String> pay = new HashMap<>();
        pay.put("order_id", "p" + uid);
        // A pay report made while the server is reachable is sent directly.
        TaldaLiaExtraPlugin.getInstance().payActionReport(game, pay);
        waitFor(() -> received("/upload/pay", "order_id", "p" + uid) == 1);
    }

    @Test
    public void adParameterReportsAndTheActivationFlag() throws Exception {
        resetPrefsCache("adsp");
        SDKParams channel = TaldaLiaSDK.getInstance().getChannelInfo();
        String saved = channel.getString("TALDALIA_SERVER_URL");
        // This host is reached through the proxy whose port the finally block restores to
        // StandInServer.PORT.
        channel.put("TALDALIA_SERVER_URL", "http://sdk-test.ext.example");
        try {
            AdParameter activation = new Gson().fromJson("{\"action_type\":1}", AdParameter.class);
            Answer first = new Answer();
            TaldaLiaExtraPlugin.channelADParameterReport(game, activation, first);
            assertTrue(first.await().ok);
            assertEquals("action 1 saved", first.msg);
            // Reporting action_type 1 successfully sets the active-device flag to "yes".
            assertEquals("yes", PhoneStatusUtils.getActiveDeviceFlag(game));

            Answer again = new Answer();
            TaldaLiaExtraPlugin.huaWeiChannelADParameterReport(game, activation, again);
            Thread.sleep(300);
            ExtTestSupport.idleFor(10);
            // With the device already active, a repeat action-1 report through
            // huaWeiChannelADParameterReport calls neither callback.
            assertNull(again.ok);

            AdParameter other = new Gson().fromJson("{\"action_type\":2}", AdParameter.class);
            Answer store = new Answer();
            TaldaLiaExtraPlugin.huaWeiChannelADParameterReport(game, other, store);
            assertTrue(store.await().ok);
            assertTrue(received("/huawei/log", "action_type", "2") > 0);

            // with the network down, both reports answer a failure
            System.setProperty("http.proxyPort", "1");
            // Both reports fail on the dead proxy port and answer 404.
            Answer[] down = {new Answer(), new Answer()};
            TaldaLiaExtraPlugin.huaWeiChannelADParameterReport(game, other, down[0]);
            TaldaLiaExtraPlugin.channelADParameterReport(game, other, down[1]);
            assertEquals(404, down[0].await().code);
            assertEquals(404, down[1].await().code);
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
            channel.put("TALDALIA_SERVER_URL", saved);
        }
        // 1041 with "space" answers failure.
        assertFalse(ext(1041, "space").getBoolean("Result"));
        // a game whose manifest has no meta-data has no ad pay report
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = null;
        // Without meta-data, isAdPayReport is false.
        assertFalse(MidUtils.getInstance().isAdPayReport());
    }
}
