/*
 * Receives the progress values published during the background work.
 */
package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IProgressUpdate<Progress> {
    void onProgressUpdate(Progress... values);
}
