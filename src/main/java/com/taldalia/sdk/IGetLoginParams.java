/*
 * One-method callback that receives the login params as a single string.
 */
package com.taldalia.sdk;

/**
 * Receives the login params from TaldaLiaSDK.getLoginParamsTask.
 */
public interface IGetLoginParams {
    void onGetLoginParamsSuccess(String loginParams);
}
