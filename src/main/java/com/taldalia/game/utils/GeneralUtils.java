/*
 * Debounces clicks with one static timestamp shared by all callers, so quick taps on two different
 * buttons also count as fast.
 */
package com.taldalia.game.utils;

public class GeneralUtils {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /** True for a click that follows the previous one within 500 ms. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        lastClickTime = now;
        return fast;
    }
}
