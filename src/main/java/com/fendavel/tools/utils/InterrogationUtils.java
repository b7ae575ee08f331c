/*
 * Compares the SDK's channel dealer with a fixed name, ignoring case, and treats any exception
 * from the lookup as false.
 */
package com.fendavel.tools.utils;

import com.taldalia.sdk.TaldaLiaSDK;

public class InterrogationUtils {
    /**
     * Whether the channel dealer is OPPO, whose channel forbids the app-list and hook checks.
     */
    public static boolean isOppoChannel() {
        try {
            return "oppo".equalsIgnoreCase(TaldaLiaSDK.getInstance().getChannelDealer());
        } catch (Exception e) {
            return false;
        }
    }
}
