/*
 * Delivers a token-refresh result, null included, to the RefreshTokenListener through
 * getnewtokensuccess.
 */
package app.api.request;

import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

/**
 * @Describe 刷新token 结果回到
 */
public final class RefreshTokenPostExecute
        implements IPostExecute<RefreshToken> {

    public final RefreshTokenListener listener;

    public RefreshTokenPostExecute(RefreshTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(RefreshToken refreshToken) {
        // Always calls the success method; telling a failed refresh apart is left to the listener.
        listener.getnewtokensuccess(refreshToken);
    }
}
