package com.taldalia.game.listener;

import com.taldalia.game.bean.Allbackinfo;

public interface AllbackinfoListener {
    void allbackinfosuccess(Allbackinfo allbackinfo);
    void allbackinfoerror();
}
