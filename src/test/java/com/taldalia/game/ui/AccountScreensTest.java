/*
 * Drives the LeLan screens that follow login through their own views against StandInServer. setUp
 * points the HTTP proxy at the server, resets the init reply to DEFAULTS, clears login data and
 * the FloatingViewManager ball, then inits and waits. Tests that change the init reply re-init and
 * wait for the new value. tearDown restores DEFAULTS. Each test follows the screen chain by taking
 * the intent the previous screen started and building that activity with open. tap and waitFor
 * turn the main looper so click handlers and replies run.
 */
package com.taldalia.game.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.AdultPayHint;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameFailureActivity;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.game.ui.activity.UprdateProgressActivity;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.ui.activity.WebPayShowActivity;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.view.floatview.EnFloatingView;
import com.taldalia.sdk.PayParams;
import com.taldalia.standin.StandInServer;
import com.taldalia.unitysdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.request.AccountRequests;
import app.dialog.CodeNotReceivedDialog;
import app.dialog.ContactServiceDialog;
import app.dialog.LoadingDialog;
import app.dialog.SystemMaintenanceDialog;
import app.dialog.WarningDialog;
import app.json.ApiEndpoints;
import app.json.WebServerProxy;
import floating.FloatingViewManager;
import floating.RemoveFloatingViewTask;

