/*
 * The fields are public and not final, so assigning them at runtime changes every later lookup.
 */
package com.fendavel.tools.utils.util;

/**
 * Device-id endpoints; isTest selects the develop one.
 */
public class DevStrServerApi {
    public static boolean isTest = false;
    public static String ACTION_GET_DEVICEID_FORMAL = "https://device.sdkvendor.example/device/getDeviceId";
    public static String ACTION_GET_DEVICEID_DEVELOP = "http://device-test.sdkvendor.example/device/getDeviceId";
}
