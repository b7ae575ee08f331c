/*
 * Click handler for the check box on the announcement screen that toggles the activity's checked
 * flag and shows the matching image.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.utils.ResourceUtil;

/** 公告页 - 勾选框 */
public final class AnnouncementCheckListener implements View.OnClickListener {
    private final AnnouncementActivity announcementActivity;

    public AnnouncementCheckListener(AnnouncementActivity announcementActivity) {
        this.announcementActivity = announcementActivity;
    }

    @Override
    public final void onClick(View v) {
        // The flag is read before it changes, so each click inverts it: true becomes false with
        // lelangf_select_def, false becomes true with lelangf_select_in. The confirm handler reads
        // this same flag to decide whether to save today's date.
        if (announcementActivity.checked) {
            announcementActivity.checked = false;
            announcementActivity.checkImage.setImageResource(
                    ResourceUtil.getDrawableId(announcementActivity.context, "lelangf_select_def"));
            return;
        }
        announcementActivity.checked = true;
        announcementActivity.checkImage.setImageResource(
                ResourceUtil.getDrawableId(announcementActivity.context, "lelangf_select_in"));
    }
}
