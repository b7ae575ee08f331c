/*
 * Stores a fetched announcement in two places, the static LeLanConfig.announcement and the
 * LeLanSDK instance, after logging its code, content and arrival time.
 */
package app.api.request;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class AnnouncementPostExecute implements IPostExecute<Announcement> {
    @Override
    public void onPostExecute(Announcement result) {
        LeLanLog.d("AsynOptionUtils obtainAnnouncement result="+result.getCode());
        LeLanLog.d("content="+result.getContent());
        LeLanLog.d("obtainAnnouncement onPostExecute times="+System.currentTimeMillis());
        // Both copies are set to the same object, so readers of either see this result.
        LeLanConfig.announcement=result;
        LeLanSDK.getInstance().setAccouncement(result);
    }
}
