/*
 * A stateless singleton whose requestPreLogin logs and then opens AccountLogin over the game
 * activity held by LeLanSDK, leaving that activity running.
 */
package com.taldalia.game.utils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.log.LeLanLog;

/** Carrier one-key login. No carrier SDK ships with this build, so the pre-login opens account login. */
public class AKeyLoginUtils {
    private static final AKeyLoginUtils instance = new AKeyLoginUtils();

    public static AKeyLoginUtils getInstance() {
        return instance;
    }

    public void requestPreLogin() {
        LeLanLog.d("AKeyLoginUtils requestPreLogin: no carrier SDK, account login instead");
        // The game context is an Activity, so no NEW_TASK flag is added.
        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), AccountLogin.class);
    }
}
