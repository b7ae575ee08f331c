/*
 * Register button on the phone registration screen. It requires the agreement flag, then reads
 * phone, code and password and builds the request parameters, including both channel ids. After
 * checking the input, it calls the login API with type 2 and a listener from LoginUtils. Every
 * exit, refused or sent, files a ReportLog entry with code 5 and its own message.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import app.api.request.AccountRequests;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.report.ReportLog;

import java.util.HashMap;

/** 手机注册 - 提交区（校验 + 调用注册登录接口） */
public final class PhoneRegisterSubmitListener implements View.OnClickListener {
    private final PhoneRegister phoneRegister;

    public PhoneRegisterSubmitListener(PhoneRegister phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    @Override
    public final void onClick(View v) {
        PhoneRegister pr = phoneRegister;
        // The agreement check comes first, so the input fields are not even read when it fails.
        if (!pr.agreementAccepted) {
            ReportLog.reportLoadingLog(pr.phoneEdit.getText().toString().trim(), 5,
                    "SDK_REGISTER_PHONE_CLICK_REGISTER_BUTTON", "手机注册_立即注册按钮—请先同意用户协议！");
            ToastUtil.showInfo(pr.context, LanguageUtil.showString(pr.context, "lelangf_agree_protocol"));
            return;
        }
        pr.phoneNumber = pr.phoneEdit.getText().toString().trim();
        pr.code = pr.codeInput.getText().toString().trim();
        pr.password = pr.passwordEdit.getText().toString().trim();
        // Parameters are built before validation; when a later check fails, the map is simply
        // dropped.
        HashMap params = new HashMap();
        params.put("code", pr.code);
        params.put("sms_type", LeLanConfig.getsms_type(0));
        params.put("password", pr.password);
        StringBuilder adChannelBuilder = new StringBuilder();
        int adChannelId = LeLanConfig.ad_channel_id;
        // A configured ad channel id of 0 falls back to the value from
        // Util.getADChannelIDFromJSON; otherwise the config number is used. Appending "" turns
        // either into a string, so 37 becomes "37".
        adChannelBuilder.append(adChannelId == 0 ? (Object) Util.getADChannelIDFromJSON(pr)
                : (Object) Integer.valueOf(adChannelId));
        adChannelBuilder.append("");
        params.put("ad_channel_id", adChannelBuilder.toString());
        StringBuilder channelBuilder = new StringBuilder();
        int channelId = LeLanConfig.channel_id;
        // The channel id follows the same rule, using LeLanConfig.channel_id and
        // Util.getChannelIdFromJSON.
        channelBuilder.append(channelId == 0 ? (Object) Util.getChannelIdFromJSON(pr)
                : (Object) Integer.valueOf(channelId));
        channelBuilder.append("");
        params.put("channel_id", channelBuilder.toString());
        params.put("phone_number", pr.phoneNumber);
        // All three fields were trimmed, so input made only of spaces counts as empty here.
        if (TextUtils.isEmpty(pr.phoneNumber) || TextUtils.isEmpty(pr.code) || TextUtils.isEmpty(pr.password)) {
            ReportLog.reportLoadingLog(pr.phoneEdit.getText().toString().trim(), 5,
                    "SDK_REGISTER_PHONE_CLICK_REGISTER_BUTTON", "手机注册_立即注册按钮—输入信息不能为空！");
            ToastUtil.showInfo(pr.context, LanguageUtil.showString(pr.context, "lelangf_info_null_remind"));
            return;
        }
        // Only the password is length checked: 6 to 20 characters inclusive, measured after
        // trimming.
        if (pr.password.length() < 6 || pr.password.length() > 20) {
            ReportLog.reportLoadingLog(pr.phoneEdit.getText().toString().trim(), 5,
                    "SDK_REGISTER_PHONE_CLICK_REGISTER_BUTTON", "手机注册_立即注册按钮—密码长度应在6~20位之间");
            ToastUtil.showInfo(pr.context, LanguageUtil.showString(pr.context, "lelangf_password_length_remind"));
            return;
        }
        ReportLog.reportLoadingLog(pr.phoneEdit.getText().toString().trim(), 5,
                "SDK_REGISTER_PHONE_CLICK_REGISTER_BUTTON", "手机注册_立即注册按钮");
        // The listener is built from the activity and its loginExtra, with null and true for the
        // other two arguments.
        AccountRequests.login(pr.context, params, 2,
                LoginUtils.getInstance().loginToListen(pr, pr.loginExtra, null, true));
    }
}
