/*
 * Starts account-related network requests without blocking the caller: each public method builds a
 * LeLanAsyncTask from a background step that calls WebServerProxy and a post-execute step whose
 * type matches that step's result. login hands the request to LoginTask and LoginPostExecute,
 * while getSmsCode defines both steps inline. Results reach the caller only through the supplied
 * listener, since neither method returns anything.
 */
package app.api.request;

import android.app.Activity;

import app.json.WebServerProxy;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 与账号相关的请求（网络接口请求）数据处理类
 */
public final class AccountRequests {


    public static void login(final Activity activity, final HashMap params,
                             final int loginType, final Loginlistener loginListener) {
        // The same params map and loginType go to both steps, so the post-execute side sees
        // exactly what was sent.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new LoginTask(params, loginType))
                .setPostExecute(new LoginPostExecute(activity, params, loginType, loginListener))
                .start();
    }



    public static void  getSmsCode(String phoneNumber, int smsType, final SmsCodelistener listener) {
        final HashMap params = new HashMap();
        // smsType is passed through LeLanConfig.getsms_type rather than sent as given.
        params.put("sms_type", LeLanConfig.getsms_type(smsType));
        params.put("phone_number", phoneNumber);
        LeLanAsyncTask.newBuilder().
                setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress publishProgress, Void... values) {
                        // Stays null if the request throws UnsupportedEncodingException, and that
                        // null is still delivered to ongetsmscodesuccess.
                        Allbackinfo info = null;
                        try {
                            info = WebServerProxy.getSpecialVerifyCode(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return info;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        listener.ongetsmscodesuccess(result);
                    }
                })
                .start();
    }

}
