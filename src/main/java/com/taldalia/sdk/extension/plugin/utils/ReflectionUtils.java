/*
 * Loads classes by name and obtains objects from static no-argument methods through reflection,
 * logging each failure and returning null instead.
 */
package com.taldalia.sdk.extension.plugin.utils;

import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * 反射工具帮助类
 */
public class ReflectionUtils {

    /**
     *  生成反射class
     * @param classpath
     * @return
     */
    public static Class<?> getReflectionClass(String classpath) {

        Class<?> reflectionClass = null;
        try {
            // Returns null when the class cannot be found or fails to initialise, so callers must
            // check for null.
            reflectionClass = Class.forName(classpath);
        } catch (Exception e) {
            e.printStackTrace();
            TaldaLiaLog.d("getReflectionClass exception is " + e.toString());
        }
        return reflectionClass;
    }

    /**
     *    通过静态无参方法获取class实例
     * @param classpath
     * @param functionName
     * @return
     */
    public static Object getInstanceObject(String classpath, String functionName) {

        Object object = null;
        try {
            Class<?> reflectionClass = Class.forName(classpath);
            // getDeclaredMethod sees only methods declared on that class, not inherited ones, and
            // invoke(null) needs the method to be static. Any failure, or a method that returns
            // null, yields null.
            object = reflectionClass.getDeclaredMethod(functionName).invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            TaldaLiaLog.d("getInstanceObject exception is " + e.toString());
        }

        return object;
    }
}
