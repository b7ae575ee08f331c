/*
 * Passes the Allbackinfo from a background step to the stored listener's allbackinfosuccess each
 * time post-execute runs, even when the result is null.
 */
package app.api.request;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

public final class CheckAdultPostExecute implements IPostExecute<Allbackinfo> {

    /**
     * Holds the LeLanSDK.AllbackinfoCallback given to the constructor, typed as an
     * AllbackinfoListener.
     */
    public final AllbackinfoListener listener;

    public CheckAdultPostExecute(LeLanSDK.AllbackinfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Allbackinfo result) {
        listener.allbackinfosuccess(result);
    }
}
