/*
 * Rebuilds an RSA public key from base64 X.509 data and decrypts base64 ciphertext block by block
 * with PKCS#1 v1.5 padding.
 */
package com.taldalia.game.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /** Decrypts base64 data that the server encrypted with its private key. */
    public static String decryptPublic(String data, String publicKey, String charset) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        // Each block is the modulus length in bytes, so a 1024-bit key gives 128-byte blocks and
        // 256 bytes of input decrypt in two doFinal calls whose plaintexts are joined in order.
        int block = ((RSAPublicKey) key).getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i += block) {
            out.write(cipher.doFinal(bytes, i, Math.min(block, bytes.length - i)));
        }
        return new String(out.toByteArray(), charset);
    }
}
