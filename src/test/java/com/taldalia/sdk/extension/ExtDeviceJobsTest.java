/*
 * Robolectric tests that drive the extension plugin's numbered functions through
 * ExtTestSupport.ext and ExtTestSupport.call on a game activity started fresh before each test,
 * then check the effect on shadowed Android state (clipboard, toasts, started activities and their
 * results, dialogs, content providers) or on requests recorded by StandInServer. A function that
 * answers later is read with ExtTestSupport.answer, which is given the size of
 * UnityPlayer.messages taken just before the call that should produce the answer. Some tests
 * change shared state, such as package manager flags, a registered MediaStore provider and the
 * static fields of ExtFunctionMockDataHandler, and the mock-data test puts its fields back in a
 * finally block.
 */
package com.taldalia.sdk.extension;

import static com.taldalia.sdk.extension.ExtTestSupport.ext;
import static com.fendavel.tools.LibsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fendavel.tools.LibsTestSupport;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.debug.ExtFunctionMockDataHandler;
import com.taldalia.sdk.extension.plugin.utils.AlterDialogUtils;
import com.taldalia.sdk.extension.plugin.utils.ByteBackButtonManager;
import com.taldalia.standin.StandInServer;
import com.taldalia.unitysdk.R;
import com.taldalia.unitysdk.TaldaLiaActivity;
import com.taldalia.unitysdk.UnityInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Jobs E5 (clipboard, APK install, media pick, push tags, crash hooks) and E6 (mock data). */
@RunWith(RobolectricTestRunner.class)
public class ExtDeviceJobsTest {
    /**
     * Not final: the media-pick test replaces it with the recreated activity, and later assertions
     * must go to that new instance.
     */
    private TaldaLiaActivity game;

    @Before
    public void setUp() throws Exception {
        game = ExtTestSupport.startGame();
    }

    /**
     * Writes three bytes so the file exists and is not empty; the 1043 test relies on existence,
     * since a path with no file answers "apk not exist".
     */
    private static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    @Test
    public void clipboardAndPushTags() throws Exception {
        // 1052 puts the text on the clipboard and 1053 reads it back as Data.
        JSONObject write = ext(1052, "copy me");
        assertTrue(write.getBoolean("Result"));
        assertEquals("copy me", ext(1053, "").getString("Data"));
        // Copying an empty string leaves nothing that 1053 accepts, so the read after it fails.
        ext(1052, "");
        assertFalse(ext(1053, "").getBoolean("Result"));

        assertTrue(ext(7001, "vip").getBoolean("Result"));
        // 7003 takes a JSON array of tags; text that is not an array is refused.
        assertFalse(ext(7003, "not an array").getBoolean("Result"));
        assertTrue(ext(7003, "[\"a\",\"b\"]").getBoolean("Result"));
    }

    /** 9000-9002 and the login and role events reach the crash monitor, whose error report reaches the server. */
    @Test
    public void crashMonitorReportsTheGamesErrorWithItsAccountAndExpandJson() throws Exception {
        LibsTestSupport.agreePrivacy(game);
        LibsTestSupport.onTop(game);
        UnityInterface unity = new UnityInterface();
        unity.login();
        AccountRegister register = Robolectric.buildActivity(AccountRegister.class).setup().get();
        register.findViewById(R.id.register_button).performClick();
        // The register button creates the account asynchronously, so the test waits for a user
        // token before reading the UID the report must carry.
        waitFor(() -> TaldaLiaSDK.getInstance().getUToken() != null);
        String uid = unity.getUID();
        // The id passed to 9000 is later expected inside the stacks as "hitbug_id=hb-7".
        ExtTestSupport.call(9000, "hb-7");
        unity.extEventFunc("{\"eventType\":\"roleLogin\",\"roleID\":\"r9\"}");
        assertTrue(ext(9002, "{\"guild\":\"g1\"}").getBoolean("Result"));
        assertTrue(ext(9001, "{\"name\":\"BossError\",\"reason\":\"boss is null\",\"stack\":\"at Boss.hit\"}").getBoolean("Result"));

        // Picks the upload whose message parameter equals the reason given to 9001, not just any
        // error upload.
        StandInServer.Request report = LibsTestSupport.request("/hitbug/error/upload", r -> "boss is null".equals(r.param("message")));
        assertEquals(uid, new JSONObject(report.param("detail_info")).getString("account_id"));
        String stacks = new JSONArray(report.param("origin_stacks")).getJSONObject(0).getJSONArray("stacks").getString(0);
        // One stacks entry must hold the error name, the 9000 id, the role event, the 9002 JSON
        // and the stack text together.
        for (String part : new String[]{"BossError", "hitbug_id=hb-7", "\"roleID\":\"r9\"", "{\"guild\":\"g1\"}", "at Boss.hit"}) {
            assertTrue(stacks, stacks.contains(part));
        }
        // Input to 9001 that does not parse as JSON answers "catch error" as Data.
        assertEquals("catch error", ext(9001, "not json").getString("Data"));
    }

