/*
 * Runs the LeLan core jobs that need no screen against StandInServer. The http.proxyHost and
 * http.proxyPort properties send plain-HTTP traffic to that server. setUp sets the server's init
 * reply, inits LeLanSDK and waits until init reports a result. await turns the main looper so
 * async tasks' post-execute steps run. login, realName and queryOrder build account and order
 * state through WebServerProxy, AccountRequests and LeLanSDK, the same calls the screens use.
 */
package com.taldalia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.api.request.AccountRequests;
import app.api.request.AgePostExecute;
import app.api.request.AntiaddictionTask;
import app.api.request.LoginPostExecute;
import app.api.request.RedDotPostExecute;
import app.api.request.SetOnlineTimeTask;
import app.json.ApiEndpoints;
import app.json.WebServerProxy;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.ui.activity.AdultPayHint;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.sdk.PayParams;
import com.taldalia.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The LeLan core jobs that run without a screen, against the stand-in LeLan server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeLanCoreTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The system proxy properties are what route the SDK's http URLs to this server.
        StandInServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
        // The init reply is set with maintain hidden and is_force_up 0, so no maintenance or
        // update step stops init.
        standIn("standin/lelan/init?maintain=hidden&is_force_up=0");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeLanSDK.getInstance().init(activity);
        await(() -> LeLanSDK.getInstance().getLeLanInitInfo().isResult());
        // Once init has run, API endpoints are built from the server's base, so every later call
        // reaches it.
        assertEquals(StandInServer.BASE + "account/login", ApiEndpoints.loginUrl);
    }

    /**
     * Up to 500 rounds of idle() plus a 20 ms sleep, about 10 s. Each round runs posted callbacks.
     * A final check fails with "timed out" if done never became true.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Reads the whole body with the \A delimiter and parses it as JSON. The tests use it both to
     * configure the server and to read values such as SMS codes back from it.
     */
    static JSONObject standIn(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(StandInServer.BASE + pathAndQuery).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Registers a fresh account and logs it in by name and password (login type 0), as the login screens do. */
    private LoginData login() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The nanoTime suffix gives each run a new account name, so register returns 0 rather than
        // a duplicate-name code.
        params.put("name", "u" + System.nanoTime());
        params.put("password", "secret1");
        assertEquals(0, WebServerProxy.register(params).getCode());
        // Clearing the login data first makes the await below wait for this login, not an earlier
        // one.
        LeLanSDK.getInstance().setLoginData(null);
        AccountRequests.login(activity, params, 0, LoginUtils.getInstance().loginToListen(activity, null, null, false));
        await(() -> LeLanSDK.getInstance().getLoginData() != null);
        return LeLanSDK.getInstance().getLoginData();
    }

    private void realName(String cardId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // This needs an active login, since the real-name call sends the current token.
        params.put("token", LeLanSDK.getInstance().getToken());
        params.put("card_id", cardId);
        params.put("card_name", "Test");
        assertEquals(0, WebServerProxy.authenticateRealName(params).getCode());
    }

    @Test
    public void loginSavesAccountAndLoadsAnnouncementAndRedDot() throws Exception {
        // These are static and survive between tests, so they are reset for the await to observe
        // values written by this login.
        LeLanConfig.announcement = null;
        LeLanConfig.is_admin_dot = LeLanConfig.is_float_ball_dot = false;
        LoginData data = login();
        await(() -> LeLanConfig.announcement != null && LeLanConfig.is_admin_dot);
        assertEquals("Welcome", LeLanConfig.AnnouncementContent);
        assertEquals("Notice", LeLanConfig.AnnouncementTitle);
        assertTrue(LeLanConfig.is_float_ball_dot);
        // The first saved account holds the token from this login.
        assertEquals(data.getData().getToken(), SharedPreferencesUtils.getSelectBean(activity, UserUtils.KEY).get(0).getToken());
    }

    @Test
    public void tokenRefreshReplacesTheToken() throws Exception {
        String old = login().getData().getToken();
        // fresh stays null until either callback runs. A failure is stored as "failed <code>" so
        // the inequality check shows the code.
        final AtomicReference<String> fresh = new AtomicReference<>();
        RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
            @Override
            public void onRefreshFailure(int code, String message) {
                fresh.set("failed " + code);
            }

            @Override
            public void onRefreshSuccess(String token) {
                fresh.set(token);
            }
        });
        await(() -> fresh.get() != null);
        assertNotEquals(old, fresh.get());
        assertEquals(fresh.get(), LeLanSDK.getInstance().getToken());
        assertEquals(fresh.get(), SharedPreferencesUtils.getSelectBean(activity, UserUtils.KEY).get(0).getToken());
    }

    @Test
    public void ageQueryRetriesWithRefreshedTokenAfter1003() throws Exception {
        login();
        realName("110101200001011234");
        String old = LeLanSDK.getInstance().getToken();
        // The expire endpoint invalidates the old token on the server, so the age query first gets
        // 1003 and must refresh before retrying.
        standIn("standin/lelan/expire?token=" + old);
        // -1 marks "no answer yet", since both a real age and the failure answer of 0 are at least
        // 0.
        final AtomicInteger age = new AtomicInteger(-1);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", old);
        LeLanAsyncTask.newBuilder().setDoInBackground(new AntiaddictionTask(params))
                .setPostExecute(new AgePostExecute(a -> age.set(a))).start();
        await(() -> age.get() >= 0);
        // The registered card has birth year 2000, so the age returned after the retry is at least
        // 24.
        assertTrue(age.get() >= 24);
        assertNotEquals(old, LeLanSDK.getInstance().getToken());
    }

    @Test
    public void onlineTimeIsSetAndRead() throws Exception {
        login();
        // Clearing the cached bean makes the await wait for the fetch below.
        SDKTimesUtils.getInstance().sdkTimeBean = null;
        HashMap<String, String> played = new HashMap<>();
        played.put("token", LeLanSDK.getInstance().getToken());
        played.put("type", "1");
        played.put("duration", "120");
        // get() blocks until the set has finished, so the read below sees 120 seconds.
        LeLanAsyncTask.newBuilder().setDoInBackground(new SetOnlineTimeTask(played)).start().get(10, java.util.concurrent.TimeUnit.SECONDS);
        SDKTimesUtils.getInstance().getSDKTimes(activity, "1");
        await(() -> SDKTimesUtils.getInstance().sdkTimeBean != null);
        assertEquals(120, SDKTimesUtils.getInstance().sdkTimeBean.getData().getDuration());
        assertEquals(1, SDKTimesUtils.getInstance().sdkTimeBean.getData().getNum());
    }

    @Test
    public void minorPayShowsAdultPayHint() throws Exception {
        login();
        // The birth year is twelve years before now, so the account is a minor when it pays.
        realName("110101" + (java.time.LocalDate.now().getYear() - 12) + "01011234");
        // Cleared so peekNextStartedActivity only sees what pay starts.
        shadowOf(activity).clearNextStartedActivities();
        PayParams pay = new PayParams();
        pay.setOrderID("m" + System.nanoTime());
        LeLanSDK.getInstance().pay(activity, pay);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AdultPayHint.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the hint, the order query answers code 1004.
        assertEquals(1004, queryOrder(pay.getOrderID()).getCode());
    }

    @Test
    public void ageQueryOnAnUnreachableServerGivesZero() throws Exception {
        // Port 1 refuses connections. The finally block restores the base so the other tests still
        // reach the server.
        ApiEndpoints.setBaseUrl("http://127.0.0.1:1/");
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", "t");
            final AtomicInteger age = new AtomicInteger(-1);
            LeLanAsyncTask.newBuilder().setDoInBackground(new AntiaddictionTask(params))
                    .setPostExecute(new AgePostExecute(a -> age.set(a))).start();
            await(() -> age.get() >= 0);
            // When the server cannot be reached, the post-execute step delivers 0.
            assertEquals(0, age.get());
        } finally {
            ApiEndpoints.setBaseUrl(StandInServer.BASE);
        }
    }

    /** Code-0 replies without data: an account login keeps the password out of the crash record; the red dot is left. */
    @Test
    public void codeZeroRepliesWithoutData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "nodata");
        params.put("password", "secret1");
        LoginData empty = new LoginData();
        // onPostExecute is called directly with an empty LoginData. The failure is recorded in the
        // "taldalia_crash" preferences with the name but without the password.
        new LoginPostExecute(activity, params, 0, LoginUtils.getInstance().loginToListen(activity, null, null, false)).onPostExecute(empty);
        String records = activity.getSharedPreferences("taldalia_crash", 0).getString("crash_records", "");
        assertTrue(records.contains("login_fail") && records.contains("nodata"));
        assertFalse(records.contains("secret1"));

        LeLanConfig.is_admin_dot = false;
        // A code-0 red-dot reply with no data leaves is_admin_dot unchanged.
        new RedDotPostExecute().onPostExecute("{\"code\":0,\"message\":\"ok\"}");
        assertFalse(LeLanConfig.is_admin_dot);
    }

    /** Binding an eleven-digit phone number gives that number back. */
    @Test
    public void bindPhoneGivesTheNumberBack() throws Exception {
        login();
        // 139 plus nanoTime mod 10^8 padded to eight digits gives eleven digits, for example
        // ...12345678 giving 13912345678.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_number", phone);
        params.put("sms_type", LeLanConfig.getsms_type(2));
        assertEquals(0, WebServerProxy.getVerifyCode(params).getCode());
        // The server is asked for the code it issued to that number, which is then used to bind.
        params.put("code", standIn("standin/lelan/sms?phone_number=" + phone).getJSONObject("data").getString("code"));
        params.put("token", LeLanSDK.getInstance().getToken());
        assertEquals(phone, String.valueOf(WebServerProxy.bindPhone(params).getData().getPhone_number()));
    }

    /**
     * Runs a pay-order query. The error callback stores an empty Allbackinfo so the await still
     * ends and the caller reads its code.
     */
    private Allbackinfo queryOrder(String orderId) throws Exception {
        final AtomicReference<Allbackinfo> result = new AtomicReference<>();
        LeLanSDK.getInstance().queryPayOrder(orderId, new AllbackinfoListener() {
            @Override
            public void allbackinfosuccess(Allbackinfo info) {
                result.set(info);
            }

            @Override
            public void allbackinfoerror() {
                result.set(new Allbackinfo());
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }
}