/** Jobs L9-L16: the LeLan account screens after login, driven through their views against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest {
    /**
     * The init reply every test starts from: gentle phone binding, hidden real-name card and
     * maintenance, no forced update, and a notice shown. The nonage window is 20:00 to 21:00. A
     * "+" is a URL-encoded space.
     */
    private static final String DEFAULTS = "bind_phone=gentle&card_auth_name=hidden&auth_name=gentle&maintain=hidden"
            + "&is_force_up=0&notice=display&nonage_time_st=2020-01-01+20:00:00&nonage_time_end=2020-01-01+21:00:00";
    /**
     * Added to generated names and phone numbers, so two values made within the same clock tick
     * still differ.
     */
    private static int serial;
    private Activity game;

    @Before
    public void setUp() {
        StandInServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
        standIn("standin/lelan/init?" + DEFAULTS);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The login data and floating ball are singletons. Clearing them keeps a previous test's
        // login or ball from showing up in this test.
        LeLanSDK.getInstance().setLoginData(null);
        FloatingViewManager.getInstance().floatingView = null;
        FloatingViewManager.getInstance().container = null;
        LeLanSDK.getInstance().init(game);
        waitFor(() -> LeLanSDK.getInstance().getLeLanInitInfo().isResult());
    }

    @After
    public void tearDown() {
        // Several tests change the server's init reply, so it is set back to DEFAULTS for the next
        // test.
        standIn("standin/lelan/init?" + DEFAULTS);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static void waitFor(BooleanSupplier done) {
        // Idles the main looper before each check, so callbacks already posted count. It fails
        // with "timed out" after 10 s of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(40);
        }
    }

    /**
     * Any I/O failure becomes an AssertionError, so callers need no throws clause and can use it
     * inside lambdas.
     */
    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String standIn(String pathAndQuery) {
        return fetch(StandInServer.BASE + pathAndQuery);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The idle() lets work the click handler posted run before the caller asserts.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String phone() {
        // 137 plus microseconds and serial, taken mod 10^8 and zero-padded, gives an eleven-digit
        // number, for example 12345678 giving 13712345678.
        return "137" + String.format("%08d", (System.nanoTime() / 1000 + serial++) % 100000000);
    }

    private static LoginData loggedIn() {
        return LeLanSDK.getInstance().getLoginData();
    }

    /** Registers a fresh account and logs it in with the screens' own after-login route (LoginUtils). */
    private LoginData login() {
        HashMap<String, String> params = new HashMap<>();
        // Concatenation, not addition: nanoTime mod 10^6 of 123456 with serial 3 gives
        // "ua1234563".
        params.put("name", "ua" + System.nanoTime() % 1000000 + serial++);
        params.put("password", "secret1");
        try {
            assertEquals(0, WebServerProxy.register(params).getCode());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AccountRequests.login(game, params, 0, LoginUtils.getInstance().loginToListen(game, null, null, false));
        waitFor(() -> loggedIn() != null);
        return loggedIn();
    }

    private void realName(String cardId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanSDK.getInstance().getToken());
        params.put("card_id", cardId);
        params.put("card_name", "Test");
        assertEquals(0, WebServerProxy.authenticateRealName(params).getCode());
    }

    /**
     * Fails if no screen was started or if it targets another class. Otherwise it builds the
     * screen from that same intent, so its extras arrive.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next start.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.web_view));
    }

    private static String smsCode(String phoneNumber) {
        String reply = standIn("standin/lelan/sms?phone_number=" + phoneNumber);
        // Pulls the digits of the "code" string from the JSON reply. If the pattern does not
        // match, replaceAll leaves the whole reply unchanged.
        return reply.replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
    }

    // ---- jobs ----------------------------------------------------------------------------------

    /** L9: hard bind mode routes to phone binding; skip is refused, "code not received", code, a wrong code, bind. */
    @Test
    public void bindPhoneAfterLogin() {
        // bind_phone=hard only takes effect after a new init, so the test waits until init info
        // shows it before logging in.
        standIn("standin/lelan/init?bind_phone=hard&no_code_brief=call+us");
        LeLanSDK.getInstance().init(game);
        waitFor(() -> "hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone()));
        login();
        PhoneBinding a = open(PhoneBinding.class, next(game));
        // In hard mode the skip link is refused: the screen stays open and shows the please-bind
        // toast.
        tap(a, R.id.next_text);
        assertFalse(a.isFinishing());
        assertEquals(str(R.string.lelangf_please_bind_phone), ShadowToast.getTextOfLatestToast());

        tap(a, R.id.no_code_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CodeNotReceivedDialog && dialog.isShowing());
        // The dialog shows no_code_brief from the init reply, with "+" decoded to a space.
        assertEquals("call us", ((TextView) dialog.findViewById(R.id.codenotreceived_text)).getText().toString());
        dialog.findViewById(R.id.codenotreceived_confirm_rl).performClick();
        assertFalse(dialog.isShowing());

        String number = phone();
        type(a, R.id.phone_edit, number);
        // A code the server refuses. The server's "wrong SMS code" message becomes the toast, and
        // the bind button must accept taps again afterwards.
        type(a, R.id.code_edit, "x");
        tap(a, R.id.submit_button);
        waitFor(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("bind button usable again after a refused code", a.findViewById(R.id.submit_button).isClickable());

        tap(a, R.id.get_code_button);
        TextView button = a.findViewById(R.id.get_code_button);
        // While counting down, the get-code button's text ends in "S" and the button is disabled.
        waitFor(() -> button.getText().toString().endsWith("S"));
        assertFalse(button.isEnabled());
        type(a, R.id.code_edit, smsCode(number));
        tap(a, R.id.submit_button);
        waitFor(a::isFinishing);
        // The bound number is written into the current login data.
        assertEquals(number, loggedIn().getData().getBind_phone());
        a.isCounting = false;
    }

    /** L10: real-name after login: skip refused, a bad ID opens the failure screen, a minor gets the play-time hint. */
    @Test
    public void realNameFailureAndMinorPlayTime() {
        // The card and auth fields force real-name after login, and kf_qq_number supplies the
        // contact number the failure screen shows. The nonage window covers almost the whole day,
        // so a minor lands inside it.
        standIn("standin/lelan/init?card_auth_name=display&auth_name=medium&kf_qq_number=12345"
                + "&nonage_time_st=2020-01-01+00:00:00&nonage_time_end=2020-01-01+23:59:00");
        LeLanSDK.getInstance().init(game);
        waitFor(() -> "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname()));
        login();
        RealNameActivity a = open(RealNameActivity.class, next(game));
        // Skip is refused with the please-bind-ID toast and the screen stays open.
        tap(a, R.id.next_text);
        assertFalse(a.isFinishing());
        assertEquals(str(R.string.lelangf_please_bind_id_number), ShadowToast.getTextOfLatestToast());

        type(a, R.id.name_edit, "Test");
        // "12345" is rejected, which opens the failure screen. Its surplus text ends in 2.
        type(a, R.id.id_number_edit, "12345");
        tap(a, R.id.submit_button);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        RealNameFailureActivity failure = open(RealNameFailureActivity.class, next(a));
        assertTrue(((TextView) failure.findViewById(R.id.surplus_text)).getText().toString().endsWith("2"));
        tap(failure, R.id.contact_text);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactServiceDialog);
        assertEquals("12345", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content_text)).getText().toString());
        tap(failure, R.id.close_button);
        assertTrue(failure.isFinishing());
        // After the failure screen closes, the real-name submit button accepts taps again.
        assertTrue(a.findViewById(R.id.submit_button).isClickable());

        // The birth year twelve years ago makes this a minor. Success finishes the screen and sets
        // is_real, then opens RealNameHint, whose confirm leads to NoGrowUpCanNotEnter.
        type(a, R.id.id_number_edit, "110101" + (java.time.LocalDate.now().getYear() - 12) + "01011234");
        tap(a, R.id.submit_button);
        waitFor(a::isFinishing);
        assertTrue(loggedIn().getData().isIs_real());
        RealNameHint hint = open(RealNameHint.class, next(a));
        tap(hint, R.id.confirm_button);
        assertTrue(hint.isFinishing());
        open(NoGrowUpCanNotEnter.class, next(hint));
    }

    /** L10: "next" on a game real-name asks the age (card/getAge); an adult's age closes every SDK screen. */
    @Test
    public void realNameNextAsksAgeForGameRealName() throws Exception {
        login();
        realName("110101199001011234");
        // With isGameRealName set, next asks card/getAge. The adult card registered above makes
        // the screen finish.
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class,
                new Intent(game, RealNameActivity.class).putExtra("isGameRealName", true)).setup().get();
        tap(a, R.id.next_text);
        waitFor(a::isFinishing);
    }

    /** L11: the notice after login, "not again today", details in the account centre; the red dots. */
    @Test
    public void announcementAfterLoginAndRedDot() {
        LeLanConfig.is_float_ball_dot = LeLanConfig.is_admin_dot = false;
        login();
        // Login opens the announcement first, possibly before the notice and red-dot data arrive.
        // A second instance is built once LeLanConfig holds them.
        AnnouncementActivity a = open(AnnouncementActivity.class, next(game));
        waitFor(() -> LeLanConfig.announcement != null && LeLanConfig.is_float_ball_dot);
        a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        assertEquals("Notice", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Welcome", ((TextView) a.findViewById(R.id.content_text)).getText().toString());
        // The notice counts as due today until "not again today" is ticked and confirmed.
        // Afterwards isNoticeDay answers false.
        assertTrue(SharedPreferencesUtils.isNoticeDay(game));
        tap(a, R.id.check_image);
        assertTrue(a.checked);
        tap(a, R.id.confirm_button);
        assertTrue(a.isFinishing());
        assertFalse(SharedPreferencesUtils.isNoticeDay(game));

        AnnouncementActivity b = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        // Details opens AccountCenter on the news_details page. The red dot on the floating ball
        // is visible by then.
        tap(b, R.id.details_text);
        Intent details = shadowOf(b).getNextStartedActivity();
        assertEquals(AccountCenter.class.getName(), details.getComponent().getClassName());
        assertEquals("news_details", details.getStringExtra("page"));
        assertEquals(View.VISIBLE, FloatingViewManager.getInstance().floatingView.findViewById(R.id.float_red_dot).getVisibility());
    }

    /** L12: the account centre page and its JS bridge (bind phone, go back, switch account); the forum with upload. */
    @Test
    public void accountCenterBridgeAndForum() {
        String token = login().getData().getToken();
        // Cleared so that next(game) after SwitchAccount returns the login screen and not an
        // earlier start.
        shadowOf(game).clearNextStartedActivities();
        AccountCenter a = Robolectric.buildActivity(AccountCenter.class).setup().get();
        String url = web(a).getLastLoadedUrl();
        assertEquals(StandInServer.BASE + "center/index?page=my&token=" + token, url);
        assertTrue(fetch(url).contains("window.JavaMethod.getParamsFromInterface"));
        // With an empty token the server's page reports tokenIllegal.
        assertTrue(fetch(StandInServer.BASE + "center/index?page=my&token=").contains("tokenIllegal"));
        app.json.AccountCenterJsBridge bridge = (app.json.AccountCenterJsBridge) web(a).getJavascriptInterface("JavaMethod");
        // BindPhoneBack writes the message as the bound phone in the current login data.
        bridge.getParamsFromInterface("{\"action\":\"BindPhoneBack\",\"message\":\"13900000001\"}");
        shadowOf(getMainLooper()).idle();
        assertEquals("13900000001", loggedIn().getData().getBind_phone());
        assertFalse("a plain prompt goes to the page's own dialog", web(a).getWebChromeClient()
                .onJsPrompt(a.webView, url, "Your name?", "", new android.webkit.JsPromptResult(null)));
        bridge.getParamsFromInterface("{\"action\":\"GoBack\",\"message\":\"\"}");
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());

        AccountCenter b = Robolectric.buildActivity(AccountCenter.class,
                new Intent(game, AccountCenter.class).putExtra("page", "gifts")).setup().get();
        assertTrue(web(b).getLastLoadedUrl().contains("page=gifts"));
        ((app.json.AccountCenterJsBridge) web(b).getJavascriptInterface("JavaMethod"))
                .getParamsFromInterface("{\"action\":\"SwitchAccount\",\"message\":\"\"}");
        shadowOf(getMainLooper()).idle();
        assertTrue(b.isFinishing());
        assertNull(loggedIn());
        assertNull(FloatingViewManager.getInstance().floatingView);
        assertEquals(AccountLogin.class.getName(), next(game).getComponent().getClassName());

        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        assertTrue(fetch(web(forum).getLastLoadedUrl()).contains("/forum/upload"));
        assertTrue("a link is loaded once, by the client", web(forum).getWebViewClient().shouldOverrideUrlLoading(forum.webView, StandInServer.BASE + "forum/index?p=2"));
        assertEquals(StandInServer.BASE + "forum/index?p=2", web(forum).getLastLoadedUrl());
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // The chosen Uri comes back through the result of the chooser started for result.
        // filePathCallback is then cleared so it is not called again.
        web(forum).getWebChromeClient().onShowFileChooser(forum.webView, chosen::set, null);
        Intent chooser = shadowOf(forum).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://media/1");
        shadowOf(forum).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen.get()[0]);
        assertNull(forum.filePathCallback);

        // SwitchAccount cleared the login, so the password-change step needs a new one.
        login();
        AccountCenter c = Robolectric.buildActivity(AccountCenter.class).setup().get();
        ((app.json.AccountCenterJsBridge) web(c).getJavascriptInterface("JavaMethod"))
                .getParamsFromInterface("{\"action\":\"ChangePasswordBack\",\"message\":\"changed7\"}");
        shadowOf(getMainLooper()).idle();
        assertTrue(c.isFinishing());
        assertTrue("the new password stays out of the log", ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("changed7")));
    }

    /** L13: the floating ball after login: menu, a menu page, docking when the menu closes, moving, removal. */
    @Test
    public void floatingBallMenuAndRemoval() {
        login();
        EnFloatingView ball = FloatingViewManager.getInstance().floatingView;
        assertNotNull(ball);
        View content = game.findViewById(android.R.id.content);
        assertSame(content, ball.getParent());
        // Dragging to 20 px from the right edge docks the ball with its right edge at screen minus
        // 13, within 1 px. On a 1080 px screen that is 1067.
        int screen = game.getResources().getDisplayMetrics().widthPixels;
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, screen - 20, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, screen - 20, 5, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("dragged right, docked fully on screen", screen - 13, ball.getX() + ball.getWidth(), 1);
        // A press and release with no movement counts as a tap. It opens the menu and undocks the
        // ball.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(ball.popupWindow.isShowing());
        assertFalse(ball.docked);
        // A menu item closes the menu, docks the ball again and starts AccountCenter on the gifts
        // page from the application context.
        ball.popupWindow.getContentView().findViewById(R.id.float_menu_gifts).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ball.popupWindow.isShowing());
        assertTrue(ball.docked);
        assertEquals("menu closed on the right, docked fully on screen", screen - 13, ball.getX() + ball.getWidth(), 1);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountCenter.class.getName(), page.getComponent().getClassName());
        assertEquals("gifts", page.getStringExtra("page"));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A null activity does not detach the ball. Attaching the other activity moves the ball
        // into that activity's content view.
        FloatingViewManager.getInstance().attachToActivity(null);
        FloatingViewManager.getInstance().attachToActivity(other);
        assertSame(other.findViewById(android.R.id.content), ball.getParent());

        // The removal task clears the singleton's ball and takes the ball out of its parent.
        new RemoveFloatingViewTask(FloatingViewManager.getInstance()).run();
        assertNull(FloatingViewManager.getInstance().floatingView);
        assertNull(ball.getParent());
    }

    /** L14: pay page after pay/init, hand-off to the show page (h5 / app scheme), close voucher, close; unpaid. */
    @Test
    public void webPayPagesAndOrderStaysUnpaid() throws Exception {
        login();
        realName("110101199001011234");
        shadowOf(game).clearNextStartedActivities();
        PayParams pay = new PayParams();
        pay.setOrderID("ua" + System.nanoTime());
        // The adult card above lets pay through to WebPayActivity rather than the minor hint.
        pay.setPrice(600);
        LeLanSDK.getInstance().pay(game, pay);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        WebPayActivity a = open(WebPayActivity.class, next(game));
        waitFor(() -> web(a).getLastLoadedUrl() != null);
        String url = web(a).getLastLoadedUrl();
        // The pay page URL is payWapUrl with a query string that carries the order id.
        assertTrue(url.startsWith(ApiEndpoints.payWapUrl + "?") && url.contains("order_id=" + pay.getOrderID()));
        String page = fetch(url);
        assertTrue(page.contains("window.Payment") && page.contains("weixin://wap/pay?"));

        // The close-voucher button calls the page's Payment.closeVoucher() through JavaScript.
        tap(a, R.id.close_voucher_button);
        assertEquals("javascript:window.Payment.closeVoucher()", web(a).getLastEvaluatedJavascript());
        String h5 = "http://test-pay.gamesdk.example/pay/h5Continue?order_id=" + pay.getOrderID();
        // An h5Continue link is taken over: the pay page finishes and WebPayShowActivity loads
        // that URL with its header hidden.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(a.webView, h5));
        assertTrue(a.isFinishing());
        WebPayShowActivity show = open(WebPayShowActivity.class, next(a));
        assertEquals(h5, web(show).getLastLoadedUrl());
        assertEquals(View.GONE, show.headerView.getVisibility());
        assertTrue(fetch(h5).contains("unpaid"));
        // An app-scheme link is handed to the system as an ACTION_VIEW intent instead of being
        // loaded.
        assertTrue(web(show).getWebViewClient().shouldOverrideUrlLoading(show.webView, "weixin://wap/pay?order_id=1"));
        Intent app = next(show);
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("weixin", app.getData().getScheme());
        tap(show, R.id.close_button);
        assertTrue(show.isFinishing());
        // No payment step ran, so the server still reports the order unpaid.
        assertTrue(fetch(ApiEndpoints.payQueryUrl + "?order_id=" + pay.getOrderID()).contains("unpaid"));

        AdultPayHint hint = Robolectric.buildActivity(AdultPayHint.class,
                new Intent(game, AdultPayHint.class).putExtra("message", "minors cannot pay")).setup().get();
        assertEquals("minors cannot pay", ((TextView) hint.findViewById(R.id.message_text)).getText().toString());
        tap(hint, R.id.close_button);
        assertTrue(hint.isFinishing());
    }

    /** L15: maintenance notice from init, closed by its button; forced update: permission, download, install. */
    @Test
    public void maintenanceNoticeAndForcedUpdate() {
        // maintain=display with a brief makes init show the maintenance dialog with that text.
        // Closing it shows the system-update toast.
        standIn("standin/lelan/init?maintain=display&maintain_brief=back+at+10");
        LeLanSDK.getInstance().init(game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SystemMaintenanceDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("back at 10", ((TextView) dialog.findViewById(R.id.vindicate_time)).getText().toString());
        dialog.findViewById(R.id.system_closerl).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(str(R.string.lelangf_system_update), ShadowToast.getTextOfLatestToast());

        // A forced update with a download URL on the server makes init open UpdateActivity with
        // the memo text.
        standIn("standin/lelan/init?maintain=hidden&is_force_up=1&up_memo=v2&download_url="
                + StandInServer.BASE + "download/game-v2.apk");
        LeLanSDK.getInstance().init(game);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        UpdateActivity update = open(UpdateActivity.class, next(game));
        assertEquals("v2", ((TextView) update.findViewById(R.id.memo_text)).getText().toString());
        tap(update, R.id.update_button);
        assertEquals(7219, shadowOf(update).getLastRequestedPermission().requestCode);
        // The request code the screen used is answered with a denial. The screen stays open and
        // nothing is downloaded.
        update.onRequestPermissionsResult(7219, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertFalse(update.isFinishing());
        // Once the permission is granted, the button finishes UpdateActivity and opens the
        // progress screen. That screen saves the file under getFilesDir, finishes, and starts an
        // install view intent with the APK MIME type.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        tap(update, R.id.update_button);
        assertTrue(update.isFinishing());
        UprdateProgressActivity progress = open(UprdateProgressActivity.class, next(update));
        waitFor(progress::isFinishing);
        Intent install = next(progress);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(progress.getFilesDir(), "game-v2.apk").length() > 0);
    }

    /** L16: warning and loading dialogs, keyboard state on a screen's layout (scan verify: UnityBridgeTest). */
    @Test
    public void dialogsAndKeyboard() {
        AtomicReference<View> clicked = new AtomicReference<>();
        WarningDialog.WarningDialogBuilder builder = new WarningDialog.WarningDialogBuilder(game);
        // The positive button passes its view to clickListener and then dismisses the dialog.
        builder.clickListener = clicked::set;
        WarningDialog warning = builder.create();
        warning.show();
        warning.findViewById(R.id.dialog_button_positive).performClick();
        assertNotNull(clicked.get());
        assertFalse(warning.isShowing());

        LoadingDialog loading = new LoadingDialog(game, R.style.LeLanGf_loading_progress_dialog);
        loading.show();
        assertNotNull(loading.findViewById(R.id.loading_text));

        PhoneBinding a = Robolectric.buildActivity(PhoneBinding.class).setup().get();
        KeyboardLayout root = a.findViewById(R.id.keyboard_layout);
        // The first layout at 1000 sets the baseline without logging. Shrinking to 600 logs active
        // with height 400, and returning to 1000 logs inactive with 0, which gives the two entries
        // asserted.
        root.layout(0, 0, 600, 1000);
        root.layout(0, 0, 600, 600);
        root.layout(0, 0, 600, 1000);
        assertEquals("[isActive:true keyboardHeight:400, isActive:false keyboardHeight:0]", ShadowLog.getLogsForTag("onKeyboardStateChanged")
                .stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList()).toString());
    }
}
