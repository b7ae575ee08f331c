/*
 * Shows how many verification attempts remain, read from the surplus_cnt extra, and gives the
 * close and contact views to their handlers, each with this activity.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

import app.ui.handlers.RealNameFailureCloseClickListener;
import app.ui.handlers.RealNameFailureDialogClickListener;

/** 实名认证失败 */
public class RealNameFailureActivity extends BaseActivity {
    public BaseActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_real_name_failure"));
        TextView countText = findViewById(ResourceUtil.getId(this, "surplus_text"));
        // Label text followed by the count; when the extra is missing, for example because the
        // result carried no data, the count reads 0.
        countText.setText(LanguageUtil.showString(this, "lelangf_real_name_surplus") + getIntent().getIntExtra("surplus_cnt", 0));
        findViewById(ResourceUtil.getId(this, "close_button")).setOnClickListener(new RealNameFailureCloseClickListener(this));
        findViewById(ResourceUtil.getId(this, "contact_text")).setOnClickListener(new RealNameFailureDialogClickListener(this));
    }
}
