/*
 * Background step that fetches the announcement through WebServerProxy.obtainAnnouncement with the
 * given params; AnnouncementPostExecute is the matching post-execute type.
 */
package app.api.request;

import app.json.WebServerProxy;
import com.taldalia.game.bean.Announcement;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class AnnouncementTask implements IDoInBackground<Void, Integer, Announcement> {

    public final Map params;

    public AnnouncementTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Announcement doInBackground(IPublishProgress publishProgress, Void... values) {
        // Returned as null when the request throws UnsupportedEncodingException.
        Announcement info = null;
        try {
            // The timestamps logged before and after the call bracket the request, so their
            // difference is its duration in milliseconds.
            LeLanLog.d("obtainAnnouncement doInBackground before times="+System.currentTimeMillis());
            info = WebServerProxy.obtainAnnouncement(params);
            LeLanLog.d("obtainAnnouncement doInBackground times="+System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return info;
    }
}
