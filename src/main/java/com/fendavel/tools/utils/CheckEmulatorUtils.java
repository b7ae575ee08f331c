/*
 * Exposes the game utility's emulator checks in this package without adding behaviour.
 */
package com.fendavel.tools.utils;

public class CheckEmulatorUtils extends com.taldalia.game.util.CheckEmulatorUtils {
}
