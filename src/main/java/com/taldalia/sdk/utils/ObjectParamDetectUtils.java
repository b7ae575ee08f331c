/*
 * Reflects over a payment object and returns the names of required fields that are missing or
 * empty, in REQUIRED order.
 */
package com.taldalia.sdk.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Names of the required fields of a payment that are empty (null, "" or 0). The order id, the
 * channel product id and the pass-through fields come later or are optional.
 */
public class ObjectParamDetectUtils {
    private static final String[] REQUIRED = {"productId", "productName", "productDesc", "price", "roleId",
            "roleName", "serverId", "serverName"};

    public static List<String> detectObjectParam(Object obj) {
        List<String> empty = new ArrayList<>();
        for (String name : REQUIRED) {
            try {
                // Only fields declared on the object's own class are found; a name that is absent
                // is skipped silently.
                Field field = obj.getClass().getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(obj);
                // A field counts as empty when null, blank after trim (e.g. "  "), or equal to
                // Integer 0; a Double 0.0 or Long 0 is not caught by the last test.
                if (value == null || "".equals(String.valueOf(value).trim()) || Integer.valueOf(0).equals(value)) {
                    empty.add(name);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // not a field of this object
            }
        }
        return empty;
    }
}
