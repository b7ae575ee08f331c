package com.taldalia.game;

public final class R {
    private R() { }
}
