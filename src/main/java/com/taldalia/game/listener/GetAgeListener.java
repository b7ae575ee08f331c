package com.taldalia.game.listener;


public interface GetAgeListener {
    void getAgeListenerSuccess(int age);
}
