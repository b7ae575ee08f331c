/*
 * Login button on the SMS login screen. It reads and trims phone and code, then requires the
 * agreement flag and both fields. Each outcome files a ReportLog entry with code 4. Finally it
 * calls the login API with type 1, sending code, SMS type, phone and the two channel ids.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import app.api.request.AccountRequests;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.report.ReportLog;

import java.util.HashMap;

public final class SmsLoginClickListener implements View.OnClickListener {
    private final SMSRegister smsRegister;

    public SmsLoginClickListener(SMSRegister smsRegister) {
        this.smsRegister = smsRegister;
    }

    @Override
    public final void onClick(View v) {
        SMSRegister sms = smsRegister;
        // Inputs are stored on the activity before any check, so they reflect the last tap even
        // when login is refused.
        sms.phoneNumber = sms.phoneInput.getText().toString().trim();
        sms.code = sms.codeInput.getText().toString().trim();
        // Agreement is checked before the fields, so an unaccepted agreement is reported even when
        // the fields are empty.
        if (!sms.agreed) {
            ReportLog.reportLoadingLog(sms.phoneInput.getText().toString().trim(), 4,
                    "SDK_LOGIN_PHONE_CLICK_LOGIN_BUTTON", "手机登录_立即登录按钮—请先同意用户协议");
            ToastUtil.showInfo(sms.context, LanguageUtil.showString(sms.context, "lelangf_agree_protocol"));
            return;
        }
        if (TextUtils.isEmpty(sms.phoneNumber) || TextUtils.isEmpty(sms.code)) {
            ReportLog.reportLoadingLog(sms.phoneInput.getText().toString().trim(), 4,
                    "SDK_LOGIN_PHONE_CLICK_LOGIN_BUTTON", "手机登录_立即登录按钮—手机号和验证输入不能为空");
            ToastUtil.showInfo(sms.context, LanguageUtil.showString(sms.context, "lelangf_phone_and_code_null_remind"));
            return;
        }
        ReportLog.reportLoadingLog(sms.phoneInput.getText().toString().trim(), 4,
                "SDK_LOGIN_PHONE_CLICK_LOGIN_BUTTON", "手机登录_立即登录按钮");
        // Validation has already passed here, unlike the phone register handler, which builds its
        // map before checking.
        HashMap hashMap = new HashMap();
        hashMap.put("code", sms.code);
        hashMap.put("sms_type", LeLanConfig.getsms_type(0));
        hashMap.put("phone_number", sms.phoneNumber);
        StringBuilder adChannelBuilder = new StringBuilder();
        int adChannelId = LeLanConfig.ad_channel_id;
        // A configured ad channel id of 0 falls back to Util.getADChannelIDFromJSON; the "" append
        // makes a string either way, so 5 gives "5".
        adChannelBuilder.append(adChannelId == 0 ? (Object) Util.getADChannelIDFromJSON(sms)
                : (Object) Integer.valueOf(adChannelId));
        adChannelBuilder.append("");
        hashMap.put("ad_channel_id", adChannelBuilder.toString());
        StringBuilder channelBuilder = new StringBuilder();
        int channelId = LeLanConfig.channel_id;
        // The channel id uses the same fallback, with LeLanConfig.channel_id and
        // Util.getChannelIdFromJSON.
        channelBuilder.append(channelId == 0 ? (Object) Util.getChannelIdFromJSON(sms)
                : (Object) Integer.valueOf(channelId));
        channelBuilder.append("");
        hashMap.put("channel_id", channelBuilder.toString());
        // The listener is built from the activity with null, null and false, unlike phone
        // registration, which passes its loginExtra and true.
        AccountRequests.login(sms.context, hashMap, 1, LoginUtils.getInstance().loginToListen(sms, null, null, false));
    }
}
