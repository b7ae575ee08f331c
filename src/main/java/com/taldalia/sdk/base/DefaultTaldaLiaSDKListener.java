/*
 * Gives an empty body for each of the fifteen callbacks in ITaldaLiaSDKListener, so a game can
 * subclass it and override only the results it needs while every other callback is received and
 * ignored.
 */
package com.taldalia.sdk.base;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

public class DefaultTaldaLiaSDKListener implements ITaldaLiaSDKListener {
    @Override
    public void onResult(int state, String msg) {

    }

    @Override
    public void onRealNameResult(int state) {

    }

    @Override
    public void onAuthResult(UToken uToken) {

    }

    @Override
    public void onBindPhoneQueryResult(int state) {

    }

    @Override
    public void onBindPhoneResult(int state) {

    }

    @Override
    public void onSwitchAccount() {

    }

    /**
     * The deprecated string overload is also given an empty body, so subclasses compile without
     * implementing it.
     */
    @Override
    public void onSwitchAccount(String uid) {

    }

    @Override
    public void onStateRequestResult(String countryIsoCode) {

    }

    @Override
    public void onExtendedFunctionInterface(int action, boolean success, String msg) {

    }

    @Override
    public void onQueryAgeResult(int age) {

    }

    /**
     * The parameter is named msg here but json in the interface; overrides match by type, so the
     * different name has no effect.
     */
    @Override
    public void onLoginResult(String msg) {

    }

    @Override
    public void onProductQueryResult(List<ProductQueryResult> list) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onGrantedPermissions(String[] permissions) {

    }

    @Override
    public void onDeniedPermissions(String[] permissions) {

    }
}
