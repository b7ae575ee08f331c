/*
 * Receives every asynchronous result of the platform layer: init, login, pay, real-name, logout,
 * account switching, phone binding, product query, age and extension calls.
 */
package com.taldalia.sdk.platform;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * The game's callbacks for TaldaLiaPlatform.init; called on the main thread.
 */
public interface TaldaLiaInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onPayResult(int code, String msg);

    void onRealNameResult(int code);

    void onLogout();

    void onSwitchAccount();

    /**
     * Overload used when the account switch also carries the new login token.
     */
    void onSwitchAccount(UToken token);

    void onBindPhoneResult(int code);

    void onBindPhoneQueryResult(int code);

    void onProductQueryResult(List<ProductQueryResult> list);

    void onStateRequestResult(String result);

    void onExtendedFunctionInterface(int code, boolean result, String data);

    void onQueryAgeResult(int age);
}
