/*
 * Turns an age-lookup response into a single age value for a GetAgeListener, retrying through a
 * token refresh when the server answers 1003. AgeRefreshListener reads the public listener field
 * to resume the lookup.
 */
package app.api.request;

import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class AgePostExecute implements IPostExecute<Antiaddiction> {

    /**
     * Public so AgeRefreshListener can hand the same listener to the retried query.
     */
    public final GetAgeListener listener;

    public AgePostExecute(GetAgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Antiaddiction result) {

        LeLanLog.d("getAgeInfo code=" + result.getCode());
        LeLanLog.d("getAgeInfo msg=" +result.getMessage());

        final int code = result.getCode();
        // Every outcome other than a refresh reports through getAgeListenerSuccess; code 0 without
        // data, and any unknown code, report age 0.
        switch (code) {
            case 0:
                if (null != result.getData()) {
                    int age = result.getData().getAge();
                    listener.getAgeListenerSuccess(age);
                }else {
                    listener.getAgeListenerSuccess(0);
                }
                break;
            case 1003:
                // token expired: refresh it and query again
                RefreshTokenUtils.getInstance().refreshToken(new AgeRefreshListener(this));
                break;
            default:
            	listener.getAgeListenerSuccess(0);
            	break;
        }
    }
}
