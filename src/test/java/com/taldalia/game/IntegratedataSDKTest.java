/*
 * Checks IntegratedataSDK's upload order. A role report made before privacy consent is held back.
 * Consent brings the server dev str through event 991005, after which the startApp event and the
 * held roleLogin report both go to /sdk/upload, carrying that dev str and a 32-character sign.
 * Marking activation makes judgeAct true.
 */
package com.taldalia.game;

import static com.fendavel.tools.LibsTestSupport.agreePrivacy;
import static com.fendavel.tools.LibsTestSupport.event;
import static com.fendavel.tools.LibsTestSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendavel.tools.LibsTestSupport;
import com.taldalia.standin.StandInServer;
import com.taldalia.unitysdk.TaldaLiaActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Job S4: game-data reports queue until the server dev str is known, then go out signed; activation state. */
@RunWith(RobolectricTestRunner.class)
public class IntegratedataSDKTest {

    @Test
    public void startAppEventQueuedBeforeTheServerDevStrIsSentOnceItArrives() throws Exception {
        TaldaLiaActivity game = LibsTestSupport.startGame();
        IntegratedataSDK sdk = IntegratedataSDK.getInstance();
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r-7");
        // This is sent before agreePrivacy, so it can only go out once the dev str arrives.
        sdk.reportGameData(game, role, "{\"eventType\":\"roleLogin\"}");

        agreePrivacy(game);
        // The dev str is the third value of event 991005 and must equal what the SDK stores.
        String serverDevStr = (String) event(991005)[2];
        assertEquals(serverDevStr, sdk.getServerDevStr());

        StandInServer.Request start = request("/sdk/upload", r -> r.param("game_info").contains("startApp"));
        assertEquals(serverDevStr, start.param("server_dev_str"));
        // The startApp payload gets an eventTime added to it.
        assertTrue(new JSONObject(start.param("game_info")).has("eventTime"));
        StandInServer.Request login = request("/sdk/upload", r -> r.param("game_info").contains("roleLogin"));
        assertEquals("r-7", login.param("role_id"));
        assertEquals(32, login.param("sign").length());

        sdk.actSuccess(game);
        assertTrue(sdk.judgeAct(game));
    }
}
