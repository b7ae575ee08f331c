/*
 * Reads the device's OAID through MdidSdkHelper and keeps it both in memory and in the
 * preferences. getInstance must first receive a context, and then initOaid loads the certificate
 * and starts the SDK with this object as its listener. The SDK answers through onSupport, and
 * getOaid returns the value in memory or the stored one.
 */
package com.taldalia.module_oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.taldalia.game.util.SharedPreferencesUtils;

/**
 * Reads the OAID through the vendor identifier service once its certificate is loaded; the last
 * value is kept in the preferences.
 */
public class OaidOperateUtils implements IIdentifierListener {
    private static final String TAG = "OaidOperateUtils";
    private static final String SP_OAID = "oaid";
    private static OaidOperateUtils instance;
    private Context context;
    private String oaid;

    private OaidOperateUtils() {
    }

    public static synchronized OaidOperateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new OaidOperateUtils();
        }
        if (context != null) {
            // Every call with a non-null context replaces the stored one, preferring the
            // application context.
            instance.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
        return instance;
    }

    public void initOaid() {
        try {
            String cert = AsyncTaskUtils.getCertificate(context, context.getPackageName());
            // A failed certificate load is only logged, and InitSdk is still called.
            if (!MdidSdkHelper.InitCert(context, cert)) {
                Log.d(TAG, "oaid certificate not loaded");
            }
            int code = MdidSdkHelper.InitSdk(context, false, this);
            Log.d(TAG, "InitSdk code=" + code);
        } catch (Throwable e) {
            Log.d(TAG, "initOaid failed: " + e);
        }
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        // An unsupported or empty answer keeps the previous OAID.
        if (supplier != null && supplier.isSupported() && !TextUtils.isEmpty(supplier.getOAID())) {
            oaid = supplier.getOAID();
            SharedPreferencesUtils.setParam(context, SP_OAID, oaid);
        }
    }

    public String getOaid() {
        if (TextUtils.isEmpty(oaid) && context != null) {
            oaid = (String) SharedPreferencesUtils.getParam(context, SP_OAID, "");
        }
        // Never returns null, giving "" when no OAID was ever stored.
        return oaid == null ? "" : oaid;
    }
}
