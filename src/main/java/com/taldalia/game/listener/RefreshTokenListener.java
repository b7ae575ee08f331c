package com.taldalia.game.listener;

import com.taldalia.game.bean.RefreshToken;

public interface RefreshTokenListener {
    void getnewtokensuccess(RefreshToken refreshToken);
}
