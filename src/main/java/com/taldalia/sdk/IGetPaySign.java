/*
 * One-method callback whose result arrives as one unparsed string.
 */
package com.taldalia.sdk;

/**
 * Receives {"sign","order_id"} from TaldaLiaSDK.startSignTask.
 */
public interface IGetPaySign {
    void onGetPaySignResult(String result);
}
