package com.fendavel.tools.utils;

/**
 * The same preferences as com.taldalia.game.util.SharedPreferencesUtils, so the dev str cached
 * here is the one HttpMap reads back.
 */
public class SharedPreferencesUtils extends com.taldalia.game.util.SharedPreferencesUtils {
}
