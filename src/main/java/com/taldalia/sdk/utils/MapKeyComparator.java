/*
 * Orders sign parameters by key using String's natural order.
 */
package com.taldalia.sdk.utils;

import java.util.Comparator;

/**
 * Ascending key order, for the sorted params of a sign.
 */
public class MapKeyComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        // Compares by UTF-16 code unit, so "Z" sorts before "a"; a null key throws.
        return a.compareTo(b);
    }
}
