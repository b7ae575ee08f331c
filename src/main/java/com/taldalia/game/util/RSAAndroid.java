/*
 * Encrypts a UTF-8 string with an RSA private key given as Base64 PKCS#8. It makes one cipher call
 * per input block and joins the cipher blocks into a single Base64 string.
 */
package com.taldalia.game.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAAndroid {
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block, so 117 input bytes fill a 128-byte
     * modulus.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * RSA/PKCS1 encryption with a Base64 PKCS#8 private key, in 117-byte blocks; the result is
     * Base64 without line breaks.
     */
    public static String encryptByPrivateKey(String data, String privateKey) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: 250 input bytes are split into 117, 117 and 16, and each piece gives one
        // modulus-sized cipher block; an empty string runs no block and returns an empty Base64
        // string.
        for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
            // doFinal resets the cipher after each call, so the same initialized instance serves
            // every block.
            out.write(cipher.doFinal(input, offset, Math.min(MAX_ENCRYPT_BLOCK, input.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
