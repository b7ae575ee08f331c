/*
 * Delivers a real-name query result to its listener, except that server code 1003 first refreshes
 * the token through RealNameRefreshListener.
 */
package app.api.request;

import com.taldalia.game.bean.RealName;
import com.taldalia.game.listener.QueryRealNameInfoListener;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

public final class RealNamePostExecute implements IPostExecute<RealName> {

    public final QueryRealNameInfoListener listener;

    public RealNamePostExecute(QueryRealNameInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(RealName result) {
        // The null check lets a null result skip the refresh and reach queryRealNameResult as
        // null.
        if(result!=null&&result.getCode()==1003){
        	RefreshTokenUtils.getInstance().refreshToken(new RealNameRefreshListener(this));
        }else{
	        listener.queryRealNameResult(result);
        }
    }
}
