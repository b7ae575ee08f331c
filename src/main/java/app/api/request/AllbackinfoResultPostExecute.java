/*
 * Turns an Allbackinfo request result into one of two AllbackinfoListener calls, with null as the
 * only sign of failure.
 */
package app.api.request;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

public final class AllbackinfoResultPostExecute
        implements IPostExecute<Allbackinfo> {
    public final AllbackinfoListener listener;

    public AllbackinfoResultPostExecute(AllbackinfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Allbackinfo allbackinfo) {
        // A task that caught its exception returns null, so null becomes allbackinfoerror, and any
        // non-null object counts as success whatever it holds.
        if (allbackinfo == null) {
            listener.allbackinfoerror();
        } else {
            listener.allbackinfosuccess(allbackinfo);
        }
    }
}
