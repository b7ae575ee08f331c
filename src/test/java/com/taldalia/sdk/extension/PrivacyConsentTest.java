/*
 * Checks the privacy consent screen that a game launch brings up. setUp clears the approval flag
 * and stored privacy data, records every SDK event id, then starts the game. consentScreen waits
 * until the game starts PrivacyActivity for a result. It then builds that activity from the
 * captured intent, because Robolectric records started activities instead of running them. Each
 * test clicks through the screen and checks titles, result codes, the ids in events, block state
 * and the stored accepted version.
 */
package com.taldalia.sdk.extension;

import static com.taldalia.sdk.extension.ExtTestSupport.idleFor;
import static com.taldalia.sdk.extension.ExtTestSupport.startGame;
import static com.fendavel.tools.LibsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendavel.tools.ApplicationInformationUtils;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.extension.plugin.activity.PrivacyDetailActivity;
import com.taldalia.sdk.extension.plugin.data.MidData;
import com.taldalia.unitysdk.R;
import com.taldalia.unitysdk.TaldaLiaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Job E1: the privacy consent screen on a first start, update, confirm, agree, disagree; the detail pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    /**
     * Event ids in the order the SDK reports them; filled by the listener registered in setUp.
     */
    private final List<Integer> events = new ArrayList<>();
    private TaldaLiaActivity game;

    @Before
    public void setUp() throws Exception {
        // Static state survives between tests in one JVM, so each test starts unapproved and with
        // empty privacy data.
        PrivacyActivity.approveCallbacked = false;
        MidData.setPrivacyData("");
        // Registered before startGame so events raised during launch are recorded too.
        EventHandler.getInstance().addListener((ctx, id, ok, msg, data) -> events.add(id));
        game = startGame();
    }

    private PrivacyActivity consentScreen() {
        ShadowActivity shadow = shadowOf(game);
        Intent[] started = new Intent[1];
        // Each poll moves the main looper 200 ms forward so delayed work can start the screen;
        // started activities for other classes are consumed and skipped.
        waitFor(() -> {
            idleFor(200);
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(PrivacyActivity.class.getName())) {
                // The screen must be started for a result with PrivacyActivity.CODE_REQUEST, or
                // the test fails inside the wait.
                assertEquals(PrivacyActivity.CODE_REQUEST, next.requestCode);
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        // Clearing the queue means later getNextStartedActivity calls see only intents started
        // after this point.
        shadow.clearNextStartedActivities();
        // Building from the captured intent passes its extras on to the screen.
        return Robolectric.buildActivity(PrivacyActivity.class, started[0]).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsConsentAndAgreeUnlocksConsentGatedParts() {
        PrivacyActivity screen = consentScreen();
        assertEquals("用户协议和隐私政策", text(screen, R.id.privacy_title));
        assertTrue(text(screen, R.id.tv_agreement_content).contains("欢迎来到游戏"));
        assertTrue(events.contains(991007));

        screen.findViewById(R.id.sy_btn_agree).performClick();
        assertTrue(events.contains(991004));
        assertTrue(PrivacyActivity.isApproved());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(ApplicationInformationUtils.getInstance().checkBlock());
        // The stored version "1" is what acceptedVersionDecidesBetweenUpdateAndNoScreen treats as
        // matching the server.
        assertEquals("1", game.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).getString("acceptedVersions", ""));
    }

    @Test
    public void disagreeAsksAgainThenExitsTheGame() {
        PrivacyActivity screen = consentScreen();
        View disagree = screen.findViewById(R.id.sy_btn_disagree);
        // The first disagree only turns the page into the reminder (title, icon, button text) and
        // leaves the screen open; the second one cancels and finishes both the screen and the
        // game.
        disagree.performClick();
        assertEquals("温馨提示", text(screen, R.id.privacy_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.privacy_hint_icon).getVisibility());
        assertEquals("退出游戏", text(screen, R.id.sy_btn_disagree));
        assertFalse(screen.isFinishing());

        disagree.performClick();
        assertTrue(events.contains(991008));
        // Disagreeing must never raise the 991004 event that agreeing raises.
        assertFalse(events.contains(991004));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void acceptedVersionDecidesBetweenUpdateAndNoScreen() {
        consentScreen().findViewById(R.id.sy_btn_agree).performClick();

        // same version as the server: no screen, consent event at once
        PrivacyActivity.approveCallbacked = false;
        // Cleared so the wait below can only be satisfied by an event from this check, which shows
        // no screen.
        events.clear();
        PrivacyActivity.checkAndShowAgreement();
        waitFor(() -> events.contains(991004));

        // an older accepted version: the update screen, whose disagree exits at once
        game.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).edit().putString("acceptedVersions", "0").commit();
        // With "0" stored, older than the server's version, the check shows the update page; the
        // flag is reset again first.
        PrivacyActivity.approveCallbacked = false;
        PrivacyActivity.checkAndShowAgreement();
        PrivacyActivity screen = consentScreen();
        assertEquals("温馨提示", text(screen, R.id.privacy_title));
        assertTrue(text(screen, R.id.tv_agreement_content).contains("我们更新了"));
        screen.findViewById(R.id.sy_btn_disagree).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void detailPagesOpenTheAgreementUrlsFromThePackageConfig() {
        consentScreen().findViewById(R.id.sy_btn_agree).performClick();

        // Code 1026 with an empty parameter opens the user agreement whose URL comes from the
        // package config; call idles the looper so the intent is already recorded.
        ExtTestSupport.call(1026, "");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivacyDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("游戏用户服务协议", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("url").contains("/ext/agreement.html"));

        // Code 1027 opens the privacy page at the URL passed as the parameter.
        ExtTestSupport.call(1027, "https://docs.example/p.html");
        intent = shadowOf(game).getNextStartedActivity();
        assertEquals("隐私协议", intent.getStringExtra("title"));
        PrivacyDetailActivity detail = Robolectric.buildActivity(PrivacyDetailActivity.class, intent).setup().get();
        assertEquals("隐私协议", text(detail, R.id.privacy_title));
        WebView web = detail.findViewById(R.id.wv_protocol_content);
        // The WebView must load the parameter URL unchanged.
        assertEquals("https://docs.example/p.html", shadowOf(web).getLastLoadedUrl());
        // The protocol button only closes the detail page.
        detail.findViewById(R.id.sy_btn_protocol).performClick();
        assertTrue(detail.isFinishing());
    }
}
