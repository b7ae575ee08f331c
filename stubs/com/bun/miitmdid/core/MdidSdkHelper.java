// Stand-in for the OAID vendor identifier service (MSA SDK), which Robolectric lacks. InitCert
// accepts any PEM certificate text; InitSdk answers, on the caller's thread, an OAID that stays the
// same for one device and package (a name-based UUID of ANDROID_ID and package), or "unsupported"
// when no certificate was loaded.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static boolean certLoaded;

    public static boolean InitCert(Context context, String cert) {
        certLoaded = cert != null && cert.contains("BEGIN CERTIFICATE");
        return certLoaded;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = certLoaded ? UUID.nameUUIDFromBytes((Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID) + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString() : "";
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return !oaid.isEmpty();
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return certLoaded ? INIT_INFO_RESULT_OK : INIT_ERROR_CERT_ERROR;
    }
}
