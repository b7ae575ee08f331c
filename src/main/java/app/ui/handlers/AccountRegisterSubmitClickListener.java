/*
 * Validates the account registration form and sends the registration request, optionally after a
 * slide captcha. Checks run in a fixed order: the activity's canRegister gate, agreement
 * acceptance, empty fields, then password length. Each failure shows a message and returns, and
 * all but the first also report a log event. When every check passes, a parameter map is built
 * from the typed values, config ids and the device id. That map is handed to a RegisterTask run by
 * LeLanAsyncTask, whose result reaches the activity's registerCallback through
 * RegisterPostExecute.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SlideCodeBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.utils.CaptchaUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.report.ReportLog;

import app.api.request.RegisterPostExecute;
import app.api.request.RegisterTask;

import java.util.HashMap;
import java.util.Map;

public final class AccountRegisterSubmitClickListener implements View.OnClickListener {
    public final AccountRegister activity;

    public AccountRegisterSubmitClickListener(final AccountRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The activity's own gate comes first; when it refuses, only a hint toast is shown and
        // nothing is logged.
        if (!AccountRegister.canRegister(this.activity)) {
            ToastUtil.showInfo(this.activity.context, LanguageUtil.showString(this.activity.context, "lelangf_register_hint"));
            return;
        }

        // An unaccepted agreement is reported under the register-button tag, then shown with a
        // plain short Toast rather than ToastUtil.
        if (!this.activity.agreementAccepted) {
            ReportLog.reportLoadingLog(this.activity.usernameEdit.getText().toString(), 6, "SDK_REGISTER_ACCOUNT_CLICK_REGISTER_BUTTON", "账号注册_立即注册按钮—请先同意用户协议！");
            Toast.makeText(this.activity, LanguageUtil.showString(this.activity.context, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
            return;
        }

        // The typed values are stored on the activity before the checks below, so they stay set
        // even when a check rejects them; the one-click comparison later reads these fields.
        this.activity.account = this.activity.usernameEdit.getText().toString();
        this.activity.password = this.activity.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(this.activity.account) || TextUtils.isEmpty(this.activity.password)) {
            ReportLog.reportLoadingLog(this.activity.usernameEdit.getText().toString(), 6, "SDK_REGISTER_ACCOUNT_CLICK_REGISTER_BUTTON", "账号注册_立即注册按钮—账号密码不能为空");
            ToastUtil.showInfo(this.activity.context, LanguageUtil.showString(this.activity.context, "lelangf_account_and_password_null_remind"));
            return;
        }

        // Length counts chars, bounds inclusive: 6 and 20 pass, a 5-char "abc12" or a 21-char
        // password is rejected.
        if (this.activity.password.length() < 6 || this.activity.password.length() > 20) {
            ReportLog.reportLoadingLog(this.activity.usernameEdit.getText().toString(), 6, "SDK_REGISTER_ACCOUNT_CLICK_REGISTER_BUTTON", "账号注册_立即注册按钮—密码长度应在6~20位之间");
            ToastUtil.showInfo(this.activity.context, LanguageUtil.showString(this.activity.context, "lelangf_password_length_remind"));
            return;
        }

        // The map is final because the captcha callback adds ticket and rand_str to it after this
        // method has returned.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("name", this.activity.account);
        params.put("password", this.activity.password);
        String game_token;
        // A null or empty game token is sent as an empty string, so device_token is present in
        // every request.
        if (TextUtils.isEmpty(LeLanConfig.game_token)) {
            game_token = "";
        }
        else {
            game_token = LeLanConfig.game_token;
        }
        params.put("device_token", game_token);

        StringBuilder adChannelBuilder = new StringBuilder();
        int ad_channel_id = LeLanConfig.ad_channel_id;
        // A configured ad channel id of 0 falls back to the id Util reads from JSON; either value
        // becomes a String by appending "", so 12 is sent as "12".
        params.put("ad_channel_id", adChannelBuilder.append(ad_channel_id == 0 ? (Object) Util.getADChannelIDFromJSON(this.activity) : (Object) Integer.valueOf(ad_channel_id)).append("").toString());

        StringBuilder channelBuilder = new StringBuilder();
        int channel_id = LeLanConfig.channel_id;
        // Same fallback for channel_id: 0 means the id comes from Util.getChannelIdFromJSON.
        params.put("channel_id", channelBuilder.append(channel_id == 0 ? (Object) Util.getChannelIdFromJSON(this.activity) : (Object) Integer.valueOf(channel_id)).append("").toString());

        params.put("android_id", Util.getDevId(LeLanSDK.getInstance().getContext()));

        // user_type is "1" (one-click) only when both typed values equal the activity's one-click
        // credentials; editing either field makes it "4" (manual).
        if (this.activity.oneClickAccount.equals(this.activity.account) && this.activity.oneClickPassword.equals(this.activity.password)) {
            params.put("user_type", "1");
            LeLanLog.e("onClick  一键注册");
        }
        else {
            LeLanLog.e("onClick  手动注册");
            params.put("user_type", "4");
        }
        // This event is logged only once every check above has passed.
        ReportLog.reportLoadingLog(this.activity.usernameEdit.getText().toString(), 6, "SDK_REGISTER_ACCOUNT_CLICK_REGISTER_BUTTON", "账号注册_立即注册按钮");

        // Only a captcha flag of exactly "display" makes the request wait for the slide captcha;
        // any other value, null included, sends it at once.
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanCaptcha())) {
            CaptchaUtils.getInstance().showCaptcha(this.activity, new CaptchaUtils.OnSlideVerify() {
                // Adds the captcha result to the request parameters before registering
                @Override
                public final void onSuccess(final String result) {
                    try {
                        // A result that fails to parse is printed and skipped, and the request
                        // still goes out without ticket and rand_str.
                        final SlideCodeBean slideCodeBean = new Gson().fromJson(result, SlideCodeBean.class);
                        if (slideCodeBean != null) {
                            params.put("ticket", slideCodeBean.getTicket());
                            params.put("rand_str", slideCodeBean.getRandstr());
                        }
                    }
                    catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                    // Same task and post-execute as the direct path below, now with the captcha
                    // fields in the map.
                    LeLanAsyncTask.newBuilder().setDoInBackground(new RegisterTask(params)).setPostExecute(new RegisterPostExecute(activity.registerCallback)).start(new Void[0]);
                }

                @Override
                public final void onFail(final String message) {
                    // On captcha failure only the message is shown and no request is sent.
                    ToastUtil.showInfo(activity.context, message);
                }
            });
        }
        else {
            LeLanAsyncTask.newBuilder().setDoInBackground(new RegisterTask(params)).setPostExecute(new RegisterPostExecute(this.activity.registerCallback)).start(new Void[0]);
        }
    }
}
