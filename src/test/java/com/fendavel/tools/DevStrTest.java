package com.fendavel.tools;

import static com.fendavel.tools.LibsTestSupport.agreePrivacy;
import static com.fendavel.tools.LibsTestSupport.event;
import static com.fendavel.tools.LibsTestSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.utils.net.AsynchronousOperationUtils;
import com.fendavel.tools.utils.util.DevStrServerApi;
import com.fendavel.tools.utils.util.PackageInfoUtils;
import com.taldalia.game.util.SharedPreferencesUtils;
import com.taldalia.standin.StandInServer;
import com.taldalia.unitysdk.TaldaLiaActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** Job S3: device fingerprint (server dev str) after consent, the local dev str, device facts. */
@RunWith(RobolectricTestRunner.class)
public class DevStrTest {
    /** The server runs before the app starts, which fetches the OAID certificate as it attaches. */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void consentFetchesTheServerDevStrWhichLaterRequestsCarry() throws Exception {
        // startGame resets consent and SDK singletons, so each test sees a first start.
        TaldaLiaActivity game = LibsTestSupport.startGame();
        ApplicationInformationUtils info = ApplicationInformationUtils.getInstance();
        // Before consent getDevStr returns this fixed string instead of an id.
        assertEquals("协议未被同意", info.getDevStr(game));

        agreePrivacy(game);
        // Event entries are {id, success, msg}; for 991005 the message carries the server dev str.
        Object[] fetched = event(991005);
        assertTrue((boolean) fetched[1]);
        String serverDevStr = (String) fetched[2];
        StandInServer.Request first = request("/device/getDeviceId", r -> true);
        assertEquals("1.0.1", first.param("dev_str_ver"));
        assertFalse(first.param("sign").isEmpty());
        assertFalse(first.param("app_install_time").isEmpty());
        // The server value is cached under "dev_str" once the fetch succeeds.
        assertEquals(serverDevStr, SharedPreferencesUtils.getParam(game, "dev_str", ""));

        String local = info.getDevStr(game);
        // The local dev str is 32 characters and stays the same across calls.
        assertEquals(32, local.length());
        assertEquals(local, info.getDevStr(game));
        assertNotEquals("协议未被同意", info.getDeviceName(game));
        assertEquals(36, info.getOaid().length());

        String[] again = new String[1];
        // A second fetch should report the cached value and send it back to the server.
        info.initServerDevStr(game, new IDevStrListener() {
            @Override
            public void onSuccess(String devStr) {
                again[0] = devStr;
            }

            @Override
            public void onFailed(int code, String msg) {
                again[0] = "failed " + code;
            }
        });
        // The listener may run on another thread, so the test polls until it has written.
        LibsTestSupport.waitFor(() -> again[0] != null);
        assertEquals(serverDevStr, again[0]);
        // Found only if a request carried the cached dev_str, which proves it is sent back.
        assertTrue(request("/device/getDeviceId", r -> serverDevStr.equals(r.param("dev_str"))) != null);
    }

    @Test
    public void anOrdinaryPhoneIsNeitherModifiedNorAMainboardAndShowsItsBaseband() throws Exception {
        // Overridden before the game starts, so the device checks read these values.
        ShadowSystemProperties.override("ro.secure", "1");
        ShadowSystemProperties.override("gsm.version.baseband", "M8.1");
        ShadowBuild.setModel("Spark 10");
        TaldaLiaActivity game = LibsTestSupport.startGame();
        agreePrivacy(game);
        // The model picks this test's request out of those left by earlier tests.
        StandInServer.Request sent = request("/device/getDeviceId", r -> "Spark 10".equals(r.param("device_model")));
        assertEquals("false", sent.param("is_use_modification_tool"));
        assertEquals("false", sent.param("is_motherboard_device"));
        assertEquals("M8.1", PackageInfoUtils.getBaseband_Ver());
    }

    @Test
    public void aRefusedOrUnreadableFetchFailsAndCachesNothing() throws Exception {
        TaldaLiaActivity game = LibsTestSupport.startGame();
        String develop = DevStrServerApi.ACTION_GET_DEVICEID_DEVELOP;
        // Points the fetch at a path that refuses; restored in finally so later tests use the
        // usual endpoint.
        DevStrServerApi.ACTION_GET_DEVICEID_DEVELOP = StandInServer.BASE + "hitbug/init";
        try {
            agreePrivacy(game);
            Object[] fetched = event(991005);
            assertFalse((boolean) fetched[1]);
            // On failure the message is "" and nothing is cached.
            assertEquals("", fetched[2]);
            assertEquals("", SharedPreferencesUtils.getParam(game, "dev_str", ""));
            DevStrServerApi.ACTION_GET_DEVICEID_DEVELOP = StandInServer.BASE + "page/agreement";
            // A reachable path whose answer is not a fingerprint reply gives code -1.
            assertEquals(-1, AsynchronousOperationUtils.getDevStrFromServer(game, null).getCode());
        } finally {
            DevStrServerApi.ACTION_GET_DEVICEID_DEVELOP = develop;
        }
    }
}
