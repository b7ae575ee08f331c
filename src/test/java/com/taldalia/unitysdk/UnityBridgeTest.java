/*
 * Drives the Unity bridge under Robolectric from the game's side. Each test calls UnityInterface
 * as a Unity script would, then checks the JSON messages the SDK hands back to Unity, either
 * waiting for one with await or looking one up with find. Each message has an Id for the event:
 * 1000 init, 1001 login, 1002 logout, 1003 switch, 1006 products, 1007 pay, 1011 extended
 * functions and 1012 exit. Its Code gives the outcome. Login runs through the LeLan screen that
 * the SDK itself starts: started picks that screen's intent and signIn fills it in. The results
 * are checked against what SdkRoutes recorded on the server side. The SDK singletons and the
 * SdkRoutes maps are static and outlive one test, so several tests clear or count them before
 * acting.
 */
package com.taldalia.unitysdk;

import static com.taldalia.unitysdk.Bridge.await;
import static com.taldalia.unitysdk.Bridge.find;
import static com.taldalia.unitysdk.Bridge.payJson;
import static com.taldalia.unitysdk.Bridge.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;

import com.fendavel.tools.LibsTestSupport;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.sdk.ActivityCallbackAdapter;
import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.TaldaLiaApplication;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.standin.SdkRoutes;
import com.taldalia.standin.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Unity-bridge jobs U1-U12 on the default channel, driven through UnityInterface. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own Bridge and its
     * own unity taken from it.
     */
    private final Bridge bridge = new Bridge();
    private final UnityInterface unity = bridge.unity;

    /** Init, then Unity's login opens the LeLan login screen, where the player signs in; returns the account id. */
    private String initAndLogin(String account) throws Exception {
        unity.init();
        // Login is only called once init has answered Code 1.
        await("\"Id\":1000", "\"Code\":1");
        unity.login();
        String id = signIn(account);
        // The success answer is a 1001 message with Code 4 that contains the account id; that id
        // comes from the LeLan login data.
        await("\"Id\":1001", "\"Code\":4", id);
        return id;
    }

    /** The player types an existing account's name and password on the LeLan login screen the SDK opened. */
    private static String signIn(String account) throws Exception {
        // The login screen only accepts an existing account, so the account is created first with
        // the same password typed in below.
        Bridge.lelan("account/create?password=secret1&name=" + account);
        // The activity is built from the intent the SDK itself started, so whatever extras the SDK
        // put on it reach the screen.
        AccountLogin a = Robolectric.buildActivity(AccountLogin.class, started(AccountLogin.class)).setup().get();
        ((EditText) a.findViewById(R.id.account_input)).setText(account);
        ((EditText) a.findViewById(R.id.password_input)).setText("secret1");
        a.findViewById(R.id.login_button).performClick();
        // Login ends asynchronously. The wait only ends when the login data names this account, so
        // data left by an earlier login (as in switchAccount) does not end it early.
        LibsTestSupport.waitFor(() -> LeLanSDK.getInstance().getLoginData() != null
                && account.equals(LeLanSDK.getInstance().getLoginData().getData().getName()));
        return LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
    }

    /** Waits for the SDK to start that screen, passing over the others it started before. */
    private static Intent started(Class<?> screen) {
        // Started intents queue on the application's shadow, and each getNextStartedActivity call
        // removes one. Intents for other screens are therefore used up and dropped while waiting.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        LibsTestSupport.waitFor(() -> {
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            // The one-element array is a holder the lambda can write to. Once a matching intent is
            // stored, the condition holds and the wait ends.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void appStart_loadsConfigAndForwardsLifecycle() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TaldaLiaApplication);
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        assertEquals(1001, sdk.getAppID());
        assertEquals("http://sdk-test.example/user/getToken", sdk.getAuthURL());
        assertEquals(".YaoLingProxyApplication", sdk.getMetaData().getString("TALDALIA_APPLICATION_PROXY_NAME"));
        // The default channel's info has no game id, so getInt answers null rather than a number.
        assertNull(sdk.getChannelInfo().getInt("TALDALIA_GAME_ID"));

        List<String> calls = new ArrayList<>();
        // setup() runs create, start and resume before the callback is set, so those steps are not
        // recorded.
        ActivityController<TaldaLiaActivity> c = Robolectric.buildActivity(TaldaLiaActivity.class).setup();
        sdk.setActivityCallback(new ActivityCallbackAdapter() {
            public void onPause() { calls.add("pause"); }
            public void onResume() { calls.add("resume"); }
            public void onStop() { calls.add("stop"); }
            public void onRestart() { calls.add("restart"); }
            public void onBackPressed() { calls.add("back"); }
            public void onNewIntent(Intent intent) { calls.add("intent"); }
        });
        // The string comparison checks both order and count: each lifecycle step must reach the
        // callback once, in this order. The controller offers no back step, so back is sent on the
        // activity itself.
        c.pause().stop().restart().resume().newIntent(new Intent());
        c.get().onBackPressed();
        assertEquals("[pause, stop, restart, resume, intent, back]", calls.toString());
    }

    @Test
    public void init_sendsInitSuccess() {
        unity.init();
        String msg = await("\"Id\":1000");
        // The whole message is compared, so key order and text must match exactly.
        assertEquals("{\"Id\":1000,\"Code\":1,\"Msg\":\"init success\"}", msg);
    }

    @Test
    public void init_failingSetupSendsCode2() {
        // The exception thrown from the callback's onCreate is what the SDK reports: its message
        // becomes the Msg of a Code 2 init answer.
        TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            public void onCreate() { throw new IllegalStateException("channel not ready"); }
        });
        unity.init();
        // find is used right after init, with no await, so the test expects the failure message to
        // be sent while init runs.
        assertEquals("{\"Id\":1000,\"Code\":2,\"Msg\":\"channel not ready\"}", find("\"Id\":1000"));
    }

    @Test
    public void login_authAgainstSdkServerSendsToken() throws Exception {
        String id = initAndLogin("u-login");
        // The 1001 Msg is itself a JSON string and is parsed twice. Its token must be one that
        // SdkRoutes recorded for this account id.
        JSONObject token = new JSONObject(new JSONObject(await("\"Id\":1001")).getString("Msg"));
        assertEquals(id, token.getString("uid"));
        assertEquals("u-login", token.getString("username"));
        assertEquals(id, SdkRoutes.tokens.get(token.getString("token")));
        assertEquals(id, unity.getUID());
    }

    @Test
    public void login_refusedAuthSendsCode5AndKeepsNoToken() throws Exception {
        unity.init();
        await("\"Id\":1000");
        // a token the LeLan stand-in issued and no longer holds
        JSONObject login = Bridge.lelanLogin("u-expired");
        // Expiring LeLan's token before handing the login result in makes the SDK server's auth of
        // it fail.
        Bridge.lelan("standin/lelan/expire?token=" + login.getString("token"));
        // The login result goes straight to onLoginResult, with no login screen.
        TaldaLiaSDK.getInstance().onLoginResult(login.toString());
        // The exact match also proves the refused answer carries no Msg or token.
        assertEquals("{\"Id\":1001,\"Code\":5}", await("\"Id\":1001"));
    }

    @Test
    public void switchAccount_authsTheNewAccount_andLogoutIsSent() throws Exception {
        initAndLogin("u-first");
        unity.switchAccount();
        // switchAccount opens the login screen again. The second account signed in there is
        // reported under Id 1003, with the token JSON in Data rather than Msg.
        String id = signIn("u-second");
        String msg = await("\"Id\":1003");
        // Passing msg as the failure text shows the whole message if the uid differs.
        assertTrue(msg, new JSONObject(new JSONObject(msg).getString("Data")).getString("uid").equals(id));
        assertEquals(id, unity.getUID());

        unity.getInstance().logout();
        // A logout through the instance from getInstance is reported as a bare 1002 message.
        assertEquals("{\"Id\":1002}", await("\"Id\":1002"));
    }

    @Test
    public void pay_opensTheWebPayPageForTheSdkServersOrder() throws Exception {
        initAndLogin("u-pay");
        // an adult with real name, whom LeLan lets pay
        Bridge.lelan("card/real?card_name=Test&card_id=110101199001011234&token=" + LeLanSDK.getInstance().getToken());
        // orders is shared across tests; clearing it makes the size check below count only this
        // purchase.
        SdkRoutes.orders.clear();
        unity.pay(payJson("Gems"));
        Intent page = started(WebPayActivity.class);
        assertEquals(1, SdkRoutes.orders.size());
        // pay_data must carry the one order id the server just created. No 1007 answer has been
        // sent while the web page is open.
        assertTrue(page.getStringExtra("pay_data").contains("order_id=" + SdkRoutes.orders.keySet().iterator().next()));
        assertNull(find("\"Id\":1007"));
    }

    @Test
    public void pay_badInputOrRefusedOrder() throws Exception {
        initAndLogin("u-pay2");
        int orders = SdkRoutes.orders.size();
        // Without extData the request is dropped silently: after settle there is no 1007 answer
        // and the order count is unchanged.
        unity.pay(payJson("Gems").replace(",\"extData\":\"x\"", ""));
        settle();
        assertNull(find("\"Id\":1007"));
        assertEquals(orders, SdkRoutes.orders.size());

        unity.pay(payJson(""));
        // An empty product name is refused with Code 12 and a message that names productName.
        assertEquals("{\"Id\":1007,\"Code\":12,\"Msg\":\"productName  传入值为空\"}", await("\"Id\":1007"));

        // With the server's tokens cleared, the logged-in token is unknown to it. Clearing Unity's
        // messages stops await from matching the earlier Code 12 answer.
        SdkRoutes.tokens.clear();
        UnityPlayer.messages.clear();
        unity.pay(payJson("Gems"));
        assertEquals("{\"Id\":1007,\"Code\":9,\"Msg\":\"not logged in\"}", await("\"Id\":1007"));
    }

    @Test
    public void extEventFunc_roleDataReachesTheGameDataUploadAfterConsent() throws Exception {
        // startGame gives the game activity before privacy consent is given.
        TaldaLiaActivity game = LibsTestSupport.startGame();
        String role = "{\"eventType\":\"roleLogin\",\"roleID\":\"r1\",\"roleLevel\":\"3\",\"serverID\":\"s1\"}";
        unity.extEventFunc(role);
        // Event 991002 holds the raw role JSON as its third item.
        assertEquals(role, LibsTestSupport.event(991002)[2]);
        // The upload is looked for once consent is given. Its fields come from the roleLogin JSON:
        // roleID goes to role_id, roleLevel to role_lev and serverID to server_id.
        LibsTestSupport.agreePrivacy(game);
        StandInServer.Request sent = LibsTestSupport.request("/sdk/upload", r -> r.param("game_info").contains("roleLogin"));
        assertEquals("r1", sent.param("role_id"));
        assertEquals("3", sent.param("role_lev"));
        assertEquals("s1", sent.param("server_id"));
    }

    @Test
    public void productQuery_sendsTheProductsAsAJsonArray() {
        unity.init();
        await("\"Id\":1000");
        TaldaLiaSDK.getInstance().onProductQueryResult(Collections.singletonList(new ProductQueryResult()));
        // A ProductQueryResult with no fields set is sent as an empty object inside the List
        // array.
        assertEquals("{\"Id\":1006,\"List\":[{}]}", await("\"Id\":1006"));
    }

    @Test
    public void sdkHttpCalls_goOutWithoutParameters() {
        String page = StandInServer.BASE + "ext/agreement";
        // Both helpers are given null parameters and must still return the page body.
        assertTrue(TaldaLiaHttpUtils.httpGet(page, null).contains("协议正文"));
        assertTrue(TaldaLiaHttpUtils.httpPost(page, null).contains("协议正文"));
    }

    @Test
    public void exitSDK_withoutChannelExitTellsTheGame() {
        unity.init();
        await("\"Id\":1000");
        unity.exitSDK();
        // The default channel has no exit of its own, so exitSDK answers Unity directly with a
        // bare 1012.
        assertEquals("{\"Id\":1012}", await("\"Id\":1012"));
    }

    @Test
    public void extendedFunctions_answerAsId1011() {
        unity.init();
        await("\"Id\":1000");
        unity.checkShareConfig();
        // The 8002 answer has Result false and empty Data; await also needs 8002 in the message,
        // so an unrelated 1011 does not match.
        assertEquals("{\"Id\":1011,\"Code\":8002,\"Result\":false,\"Data\":\"\"}", await("\"Id\":1011", "8002"));
        unity.getSdkServiceDic("{}");
        // getSdkServiceDic answers under the same Id 1011, with Code 1006.
        await("\"Id\":1011", "\"Code\":1006");
        // 1011 opens the channel's web pages.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        unity.showAccountCenter();
        // Each started intent is read after settle and taken off the queue, so the next check sees
        // the next screen.
        settle();
        assertEquals(AccountCenter.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        unity.showCommunityCenter();
        settle();
        assertEquals(ForumActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        unity.openUrl(StandInServer.BASE + "forum/index", "{}");
        settle();
        // openUrl passes the URL on as the url extra of the screen it starts.
        assertEquals(StandInServer.BASE + "forum/index", app.getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void scanShareAndUserExtra_reachTheChannel() throws Exception {
        initAndLogin("u-scan");
        unity.scanningFunc("scan-77");
        LibsTestSupport.waitFor(() -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        // The scanned code goes to /account/qrCodeOauthLogin together with the current LeLan
        // token; the channel's answer shows as a toast.
        assertEquals(LeLanSDK.getInstance().getToken(), LibsTestSupport.request("/account/qrCodeOauthLogin",
                r -> "scan-77".equals(r.param("code"))).param("token"));
        unity.getInstance().logout();
        unity.scanningFunc("scan-78");
        // After logout, the same call gets the token-expired toast instead.
        LibsTestSupport.waitFor(() -> "token expired".equals(ShadowToast.getTextOfLatestToast()));
        // The shipped config names no share plugin (the game's own config hands one in) and LeLan has no extra
        // user methods: both calls only run through the bridge.
        unity.shareImg(new byte[]{1, 2, 3}, "my score", "r1", "arena");
        unity.userExtraMethod(3);
        // Neither call is checked; the test passes as long as neither the calls nor settle throws.
        settle();
    }

    @Test
    public void getters_answerFromConfigAndGateDeviceIdsOnConsent() throws Exception {
        TaldaLiaActivity game = LibsTestSupport.startGame();
        assertEquals("1001", unity.getConfig("TALDALIA_APPID", 0));
        assertEquals("test-app-key-1001", unity.getConfig("TALDALIA_APPKEY", 1));
        // Channel 1, sub-channel 0, dealer lelan and empty AD params are the default channel's
        // values.
        assertEquals("1", unity.getCurrChannel());
        assertEquals("0", unity.getSubChannel());
        assertEquals("lelan", unity.getChannelDealer());
        assertEquals("", unity.getADParams());

        // Before consent, both device getters return the not-consented text instead of a value.
        // After agreePrivacy the package name is the real one, and the Android id is anything
        // other than that text.
        assertEquals("协议未被同意", unity.getAndroidId());
        assertEquals("协议未被同意", unity.getPackageName());
        LibsTestSupport.agreePrivacy(game);
        assertNotEquals("协议未被同意", unity.getAndroidId());
        assertEquals(game.getPackageName(), unity.getPackageName());
    }

    @Test
    public void showLog_turnsOnBridgeLogging() {
        // Once showLog is called, each bridge call logs its own method name at DEBUG under the
        // bridge's tag.
        unity.showLog();
        unity.getCurrChannel();
        assertTrue(ShadowLog.getLogsForTag("TaldaLiaSDK Unity AndroidInterface").stream()
                .anyMatch(l -> l.type == Log.DEBUG && l.msg.equals("getCurrChannel")));
    }
}
