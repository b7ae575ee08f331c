/*
 * Immutable wrapper of the channel login params string the proxy returns.
 */
package com.taldalia.sdk.verify;

/**
 * Channel login params from the SDK server (/pay/samsung/getLoginSign); "" on failure.
 */
public class LoginParams {
    private String loginParams;

    public LoginParams(String loginParams) {
        this.loginParams = loginParams;
    }

    public String getLoginParams() { return loginParams; }

    @Override
    public String toString() {
        return "LoginParams{" + loginParams + "}";
    }
}
