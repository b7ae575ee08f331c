/*
 * Drives the login and registration screens under Robolectric by typing into their views and
 * clicking them, then checks toasts, started intents, the SDK's login state and the HTTP requests
 * the screens sent. setUp points the JVM's HTTP proxy at a local StandInServer, so every SDK
 * request lands in its received log, and then waits for a fresh init result. Helpers open screens,
 * type, tap and poll. waitFor drains the main looper between checks, so callbacks from network
 * threads can run. The LeLanSDK singleton and the server's request log outlive each test, so login
 * data is cleared and requests are matched by path. tearDown stops the SMS countdown threads the
 * screens started.
 */
package com.taldalia.game.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.AccountRegesterSuccess;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.standin.StandInServer;
import com.taldalia.unitysdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.dialog.AutomaticLoginDialog;
import app.dialog.ContactServiceDialog;
import app.dialog.DeleteAccountDialog;

/** Jobs L1-L8: the LeLan login and registration screens, driven through their views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginScreensTest {
    /**
     * Appended to generated names and phone numbers, so two values made close together still
     * differ. It is shared by every test in the class and is only ever incremented.
     */
    private static int serial;
    /**
     * Every screen built through open, so tearDown can stop its countdown. Activities built
     * directly, such as game or the success screen, are not listed.
     */
    private final List<Activity> opened = new ArrayList<>();
    private StandInServer server;
    /**
     * Plain host activity that is passed to init and login. Screens the SDK starts from it show up
     * as its next started activity.
     */
    private Activity game;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Every access in this class locks the list itself, so reads and clears stay consistent
        // with each other.
        synchronized (server.received) {
            server.received.clear();
        }
        // These standard JVM proxy properties route java.net HTTP connections through localhost at
        // PORT. They are set before init, so the init request is also seen by the server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any login left over from an earlier test, so waitForLogin only succeeds on this
        // test's login.
        LeLanSDK.getInstance().setLoginData(null);
        // The old reference is kept because the wait below compares by identity: init must install
        // a new info object, and that object's result must be true.
        LeLanInitInfo before = LeLanSDK.getInstance().getLeLanInitInfo();
        LeLanSDK.getInstance().init(game);
        waitFor(() -> LeLanSDK.getInstance().getLeLanInitInfo() != before && LeLanSDK.getInstance().getLeLanInitInfo().isResult());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static void waitFor(BooleanSupplier done) {
        // The deadline is checked only after the condition fails. A condition that becomes true
        // late still returns, and otherwise the test fails with "timed out" after about ten
        // seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs tasks posted to the main looper, such as UI callbacks from network threads,
            // before the condition is read.
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any typing.
        T a = Robolectric.buildActivity(screen).setup().get();
        opened.add(a);
        return a;
    }

    /** Ends the SMS countdowns, whose threads would otherwise post into the next test. */
    @After
    public void tearDown() throws InterruptedException {
        // Clears each screen's countingDown flag. The flag is a field on each screen class, so the
        // cast must match the type.
        for (Activity a : opened) {
            if (a instanceof SMSRegister) {
                ((SMSRegister) a).countingDown = false;
            } else if (a instanceof PhoneRegister) {
                ((PhoneRegister) a).countingDown = false;
            } else if (a instanceof ForgetActivity) {
                ((ForgetActivity) a).countingDown = false;
            }
        }
        // Gives the countdown threads a little over a second to see the cleared flag, then runs
        // whatever they already posted, so it does not leak into the next test.
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        // Idling after the click runs work the handler posted, but responses from the network may
        // still be pending, so callers use waitFor after a tap that sends a request.
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String toast() {
        // Returns null when no toast has been shown since ShadowToast.reset, which L2 relies on to
        // wait for a fresh one.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String str(int id) {
        // Resolves text from the same resources the screens use, so toast assertions compare exact
        // strings.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    private static String unique(String prefix) {
        // nanoTime % 100000 gives 0..99999. For example, prefix "acc", a remainder of 12345 and
        // serial 7 give "acc123457".
        return prefix + System.nanoTime() % 100000 + (serial++);
    }

    private static String phone() {
        // Microseconds plus serial, kept below 10^8 and zero-padded to eight digits, always give
        // 11 characters. For example, a value of 4567 gives "13900004567".
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + serial++) % 100000000);
    }

    private boolean received(String path) {
        synchronized (server.received) {
            // Suffix match on the path: "account/phoneReg" does not match a request to
            // "account/phoneRegLogin".
            return server.received.stream().anyMatch(r -> r.path.endsWith(path));
        }
    }

    private LoginData loggedIn() {
        return LeLanSDK.getInstance().getLoginData();
    }

    /**
     * Only meaningful after login data was cleared. Otherwise an earlier login already satisfies
     * it.
     */
    private void waitForLogin() {
        waitFor(() -> loggedIn() != null);
    }

    /** Logs in through the account-login screen. */
    private AccountLogin login(String name, String password) {
        AccountLogin a = open(AccountLogin.class);
        type(a, R.id.account_input, name);
        type(a, R.id.password_input, password);
        // Returns without waiting. Callers decide whether to waitForLogin or to check a refusal.
        tap(a, R.id.login_button);
        return a;
    }

    /** Gets an SMS code through the screen's get-code button and reads it from the stand-in. */
    private String requestCode(Activity a, String phoneNumber) {
        // The phone number must already be typed into the screen, and it must be the same one
        // passed here, because the code is looked up by that number.
        tap(a, R.id.get_code_button);
        TextView button = a.findViewById(R.id.get_code_button);
        // The countdown label ends in "S" once the request is accepted, and the button stays
        // disabled while it counts.
        waitFor(() -> button.getText().toString().endsWith("S"));
        assertFalse(button.isEnabled());
        return smsCode(phoneNumber);
    }

    /** The code the stand-in sent to that phone (its stand-in-only lookup). */
    private static String smsCode(String phoneNumber) {
        // Reads data.code from the server's JSON reply for that phone number.
        return get("standin/lelan/sms?phone_number=" + phoneNumber).optJSONObject("data").optString("code");
    }

    private static org.json.JSONObject get(String path) {
        // Any failure, whether connecting, reading or parsing, becomes an AssertionError and fails
        // the test.
        try (java.io.InputStream in = new java.net.URL(StandInServer.BASE + path).openStream()) {
            return new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers by phone through the phone-register screen. */
    private void phoneRegister(String phoneNumber, String password) {
        // Leaves the new login in place. Callers that need a logged-out state clear it themselves,
        // as L7 does.
        PhoneRegister a = open(PhoneRegister.class);
        type(a, R.id.phone_edit, phoneNumber);
        String code = requestCode(a, phoneNumber);
        type(a, R.id.code_input, code);
        type(a, R.id.password_edit, password);
        tap(a, R.id.register_button);
        waitForLogin();
    }

    /** Registers through the account-register screen (typed name and password). */
    private void register(String name, String password) {
        AccountRegister a = open(AccountRegister.class);
        type(a, R.id.username_edit, name);
        type(a, R.id.password_edit, password);
        tap(a, R.id.register_button);
        waitForLogin();
        // The account stays saved on the device for the login screen and the auto-login dialog.
        // Only the in-memory login is cleared.
        LeLanSDK.getInstance().setLoginData(null);
    }

    private Intent next(Activity from) {
        // Each call consumes the intent it returns, so successive calls walk through started
        // screens in order. Returns null when none is left.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertNotNull("no screen started", intent);
        // Compares by class name because the intent names its target component rather than holding
        // a class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    // ---- jobs ----------------------------------------------------------------------------------

    /** L1: the saved account logs in by token after the countdown; "switch account" opens account login instead. */
    @Test
    public void autoLoginWithSavedAccountAndSwitchAccount() throws InterruptedException {
        String name = unique("auto");
        register(name, "secret1");
        // No saved-account file may appear on external storage.
        assertFalse("saved accounts stay in the app's own storage",
                new java.io.File(android.os.Environment.getExternalStorageDirectory(), "john.data").exists());
        LeLanSDK.getInstance().login(game);
        // With a saved account, login shows the auto-login dialog, which names that account and
        // counts down before logging in by token.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutomaticLoginDialog && dialog.isShowing());
        assertEquals(name, ((TextView) dialog.findViewById(R.id.automatic_login_username)).getText().toString());
        waitFor(() -> loggedIn() != null);
        // Exactly one token login so far. The project's registration logs in by account/create,
        // not by token.
        assertEquals(1, loginsByToken().size());
        assertEquals("3001", loginsByToken().get(0).param("app_id"));
        assertEquals("2001", loginsByToken().get(0).param("project_id"));
        assertEquals(name, loggedIn().getData().getName());
        assertFalse(dialog.isShowing());

        LeLanSDK.getInstance().setLoginData(null);
        LeLanSDK.getInstance().login(game);
        AutomaticLoginDialog second = (AutomaticLoginDialog) ShadowDialog.getLatestDialog();
        // Switch account closes this dialog and starts account login from game. From then on, this
        // dialog must never log in.
        second.findViewById(R.id.switch_account_btn).performClick();
        assertFalse(second.isShowing());
        assertScreen(AccountLogin.class, next(game));
        // Unity calls login again within the countdown: the new dialog logs in, the switched one never does.
        LeLanSDK.getInstance().login(game);
        AutomaticLoginDialog third = (AutomaticLoginDialog) ShadowDialog.getLatestDialog();
        // Both dialogs must have finished counting. Only the third one may produce a login.
        waitFor(() -> !second.counting && !third.counting && loggedIn() != null);
        // A second of grace plus one looper pass, since waitFor(() -> true) just idles once, would
        // let a late request from the switched dialog arrive before counting. Two means the first
        // and third logins only.
        Thread.sleep(1000);
        waitFor(() -> true);
        assertEquals(2, loginsByToken().size());
    }

    private List<StandInServer.Request> loginsByToken() {
        synchronized (server.received) {
            // Copied into a new list under the lock, so later server appends do not change the
            // snapshot.
            return server.received.stream().filter(r -> r.path.endsWith("account/loginByToken")).collect(Collectors.toList());
        }
    }

    /** L2: account login; show/hide password, clear, agreement tick, empty field, wrong password. */
    @Test
    public void accountLoginWithNameAndPassword() {
        String name = unique("acc");
        register(name, "secret1");
        AccountLogin a = open(AccountLogin.class);
        EditText password = a.findViewById(R.id.password_input);
        type(a, R.id.account_input, name);
        // An empty password is refused on the screen with a toast, before any request is sent.
        type(a, R.id.password_input, "");
        tap(a, R.id.login_button);
        assertEquals(str(R.string.lelangf_account_and_password_null_remind), toast());

        type(a, R.id.password_input, "secret1");
        // The eye icon shows the password as plain text.
        tap(a, R.id.eye_icon);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // The agreement starts ticked. One tap unticks it, and login is then refused with the
        // agree-protocol toast.
        tap(a, R.id.agreement_icon);
        tap(a, R.id.login_button);
        assertEquals("unticked after the eye was used", str(R.string.lelangf_agree_protocol), toast());
        tap(a, R.id.agreement_icon);

        // The clear button is shown only while the password field has focus.
        password.requestFocus();
        assertEquals(View.VISIBLE, a.findViewById(R.id.password_clear).getVisibility());
        tap(a, R.id.password_clear);
        assertEquals("", password.getText().toString());

        // Reset so that waitFor sees the toast for the wrong password rather than an earlier one.
        ShadowToast.reset();
        type(a, R.id.password_input, "wrong12");
        tap(a, R.id.login_button);
        waitFor(() -> toast() != null);
        assertNull(loggedIn());

        type(a, R.id.password_input, "secret1");
        tap(a, R.id.login_button);
        waitForLogin();
        assertEquals(name, loggedIn().getData().getName());
        // A successful login finishes the screen.
        assertTrue(a.isFinishing());
    }

    /** L3: the saved-account drop-down fills the fields; a row's delete icon removes that account. */
    @Test
    public void savedAccountDropdownPickAndDelete() {
        String first = unique("one"), second = unique("two");
        register(first, "secret1");
        register(second, "secret2");
        AccountLogin a = open(AccountLogin.class);
        // The most recently saved account fills the name field when the screen opens.
        assertEquals(second, ((EditText) a.findViewById(R.id.account_input)).getText().toString());
        tap(a, R.id.dropdown_arrow);
        assertTrue(a.popupWindow.isShowing());
        View list = a.popupWindow.getContentView();
        // The most recent account is row 0, so row 1 is the one registered first. Clicking a row
        // fills both the name and its saved password, and closes the popup.
        View firstRow = ((android.view.ViewGroup) list).getChildAt(1);
        firstRow.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(a.popupWindow.isShowing());
        assertEquals(first, ((EditText) a.findViewById(R.id.account_input)).getText().toString());
        assertEquals("secret1", ((EditText) a.findViewById(R.id.password_input)).getText().toString());

        tap(a, R.id.dropdown_arrow);
        // The same row view is reused after the popup reopens. Cancel in the confirm dialog keeps
        // both saved accounts.
        firstRow.findViewById(R.id.item_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteAccountDialog);
        dialog.findViewById(R.id.delete_account_cancel).performClick();
        assertEquals(2, SharedPreferencesUtils.getSelectBean(a, UserUtils.KEY).size());
        firstRow.findViewById(R.id.item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_account_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        List<SelectPhone> saved = SharedPreferencesUtils.getSelectBean(a, UserUtils.KEY);
        assertEquals(1, saved.size());
        assertEquals(second, saved.get(0).getName());
        // Confirming removes the account from storage and its row from the list. It also empties
        // the name field, because the deleted account was the one shown.
        assertEquals(1, ((android.view.ViewGroup) list).getChildCount());
        assertEquals("", ((EditText) a.findViewById(R.id.account_input)).getText().toString());
    }

    /** L4: SMS login: get a code, log in; agreement tick; agreement and privacy pages; empty phone; a wrong code first. */
    @Test
    public void smsLoginWithPhoneAndCode() {
        SMSRegister a = open(SMSRegister.class);
        // With no phone number, the get-code button only shows a toast and stays enabled, so no
        // countdown starts.
        tap(a, R.id.get_code_button);
        assertEquals(str(R.string.lelangf_phone_null_remind), toast());
        assertTrue(a.findViewById(R.id.get_code_button).isEnabled());

        tap(a, R.id.agreement_text);
        assertScreen(UseragreementActivity.class, next(a));
        tap(a, R.id.privacy_text);
        assertScreen(PrivacyProtocolActivity.class, next(a));

        String phoneNumber = phone();
        type(a, R.id.phone_input, phoneNumber);
        String code = requestCode(a, phoneNumber);
        type(a, R.id.code_input, code);
        tap(a, R.id.agreement_icon);
        tap(a, R.id.login_button);
        assertEquals(str(R.string.lelangf_agree_protocol), toast());
        tap(a, R.id.agreement_icon);
        // Picks a code sure to differ from the real one: if the real code is "000000", "000001" is
        // used instead.
        type(a, R.id.code_input, code.equals("000000") ? "000001" : "000000");
        tap(a, R.id.login_button);
        waitFor(() -> "wrong SMS code".equals(toast()));
        assertNull(loggedIn());
        type(a, R.id.code_input, code);
        tap(a, R.id.login_button);
        waitForLogin();
        // SMS login goes through phoneRegLogin and yields a token.
        assertTrue(received("account/phoneRegLogin"));
        assertNotNull(loggedIn().getData().getToken());
    }

    /** L5: account register with the generated credentials, then the route after it. */
    @Test
    public void accountRegisterAndRouteAfterIt() {
        AccountRegister a = open(AccountRegister.class);
        EditText name = a.findViewById(R.id.username_edit);
        // The register screen opens with a name already filled in.
        assertFalse(name.getText().toString().isEmpty());
        type(a, R.id.password_edit, "");
        tap(a, R.id.register_button);
        assertEquals(str(R.string.lelangf_account_and_password_null_remind), toast());

        // The random button replaces the name with a generated one, and it is read back after the
        // tap.
        tap(a, R.id.random_button);
        String generated = name.getText().toString();
        tap(a, R.id.register_button);
        waitForLogin();
        assertEquals(generated, loggedIn().getData().getName());
        synchronized (server.received) {
            // Generated credentials must register with user_type "1" under exactly the generated
            // name.
            assertTrue("generated credentials are a one-click register", server.received.stream().anyMatch(
                    r -> r.path.endsWith("account/create") && generated.equals(r.param("name")) && "1".equals(r.param("user_type"))));
        }
        Intent success = next(game);
        assertScreen(AccountRegesterSuccess.class, success);
        // The success screen is started from game and is built from that intent, so it shows the
        // name the intent carries. Continue opens the announcement page and finishes it.
        AccountRegesterSuccess s = Robolectric.buildActivity(AccountRegesterSuccess.class, success).setup().get();
        assertEquals(generated, ((TextView) s.findViewById(R.id.register_account)).getText().toString());
        tap(s, R.id.register_continue);
        assertScreen(AnnouncementActivity.class, next(s));
        assertTrue(s.isFinishing());
    }

    /** The init switch account_reg closes registration: the register button only explains why. */
    @Test
    public void registrationClosedByTheInitSwitch() {
        get("standin/lelan/init?account_reg=hidden");
        // The server's init switch is set to hidden first and restored to display in finally, so
        // later tests still see registration open.
        try {
            LeLanSDK.getInstance().init(game);
            waitFor(() -> "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg()));
            AccountRegister a = open(AccountRegister.class);
            tap(a, R.id.register_button);
            assertEquals(str(R.string.lelangf_register_hint), toast());
            // The button only shows the hint; no account/create request is ever sent.
            assertFalse(received("account/create"));
        } finally {
            get("standin/lelan/init?account_reg=display");
        }
    }

    /** L6: phone register with an SMS code and a password; too short a password first. */
    @Test
    public void phoneRegisterWithCodeAndPassword() {
        String phoneNumber = phone();
        PhoneRegister a = open(PhoneRegister.class);
        type(a, R.id.phone_edit, phoneNumber);
        String code = requestCode(a, phoneNumber);
        type(a, R.id.code_input, code);
        // "123" is too short, so it is refused on the screen. The code and phone number are
        // already valid.
        type(a, R.id.password_edit, "123");
        tap(a, R.id.register_button);
        assertEquals(str(R.string.lelangf_password_length_remind), toast());
        // Unticking the agreement blocks a password of valid length. Ticking it again lets
        // registration through.
        tap(a, R.id.agreement_image);
        type(a, R.id.password_edit, "secret1");
        tap(a, R.id.register_button);
        assertEquals(str(R.string.lelangf_agree_protocol), toast());
        tap(a, R.id.agreement_image);
        tap(a, R.id.register_button);
        waitForLogin();
        assertTrue(received("account/phoneReg"));
        // A phone registration also leads to the success screen, started from game.
        assertScreen(AccountRegesterSuccess.class, next(game));
    }

    /** L7: forgotten password reset by SMS code, then login with the new one; contact-service dialog. */
    @Test
    public void forgottenPasswordResetBySms() {
        String phoneNumber = phone();
        // The registered phone number later serves as the account name for login.
        phoneRegister(phoneNumber, "secret1");
        LeLanSDK.getInstance().setLoginData(null);
        ForgetActivity a = open(ForgetActivity.class);
        tap(a, R.id.contact_service);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactServiceDialog);
        type(a, R.id.phone_edit, phoneNumber);
        // The code is fetched but not typed, so submit is refused with the missing-information
        // toast.
        String code = requestCode(a, phoneNumber);
        type(a, R.id.password_edit, "newpass1");
        tap(a, R.id.submit_button);
        assertEquals(str(R.string.lelangf_info_null_remind), toast());
        type(a, R.id.code_edit, code);
        tap(a, R.id.submit_button);
        // A successful reset finishes the screen and opens account login, where only the new
        // password is then used.
        waitFor(() -> a.isFinishing());
        assertScreen(AccountLogin.class, next(a));
        login(phoneNumber, "newpass1");
        waitForLogin();
    }

    /** L8: change password with the old one, then login with the new one; too short a password first. */
    @Test
    public void changePasswordWithTheOldOne() {
        String name = unique("mod");
        register(name, "secret1");
        ModifyPasswordActivity a = open(ModifyPasswordActivity.class);
        type(a, R.id.name_input, name);
        type(a, R.id.old_password_input, "secret1");
        // "abc" is too short and is refused before any request is sent. The name and old password
        // are already correct.
        type(a, R.id.new_password_input, "abc");
        tap(a, R.id.submit_button);
        assertEquals(str(R.string.lelangf_password_length_remind), toast());
        type(a, R.id.new_password_input, "changed1");
        tap(a, R.id.submit_button);
        // A successful change finishes the screen and opens account login, where the new password
        // must work.
        waitFor(() -> a.isFinishing());
        assertScreen(AccountLogin.class, next(a));
        login(name, "changed1");
        waitForLogin();
    }
}