    @Test
    public void qqGroupOtherAppsAndPushInfo() throws Exception {
        // Before the package is installed, 1007 only shows a toast and starts nothing.
        ExtTestSupport.call(1007, "key1");
        assertEquals("QQ未安装或当前版本不支持", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(game.getPackageManager()).installPackage(qq);
        ExtTestSupport.call(1007, "key1");
        String join = shadowOf(game).getNextStartedActivity().getDataString();
        // The key is percent-encoded inside the url parameter, so "&k=key1" appears as
        // "%26k%3Dkey1" at its end.
        assertTrue(join.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && join.endsWith("%26k%3Dkey1"));

        // 1014 with a package that is not installed answers with a toast.
        ExtTestSupport.call(1014, "com.example.none");
        assertEquals("检查到您手机没有安装此应用，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
        assertFalse(ext(1008, "").getBoolean("Result"));
    }

    @Test
    public void apkInstallAsksForThePermissionThenOpensTheInstallerThroughTheFileProvider() throws Exception {
        File apk = file(game.getFilesDir(), "update.apk");
        // With install permission refused, 1043 asks for the unknown-sources settings screen for a
        // result instead of opening the installer.
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(false);
        ExtTestSupport.call(1043, apk.getAbsolutePath());
        ShadowActivity.IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        assertEquals(104300, ask.requestCode);

        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        int before = UnityPlayer.messages.size();
        // Granting the permission and returning the result resumes the install, which answers 1043
        // after the recorded message count.
        shadowOf(game).receiveResult(ask.intent, Activity.RESULT_OK, null);
        JSONObject opened = ExtTestSupport.answer(1043, before);
        assertTrue(opened.getBoolean("Result"));
        Intent install = shadowOf(game).getNextStartedActivity();
        // The file URI comes from the file provider, where getFilesDir maps to the "files" path
        // segment.
        assertEquals("content://com.taldalia.unitysdk.sdk.fileprovider/files/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());

        JSONObject missing = ext(1043, new File(game.getFilesDir(), "none.apk").getAbsolutePath());
        assertEquals("apk not exist", missing.getString("Data"));
    }

    @Test
    public void mediaPickReturnsThePathOfTheChosenFile() throws Exception {
        // With the read permission granted, 1059 goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File image = file(game.getCacheDir(), "pick.png");
        int before = UnityPlayer.messages.size();
        ExtTestSupport.call(1059, "{\"type\":\"image\",\"capture\":\"false\"}");
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // The pick intent is polled for because it may be started after the call returns; the
        // one-slot array lets the lambda store it.
        waitFor(() -> (pick[0] = shadowOf(game).getNextStartedActivityForResult()) != null);
        assertEquals(Intent.ACTION_GET_CONTENT, pick[0].intent.getAction());
        assertEquals("image/*", pick[0].intent.getType());
        // a rotation while the gallery is open opens it no second time
        game = ExtTestSupport.game.recreate().get();
        // The recreated activity must not start a second picker.
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // The result goes to the new instance; a file URI resolves to the file's absolute path.
        shadowOf(game).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        JSONObject result = new JSONObject(ExtTestSupport.answer(1059, before).getString("Data"));
        assertEquals("image", result.getString("type"));
        assertEquals(image.getAbsolutePath(), result.getString("path"));
    }

    @Test
    public void backButtonShownBeforeItIsOnScreenTakesTheUserBack() {
        // The back target travels as the encoded "backurl" query parameter of the activity's
        // intent.
        game.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?backurl=" + Uri.encode("snssdk1128://home"))));
        ByteBackButtonManager back = ByteBackButtonManager.getInstance().show();
        // show() runs before the button is on screen; checkAndShowButton then adds it as the last
        // child of the content root.
        back.checkAndShowButton();
        ViewGroup root = game.findViewById(android.R.id.content);
        View button = root.getChildAt(root.getChildCount() - 1);
        // A down followed by an up touch event acts as a tap on the button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        back.detach(game).dismiss();
        // Lets queued tasks run so the activity started by the tap is recorded.
        ExtTestSupport.idleFor(0);
        assertEquals("snssdk1128://home", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void noticeDialogShowsOnTheActivityItIsGiven() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The first dialog goes to an activity that is then finished and destroyed, so the next
        // dialog must not reuse it.
        AlterDialogUtils.getInstance().showDialog(first.get(), "one");
        first.get().finish();
        first.destroy();
        AlterDialogUtils.getInstance().showDialog(game, "two");
        Dialog shown = ShadowDialog.getLatestDialog();
        AlterDialogUtils.getInstance().dismissDialog();
        // The dialog's context wraps the activity it was shown on, so its base context must be the
        // game.
        assertSame(game, ((ContextWrapper) shown.getContext()).getBaseContext());
    }

    /** The device's MediaStore, which Robolectric lacks: each new image row is row 7, whose file is at path. */
    private static ContentProvider mediaStore(String path) {
        // Answers every URI the same way: insert always returns row 7 and query always returns one
        // DATA row holding path.
        return new ContentProvider() {
            public boolean onCreate() { return true; }
            public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 7); }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                row.addRow(new Object[]{path});
                return row;
            }
            public String getType(Uri uri) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        };
    }

    @Test
    public void takenPhotoReturnsTheFilePathOfItsImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Without a resolvable camera activity the capture intent would have nothing to start.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Registered under MediaStore.AUTHORITY so the plugin's inserts and queries reach
        // mediaStore.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore("/storage/emulated/0/Pictures/p7.jpg"));
        int before = UnityPlayer.messages.size();
        ExtTestSupport.call(1049, "");
        ShadowActivity.IntentForResult shot = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());

