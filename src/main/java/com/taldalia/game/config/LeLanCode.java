/*
 * Names the two server environments, and holds a mutable static that selects one. Until it is set,
 * the test environment is used.
 */
package com.taldalia.game.config;

public class LeLanCode {
    public static final int SERVER_FORMAL = 2001;
    public static final int SERVER_TEST = 2002;
    /** Server environment, set by LeLanSDK.init from the base URL. */
    public static int SERVER_TYPE = SERVER_TEST;
}
