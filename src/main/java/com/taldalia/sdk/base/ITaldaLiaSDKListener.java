/*
 * Lists the callbacks through which SDK results reach the game: state messages, real-name and age
 * checks, the auth token, phone binding, account switching and logout, country lookup, login data,
 * product queries and permission outcomes.
 */
package com.taldalia.sdk.base;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * Every method is abstract. DefaultTaldaLiaSDKListener gives empty versions of all of them.
 */
public abstract interface ITaldaLiaSDKListener {
    public abstract void onResult(int state, String msg);

    public abstract void onRealNameResult(int state);

    public abstract void onAuthResult(UToken uToken);

    public abstract void onBindPhoneQueryResult(int state);

    public abstract void onBindPhoneResult(int state);

    public abstract void onSwitchAccount();

    /**
     * Kept for older callers; the no-argument overload above is not deprecated.
     */
    @Deprecated
    public abstract void onSwitchAccount(String uid);

    public abstract void onStateRequestResult(String countryIsoCode);

    public abstract void onExtendedFunctionInterface(int action, boolean success, String msg);

    public abstract void onQueryAgeResult(int age);

    /**
     * The login result arrives as a single string.
     */
    public abstract void onLoginResult(String json);

    public abstract void onProductQueryResult(List<ProductQueryResult> products);

   public abstract void onLogout();

    public abstract void onGrantedPermissions(String[] permissions);

    public abstract void onDeniedPermissions(String[] permissions);
}
