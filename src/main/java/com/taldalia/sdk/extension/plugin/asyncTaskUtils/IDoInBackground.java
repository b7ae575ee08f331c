/*
 * Background step: receives the inputs and a progress publisher, and returns the result.
 */
package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IDoInBackground<Params, Progress, Result> {
    Result doInBackground(IPublishProgress<Progress> publishProgress, Params... params);
}
