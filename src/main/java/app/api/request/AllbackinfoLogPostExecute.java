package app.api.request;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class AllbackinfoLogPostExecute
        implements IPostExecute<Allbackinfo> {
    public final AllbackinfoListener listener;

    public AllbackinfoLogPostExecute(AllbackinfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Allbackinfo allbackinfo) {
        LeLanLog.d("message=" + allbackinfo.getMessage());
        listener.allbackinfosuccess(allbackinfo);
    }
}
