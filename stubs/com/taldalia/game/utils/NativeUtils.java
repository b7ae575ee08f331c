// Stand-in for the native library behind NativeUtils (not here). getSign and sha1Encrypt compute a
// real digest of their input; the key decoders decode nothing and hand their argument back.
package com.taldalia.game.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class NativeUtils {
    public static String ofxhfuLfj(Context context, String encoded) {
        return encoded;
    }

    public static String hfuLfj(Context context, String encoded) {
        return encoded;
    }

    public static String sha1Encrypt(Context context, String data) {
        return digest("SHA-1", data);
    }

    public static String getSign(Context context, String data, String key) {
        return digest("MD5", data + key);
    }

    private static String digest(String algorithm, String data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(String.valueOf(data).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
