/*
 * Lets a caller report whether its view is still active.
 */
package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IIsViewActive {
    boolean isViewActive();
}
