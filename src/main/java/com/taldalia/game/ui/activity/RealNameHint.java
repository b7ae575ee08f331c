/*
 * Shows the hint layout for minors after a successful verification, and leaves what the confirm
 * button does to RealNameClickListener, which gets this activity.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;

import com.taldalia.game.utils.ResourceUtil;

import app.ui.handlers.RealNameClickListener;

/** 未成年人游戏时段提示 */
public class RealNameHint extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_real_name_hint"));
        findViewById(ResourceUtil.getId(this, "confirm_button")).setOnClickListener(new RealNameClickListener(this));
    }
}
