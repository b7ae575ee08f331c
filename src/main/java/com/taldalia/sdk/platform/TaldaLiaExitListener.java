/*
 * Callback the game implements to close itself when the channel offers no exit dialog.
 */
package com.taldalia.sdk.platform;

/**
 * Told when the game should exit by itself (the channel has no exit of its own).
 */
public interface TaldaLiaExitListener {
    void onGameExit();
}
