/*
 * Resumes a real-name query after a token refresh: success re-sends the query with the new token,
 * failure reports null to the original listener.
 */
package app.api.request;

import com.taldalia.game.listener.QueryRealNameInfoListener;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

public final class RealNameRefreshListener implements RefreshTokenUtils.RefreshListener {

    public final RealNamePostExecute realNameCallback;

    public RealNameRefreshListener(RealNamePostExecute realNameCallback) {
        this.realNameCallback = realNameCallback;
    }

    @Override
    public void onRefreshFailure(int code, String message) {
        // Null here matches what the listener gets when the task itself returns null.
        realNameCallback.listener.queryRealNameResult(null);
    }

    @Override
    public void onRefreshSuccess(String token) {
        final QueryRealNameInfoListener listener = realNameCallback.listener;
        queryRealNameInfo( token, listener);
    }
    private void queryRealNameInfo(String token,
								    final QueryRealNameInfoListener listener){
	    // The retry carries only the token, and its new RealNamePostExecute applies the same 1003
	    // check to the new response.
	    final HashMap params = new HashMap();
	    params.put("token", token);
	    LeLanAsyncTask.newBuilder()
	            .setDoInBackground(new RealNameTask(params))
	            .setPostExecute(new RealNamePostExecute(listener))
	            .start();
    }
}
