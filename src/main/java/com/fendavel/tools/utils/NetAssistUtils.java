/*
 * Re-exports the game's network helper in this package with no added behaviour.
 */
package com.fendavel.tools.utils;

public class NetAssistUtils extends com.taldalia.game.util.NetAssistUtil {
}
