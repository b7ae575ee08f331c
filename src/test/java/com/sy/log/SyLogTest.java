/*
 * Checks the error-report client against StandInServer. A started game whose player accepts the
 * privacy screen sends /hitbug/init and sets InitManager's inited flag. A failed GET through
 * TaldaLiaHttpUtils is reported to /hitbug/error/upload, and its text rides along with the next
 * login-error event sent to /hitbug/monitor/collect. await polls the server's received list for
 * the request a step expects. The second test checks which normal HTTP replies are reported and
 * which are left out.
 */
package com.sy.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sy.log.common.MonitorLogin;
import com.sy.log.manager.InitManager;
import com.fendavel.tools.LibsTestSupport;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.standin.StandInServer;
import com.taldalia.unitysdk.TaldaLiaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.function.Predicate;

/** Job S1: the error-report client: init, report of a failed HTTP call, monitor event upload. */
@RunWith(RobolectricTestRunner.class)
public class SyLogTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        // A server is started for each test and is where every report is expected to arrive.
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Polls every 20 ms for up to 10 s and returns the first received request with this path that
     * passes match, or null on timeout. A null makes the caller's next param() call fail.
     */
    static StandInServer.Request await(StandInServer server, String path, Predicate<StandInServer.Request> match) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The scan holds the lock on server.received so that requests being appended cannot
            // change the list mid-iteration. The sleep happens outside the lock so new requests
            // can still be added.
            synchronized (server.received) {
                for (StandInServer.Request r : server.received) {
                    if (r.path.equals(path) && match.test(r)) {
                        return r;
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The game starts and the player agrees on the consent screen, which starts the client in the test environment. */
    private void startClient() throws Exception {
        TaldaLiaActivity game = LibsTestSupport.startGame();
        LibsTestSupport.onTop(game);
        LibsTestSupport.agreePrivacy(game);
        StandInServer.Request init = await(server, "/hitbug/init", r -> true);
        assertEquals("2001", init.param("effect_id"));
        assertEquals("1", init.param("channel_dealer_id"));
        // The init request can be seen before the client sets its inited flag, so the flag is
        // polled for up to 5 s on its own.
        long end = System.currentTimeMillis() + 5000;
        while (!InitManager.getInstance().getIsInited() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(InitManager.getInstance().getIsInited());
    }

    @Test
    public void failedRequestIsReportedAndItsTextGoesWithTheNextLoginErrorEvent() throws Exception {
        startClient();
        // Port 1 on the loopback refuses the connection; httpGet answers with an empty string
        // instead of throwing.
        String url = "http://127.0.0.1:1/user/getToken";
        assertEquals("", TaldaLiaHttpUtils.httpGet(url, new HashMap<>()));

        // Matching on the failed URL's host and port picks this failure's report out of whatever
        // else the server received.
        StandInServer.Request report = await(server, "/hitbug/error/upload", r -> r.param("origin_stacks").contains("127.0.0.1:1"));
        assertEquals("渠道商名称：LELAN, 未知业务异常", report.param("singular_name"));
        String stacks = report.param("origin_stacks");
        assertTrue(stacks.contains("错误类型：" + com.sy.log.common.LogLevel.EXCEPTION.getValue()));
        assertTrue(stacks.contains("请求方式：GET"));

        // This is a login-error event with message "auth failed". The asserts below show that it
        // also carries the ConnectException text from the failed request above.
        SyMonitorCollectionManager.getInstance().upload(app, "dev-1", MonitorLogin.TYPE, MonitorLogin.EVENT_NAME_LOGIN_ERROR, "auth failed", null);
        StandInServer.Request event = await(server, "/hitbug/monitor/collect", r -> "dev-1".equals(r.param("dev_str")));
        assertEquals("sdk_login_error", event.param("event_name"));
        assertEquals("login", event.param("module"));
        assertTrue(event.param("event_message").contains("ConnectException"));
        assertEquals("2001", event.param("effect_id"));
    }

    @Test
    public void onlyListedBusinessCodesOfNormalRepliesAreReported() throws Exception {
        startClient();
        SyLogManager log = SyLogManager.getInstance();
        // Code 0 is not reported, and neither is the unlisted code 77.
        log.reportLog(null, com.sy.log.common.LogLevel.HTTP_RESPONESE_NORMAL, "http://a.example/ok", "p=1", "200", "{\"code\":0}", "{}");
        log.reportLog(null, com.sy.log.common.LogLevel.HTTP_RESPONESE_NORMAL, "http://a.example/unlisted", "p=1", "200", "{\"code\":77}", "{}");
        // A .gif URL is left out even though its code, 1001, would otherwise count.
        log.reportLog(null, com.sy.log.common.LogLevel.HTTP_RESPONESE_NORMAL, "http://a.example/x.gif", "p=1", "200", "{\"code\":1001}", "{}");
        // The extra parameters are tied to another URL, so the pay report below must not include
        // them.
        log.setExpandParamsMsg("http://a.example/crash", "{\"ext\":1}");
        // The pay endpoint with state 9 is reported, under the pay singular_name.
        log.reportLog(null, com.sy.log.common.LogLevel.HTTP_RESPONESE_NORMAL, "https://sdk.gamevendor.example/pay/getOrderID", "p=1", "200", "{\"state\":9}", "{}");
        StandInServer.Request pay = await(server, "/hitbug/error/upload", r -> "{\"state\":9}".equals(r.param("message")));
        assertEquals("渠道商名称：LELAN, 支付业务异常", pay.param("singular_name"));
        // the other channel's parameters belong to another URL
        assertFalse(pay.param("origin_stacks").contains("其它渠道参数"));
        // Nothing sent for the a.example URLs may appear in any report's stacks.
        synchronized (server.received) {
            for (StandInServer.Request r : server.received) {
                assertFalse(String.valueOf(r.param("origin_stacks")).contains("a.example"));
            }
        }
    }
}
