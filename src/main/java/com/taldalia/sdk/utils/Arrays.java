/*
 * Reports whether any element of an array equals the given object, calling equals on each element;
 * a null or empty array gives false.
 */
package com.taldalia.sdk.utils;

public class Arrays {
    public static boolean contain(Object[] array, Object object) {
        if (array == null || array.length == 0) {
            return false;
        }
        for (Object obj : array) {
            if (obj.equals(object)) {
                return true;
            }
        }
        return false;
    }
}
