package com.taldalia.game.listener;

import com.taldalia.game.bean.Bindphone;

public interface PhoneBindListener {
    void phonebindsucces(Bindphone bindphone);
}
