package com.taldalia.game.listener;

import com.taldalia.game.bean.Allbackinfo;

public interface ScanVerifyListener {
    void scanVerifySuccess(Allbackinfo allbackinfo);
}
