/*
 * Passes the WebPayInit result of a payment-setting request to getpayinitsuccess on the given
 * callback.
 */
package app.api.request;

import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

public final class WebPayInitPostExecute
        implements IPostExecute<WebPayInit> {

    public final WebPayInitCallback callback;

    public WebPayInitPostExecute(WebPayInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPostExecute(WebPayInit webPayInit) {
        // There is no null check, so a failed request reaches the callback as null.
        callback.getpayinitsuccess(webPayInit);
    }
}
