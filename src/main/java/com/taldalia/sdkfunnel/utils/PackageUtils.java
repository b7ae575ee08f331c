package com.taldalia.sdkfunnel.utils;

/**
 * Declares no members, so it carries no state or behaviour.
 */
public class PackageUtils {

}
