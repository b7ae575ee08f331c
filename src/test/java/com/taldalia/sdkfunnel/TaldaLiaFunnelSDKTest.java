package com.taldalia.sdkfunnel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        assertEquals("", sdk.getSessionId());
    }
}
