/*
 * Generates random user names and digit strings from one shared, non-cryptographic Random.
 */
package com.taldalia.game.utils;

import java.util.Random;

public class StringUtils {
    private static final Random RANDOM = new Random();
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";

    /** Two letters and eight digits, e.g. "ab12345678". */
    public static String getRandomUserName() {
        // The leading "" makes the chars join as text; without it the two chars would add as
        // numbers.
        return "" + LETTERS.charAt(RANDOM.nextInt(26)) + LETTERS.charAt(RANDOM.nextInt(26)) + getNumRandom(8);
    }

    public static String getNumRandom(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
