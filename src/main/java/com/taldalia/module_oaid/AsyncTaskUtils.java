/*
 * Provides the certificate text that the OAID service needs. getCertificate prefers the bundled
 * asset and falls back to the preferences. firstGetCertificateContent returns at once when either
 * source has a value, and otherwise fetches one on a new thread. A fetched value therefore reaches
 * only a later getCertificate call.
 */
package com.taldalia.module_oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.util.SharedPreferencesUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The OAID service certificate of this package: from the asset "<package>.cert.pem", or fetched
 * once from the SDK server and kept in the preferences.
 */
public class AsyncTaskUtils {
    private static final String TAG = "OaidCert";
    static final String SP_CERT = "oaid_cert_pem";

    public static void firstGetCertificateContent(final String packageName, final Context context) {
        if (!TextUtils.isEmpty(getCertificate(context, packageName))) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = TaldaLiaSDK.getInstance().getTaldaLiaServerURL() + "/oaid/getPackagePe";
                    Map<String, String> params = new HashMap<>();
                    params.put("package_name", packageName);
                    String result = TaldaLiaHttpUtils.httpGet(url, params);
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // Stores the pem only when code is 0, data is present and pem is non-empty.
                    // Any other reply, or an exception, leaves the preferences unchanged.
                    if (json.optInt("code", -1) == 0 && data != null && !TextUtils.isEmpty(data.optString("pem"))) {
                        SharedPreferencesUtils.setParam(context, SP_CERT, data.optString("pem"));
                    }
                } catch (Exception e) {
                    Log.d(TAG, "get certificate failed: " + e);
                }
            }
        }).start();
    }

    static String getCertificate(Context context, String packageName) {
        try (InputStream in = context.getAssets().open(packageName + ".cert.pem")) {
            // The buffer is sized by available() and filled with one read. Math.max keeps a -1
            // from read from becoming a negative length.
            byte[] buf = new byte[in.available()];
            int n = in.read(buf);
            return new String(buf, 0, Math.max(n, 0), "UTF-8");
        } catch (Exception e) {
            return (String) SharedPreferencesUtils.getParam(context, SP_CERT, "");
        }
    }
}
