/*
 * Runs the funnel SDK's public calls on a plain Application with no session and expects no
 * exception and an empty session id. It also checks that HttpUtils.httpGetNormal delivers a query
 * value containing &, =, a space and CJK characters so that the server decodes it unchanged.
 */
package com.taldalia.sdkfunnel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taldalia.sdkfunnel.utils.HttpUtils;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Job S5: the funnel SDK's public calls (its report is an empty implementation in this version). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaldaLiaFunnelSDKTest {
    @Test
    public void publicCallsRunWithoutASession() {
        TaldaLiaFunnelSDK sdk = TaldaLiaFunnelSDK.getInstance();
        sdk.isInit(RuntimeEnvironment.getApplication());
        sdk.setUserInfo("u1", "name");
        sdk.setDefaultCode(TaldaLiaFunnelCode.SDK_FUNNEL_APP_LAUCH);
        sdk.setOnResume("Main");
        sdk.setOnPause();
        sdk.sdkFunnelReport(TaldaLiaFunnelCode.SDK_FUNNEL_POP_PROTOCOL, "popup");
        // No call above creates a session, so the id stays the empty string.
        assertEquals("", sdk.getSessionId());
    }

    @Test
    public void plainGetSendsEachValueWhole() {
        StandInServer server = StandInServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("role_name", "Tom & Jerry=1 李");
        HttpUtils.httpGetNormal(StandInServer.BASE + "ext/funnel", params);
        // The last received request is this one; an equal value means each reserved character was
        // encoded and no parameter was split off.
        assertEquals("Tom & Jerry=1 李", server.received.get(server.received.size() - 1).param("role_name"));
    }
}
