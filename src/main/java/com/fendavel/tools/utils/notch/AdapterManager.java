/*
 * Offers static helpers for the notch code: it finds the current Activity, checks the API level
 * and gets a DeviceAdapter from DeviceAdapter.Create.
 */
package com.fendavel.tools.utils.notch;

import android.app.Activity;
import android.os.Build;

import com.taldalia.sdk.TaldaLiaSDK;
import com.fendavel.tools.ApplicationInformationUtils;

public class AdapterManager {
    public static Activity getActivity() {
        // With no SDK context, it tries the application utility's context cast to Activity; on any
        // exception it returns the SDK context, which was null at this check.
        if (TaldaLiaSDK.getInstance().getContext() == null) {
            try {
                return (Activity) ApplicationInformationUtils.getInstance().getContext();
            } catch (Exception e) {
                return TaldaLiaSDK.getInstance().getContext();
            }
        } else {
            return TaldaLiaSDK.getInstance().getContext();
        }
    }

    public static boolean isAndroidP() {
        // API level 28 is Android P.
        return Build.VERSION.SDK_INT >= 28;
    }

    public static DeviceAdapter getAdapter() {
        return DeviceAdapter.Create();
    }
}
