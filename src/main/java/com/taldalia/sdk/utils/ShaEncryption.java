/*
 * SHA-1 digest of a string's UTF-8 bytes, written as lowercase hex.
 */
package com.taldalia.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA-1 of a string as lowercase hex ("" on failure).
 */
public class ShaEncryption {
    public static String encode(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(str.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two hex digits, negative bytes included (-1 → "ff"), giving 40
                // characters in all.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
