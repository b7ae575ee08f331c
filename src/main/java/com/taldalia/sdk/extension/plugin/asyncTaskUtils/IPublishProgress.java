/*
 * Passed into the background step so it can push progress values.
 */
package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IPublishProgress<Progress> {
    void showProgress(Progress[] values);
}
