/*
 * Details button on the announcement screen: opens the account center with the page extra set to
 * news_details, then closes the announcement screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.AnnouncementActivity;

/** 公告页 - 详情按钮（打开账号中心的公告详情页） */
public final class AnnouncementDetailsListener implements View.OnClickListener {
    private final AnnouncementActivity announcementActivity;

    public AnnouncementDetailsListener(AnnouncementActivity announcementActivity) {
        this.announcementActivity = announcementActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(announcementActivity.context, AccountCenter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key page with value news_details is the only data passed, so the receiving screen
        // must read it under that key.
        intent.putExtra("page", "news_details");
        announcementActivity.context.startActivity(intent);
        announcementActivity.finish();
    }
}
