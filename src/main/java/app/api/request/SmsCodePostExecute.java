/*
 * Hands the request's Allbackinfo result, whether null or not, to ongetsmscodesuccess on the
 * stored listener.
 */
package app.api.request;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

/**
 * @Describe 短信验证码 回调callback
 */
public final class SmsCodePostExecute
        implements IPostExecute<Allbackinfo> {
    public final SmsCodelistener smsCodeListener;

    public SmsCodePostExecute(SMSRegister.SmsCodeCallback callback) {
        // SMSRegister.SmsCodeCallback is kept as a SmsCodelistener, so it must implement that
        // interface.
        this.smsCodeListener = callback;
    }

    @Override
    public void onPostExecute(Allbackinfo allbackinfo) {
        smsCodeListener.ongetsmscodesuccess(allbackinfo);
    }
}
