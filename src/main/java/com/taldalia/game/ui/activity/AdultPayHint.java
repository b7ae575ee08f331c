/*
 * Payment hint screen: its text comes from the intent's "message" extra, and a close button is
 * handled by AdultPayHintCloseListener.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

import app.ui.handlers.AdultPayHintCloseListener;

/** 支付提示 */
public class AdultPayHint extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_adult_pay_hint"));
        String message = getIntent().getStringExtra("message");
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(ResourceUtil.getId(this, "message_text"))).setText(message);
        }
        findViewById(ResourceUtil.getId(this, "close_button")).setOnClickListener(new AdultPayHintCloseListener(this));
    }
}
