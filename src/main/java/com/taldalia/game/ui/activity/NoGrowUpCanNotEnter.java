/*
 * Blocking screen whose only way out is the exit button handled by ExitAppClickListener.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;

import com.taldalia.game.utils.ResourceUtil;

import app.ui.handlers.ExitAppClickListener;

/** 未成年人当前时段不能进入游戏 */
public class NoGrowUpCanNotEnter extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_no_grow_up"));
        findViewById(ResourceUtil.getId(this, "exit_button")).setOnClickListener(new ExitAppClickListener());
    }

    /**
     * Empty override: the back key does nothing, so this screen cannot be left that way.
     */
    @Override
    public void onBackPressed() {
    }
}
