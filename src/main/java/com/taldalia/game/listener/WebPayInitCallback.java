package com.taldalia.game.listener;

import com.taldalia.game.bean.WebPayInit;

public interface WebPayInitCallback {
    void getpayinitsuccess(WebPayInit webPayInit);
}
