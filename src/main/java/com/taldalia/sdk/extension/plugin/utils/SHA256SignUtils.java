/*
 * Signs text with RSA over SHA-256, using a private key given as a Base64 string of PKCS#8 bytes.
 * getPrivateKey decodes and parses the key. Sha256Sign feeds the content's bytes into a
 * SHA256withRSA Signature and returns the result as Base64. Both methods catch their exceptions: a
 * bad key makes getPrivateKey return null, and Sha256Sign then fails and also returns null.
 */
package com.taldalia.sdk.extension.plugin.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SHA256SignUtils {
    /**
     * 算法名称
     */
    private static final String KEY_ALGORITHM = "RSA";
    /**
     * 加密秘钥长度
     */
    private static final int KEY_SIZE = 2048;

    /**
     * 私钥本地化存储名称
     */
    private final static String PRIVATE_KEY_NAME = "privateKey";
    /**
     * 公钥本地化存储名称
     */
    private final static String PUBLIC_KEY_NAME = "publicKey";
    /**
     * sha256签名算法
     */
    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * sha-256的加密模式
     */
    public static final String ENCODE_ALGORITHM = "SHA-256";


    /**
     * 由Base64编码的PKCS#8私钥字符串生成私钥对象
     * @param privateKey
     * @return
     */
    public static PrivateKey getPrivateKey(String privateKey) {
        //通过PKCS#8编码的Key指令获得私钥对象
        PrivateKey key = null;
        try {
            BASE64Decoder decoder = new BASE64Decoder();
            privateKey.getBytes();
            // The string must be the Base64 text of a PKCS#8-encoded RSA private key.
            byte[] byteKey = decoder.decodeBuffer(privateKey);
            Log.d("Sha256Sign","byteKey= " + byteKey);
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(byteKey);
            Log.d("Sha256Sign","pkcs8EncodedKeySpec= " + pkcs8EncodedKeySpec);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Any decoding or parsing error is caught below and leaves key as null.
            key = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * RSA非对称sha256签名
     * @param privatekey 私钥
     * @param content 待签名字符串
     * @return
     */
    public static String Sha256Sign(String privatekey,String content) {
        try {
            PrivateKey priKey = getPrivateKey(privatekey);
            Signature signature = Signature
                    .getInstance(SIGNATURE_ALGORITHM);
            // A null key from getPrivateKey makes initSign throw, so the method returns null
            // instead of a signature.
            signature.initSign(priKey);
            // getBytes uses the platform default charset, which is UTF-8 on Android, so the
            // verifier must hash the same bytes.
            signature.update(content.getBytes());
            byte[] signed = signature.sign();
            return new BASE64Encoder().encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
