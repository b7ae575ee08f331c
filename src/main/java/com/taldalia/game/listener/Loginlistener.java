package com.taldalia.game.listener;

import com.taldalia.game.bean.LoginData;

public interface Loginlistener {
    void onLoginSuccess(LoginData loginData);

    void onLoginFailed(LoginData loginData);
}
