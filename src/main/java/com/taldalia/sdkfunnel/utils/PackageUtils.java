/*
 * Declares an empty public class with no members.
 */
package com.taldalia.sdkfunnel.utils;

public class PackageUtils {

}