        // The result intent is null, so the returned path must come from the MediaStore query, not
        // from the intent.
        shadowOf(game).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals("/storage/emulated/0/Pictures/p7.jpg", ExtTestSupport.answer(1049, before).getString("Data"));
    }

    /**
     * Reads a static int inside a lambda, turning the checked exception into an AssertionError.
     */
    private static int getInt(Field f) {
        try {
            return f.getInt(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mockDataStaysOffUnlessTheFileEnablesIt() throws Exception {
        // Both fields are private statics, reached by reflection and shared by every test in the
        // run.
        Field isMock = ExtFunctionMockDataHandler.class.getDeclaredField("isMock");
        Field data = ExtFunctionMockDataHandler.class.getDeclaredField("data");
        isMock.setAccessible(true);
        data.setAccessible(true);
        // the shipped file switches it off: the real clipboard answers
        waitFor(() -> getInt(isMock) == 1);
        assertEquals("real", ext(1052, "real").getString("Data"));
        // Saved so the finally block can restore them and the mocked state does not leak into
        // later tests.
        Object savedMock = isMock.get(null);
        Object savedData = data.get(null);
        isMock.set(null, 2);
        // The entry for 1052 overrides the real function, requires a non-empty text field and
        // answers "mocked".
        data.set(null, new JSONObject("{\"1052\":{\"overwrite\":true,"
                + "\"check_json\":{\"text\":{\"type\":\"string\",\"require\":\"not_empty\"}},"
                + "\"callback\":{\"success\":false,\"data\":\"mocked\"}}}"));
        try {
            assertEquals("mocked", ext(1052, "{\"text\":\"hi\"}").getString("Data"));
            int before = UnityPlayer.messages.size();
            // An empty text fails the check: no 1052 answer is posted and a toast names the
            // missing parameter.
            ExtTestSupport.call(1052, "{\"text\":\"\"}");
            assertNull(ExtTestSupport.find(1052, before));
            assertTrue(ShadowToast.getTextOfLatestToast().contains("参数为空：text"));
        } finally {
            isMock.set(null, savedMock);
            data.set(null, savedData);
        }
    }
}
