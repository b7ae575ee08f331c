/*
 * Checks that PhoneStateManager tells its PhoneStatusListener when a phone call starts and ends,
 * with each callback recorded in calls. With READ_PHONE_STATE granted it follows
 * TelephonyManager's call state. Without it, it follows AudioManager mode changes. stop() ends
 * reporting in both cases, and the route picked at start() is kept even if the permission changes
 * later.
 */
package com.lorriria.av.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job S6: PhoneStateManager start/stop, interrupted and resumed by a phone call. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateManagerTest {
    private final List<String> calls = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    private PhoneStateManager manager() {
        return new PhoneStateManager(app, new PhoneStateManager.PhoneStatusListener() {
            @Override
            public void onInterruptedByPhoneCall() {
                calls.add("interrupted");
            }

            @Override
            public void onResumedByPhoneCall() {
                calls.add("resumed");
            }
        });
    }

    @Test
    public void withPhonePermissionACallInterruptsAndItsEndResumes() {
        // The permission has to be granted before start(), since that is when the manager picks
        // the telephony route.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateManager manager = manager();
        manager.start();
        // Ringing followed by off-hook yields a single "interrupted", and the return to idle
        // yields "resumed". Any repeated interrupt would break the two-entry list asserted below.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        manager.stop();
        // After stop() a new call adds nothing to calls.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(List.of("interrupted", "resumed"), calls);
    }

    @Test
    public void withoutPermissionTheAudioModeListenerReportsTheCallUntilStopEvenIfGrantedMeanwhile() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        PhoneStateManager manager = manager();
        manager.start();
        audio.setMode(AudioManager.MODE_IN_CALL);
        // The audio-mode listener is delivered through the main looper, so each setMode needs
        // idle() before its callback lands.
        shadowOf(getMainLooper()).idle();
        audio.setMode(AudioManager.MODE_NORMAL);
        shadowOf(getMainLooper()).idle();
        // The permission is granted while the audio route is active. stop() still ends that route,
        // since the final MODE_IN_CALL adds nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        manager.stop();
        audio.setMode(AudioManager.MODE_IN_CALL);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("interrupted", "resumed"), calls);
    }
}
