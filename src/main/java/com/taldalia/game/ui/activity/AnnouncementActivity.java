/*
 * Announcement screen that fills its title and content from the static LeLanConfig strings. It
 * ties the check image, confirm button and details link to handlers that receive this activity.
 * The checked flag and checkImage are public, so those handlers share the tick state through them.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ResourceUtil;

import app.ui.handlers.AnnouncementCheckListener;
import app.ui.handlers.AnnouncementConfirmListener;
import app.ui.handlers.AnnouncementDetailsListener;

/** 公告 */
public class AnnouncementActivity extends BaseActivity {
    public AnnouncementActivity context;
    /**
     * Starts false, and this class never changes it, so any other value comes from the handlers
     * given this activity.
     */
    public boolean checked;
    public ImageView checkImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_announcement"));
        ((TextView) findViewById(ResourceUtil.getId(this, "title_text"))).setText(LeLanConfig.AnnouncementTitle);
        ((TextView) findViewById(ResourceUtil.getId(this, "content_text"))).setText(LeLanConfig.AnnouncementContent);
        checkImage = findViewById(ResourceUtil.getId(this, "check_image"));
        checkImage.setOnClickListener(new AnnouncementCheckListener(this));
        findViewById(ResourceUtil.getId(this, "confirm_button")).setOnClickListener(new AnnouncementConfirmListener(this));
        findViewById(ResourceUtil.getId(this, "details_text")).setOnClickListener(new AnnouncementDetailsListener(this));
    }
}
