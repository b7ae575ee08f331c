package com.taldalia.sdk.extension.plugin.utils;

/** Resource ids by name in the app's own package: the same lookups as the game's ResourceUtil. */
public class ResourceUtil extends com.taldalia.game.utils.ResourceUtil {
}
