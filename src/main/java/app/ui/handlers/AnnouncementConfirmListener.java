/*
 * Confirm button on the announcement screen. When the check box flag is set, it saves today's day
 * of month under the logged-in account's id. It then closes the screen in either case.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.Calendar;

/** 公告页 - 确定按钮（勾选时按账号记录当天日期 + finish） */
public final class AnnouncementConfirmListener implements View.OnClickListener {
    private final AnnouncementActivity announcementActivity;

    public AnnouncementConfirmListener(AnnouncementActivity announcementActivity) {
        this.announcementActivity = announcementActivity;
    }

    @Override
    public final void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1; the month only appears in the log line.
        int month = calendar.get(Calendar.MONTH) + 1;
        LeLanLog.d("data= " + day + "month=" + month);
        if (announcementActivity.checked) {
            LeLanLog.d("data= " + day + "month=" + month);
            // The value goes into the private ANNOUNCEMENT_NOTICE preferences keyed by account id,
            // so an account checked on the 14th stores 14. commit writes it synchronously before
            // finish runs.
            SharedPreferences.Editor edit = announcementActivity.context
                    .getSharedPreferences("ANNOUNCEMENT_NOTICE", Context.MODE_PRIVATE).edit();
            edit.putInt(LeLanSDK.getInstance().getLoginData().getData().getAccount_id(), day);
            edit.commit();
        }
        announcementActivity.finish();
    }
}
