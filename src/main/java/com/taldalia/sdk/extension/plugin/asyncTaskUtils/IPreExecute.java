/*
 * Runs before the background work starts and takes no arguments.
 */
package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IPreExecute {
    void onPreExecute();
}
