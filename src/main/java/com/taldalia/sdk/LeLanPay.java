/*
 * Sends each payment unchanged to LeLanSDK, together with the SDK's current activity.
 */
package com.taldalia.sdk;

import com.taldalia.game.LeLanSDK;

/**
 * Hands every payment to the LeLan web pay (LeLanSDK).
 */
public class LeLanPay implements IPay {
    @Override
    public void pay(PayParams params) {
        LeLanSDK.getInstance().pay(TaldaLiaSDK.getInstance().getContext(), params);
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports no method name as supported.
        return false;
    }
}
