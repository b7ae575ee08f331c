package com.taldalia.game.listener;

import com.taldalia.game.bean.Allbackinfo;

public interface SmsCodelistener {
    void ongetsmscodesuccess(Allbackinfo allbackinfo);
}
