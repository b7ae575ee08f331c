/*
 * Resumes an age lookup after a token refresh: on success it sends a fresh request carrying only
 * the new token, and on failure it reports age 0 to the original listener.
 */
package app.api.request;

import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

public final class AgeRefreshListener implements RefreshTokenUtils.RefreshListener {

    public final AgePostExecute callback;

    public AgeRefreshListener(AgePostExecute callback) {
        this.callback = callback;
    }

    @Override
    public void onRefreshFailure(int code, String message) {
        callback.listener.getAgeListenerSuccess(0);
    }

    @Override
    public void onRefreshSuccess(String token) {
        final GetAgeListener listener = callback.listener;
        queryAgeInfo(token, listener);
    }
    private void queryAgeInfo(String token,
	   						  final GetAgeListener listener) {
		final HashMap params = new HashMap();
		params.put("token", token);
		// The retry gets a new AgePostExecute, so its response goes through the same code switch,
		// and a further 1003 starts another refresh.
		LeLanAsyncTask.newBuilder()
		      .setDoInBackground(new AntiaddictionTask(params))
		      .setPostExecute(new AgePostExecute(listener))
		      .start();
	}
}
