/*
 * Get-code button on the phone registration screen. It reads and trims the phone number and logs
 * the tap through ReportLog. It then requests an SMS code, passing the activity's smsCodeCallback.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import app.api.request.AccountRequests;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.report.ReportLog;

public final class PhoneRegisterGetCodeListener implements View.OnClickListener {
    private final PhoneRegister phoneRegister;

    public PhoneRegisterGetCodeListener(PhoneRegister phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    @Override
    public final void onClick(View v) {
        PhoneRegister pr = phoneRegister;
        pr.phoneNumber = pr.phoneEdit.getText().toString().trim();
        // A blank or all-space number is refused with a toast and its own report message, and no
        // request is sent.
        if (TextUtils.isEmpty(pr.phoneNumber)) {
            ReportLog.reportLoadingLog(pr.phoneEdit.getText().toString().trim(), 5,
                    "SDK_REGISTER_PHONE_CLICK_GET_VERIFY_CODE_BUTTON",
                    "手机注册_获取验证码按钮—手机号输入不能为空");
            ToastUtil.showInfo(pr.context, LanguageUtil.showString(pr.context, "lelangf_phone_null_remind"));
            return;
        }
        ReportLog.reportLoadingLog(pr.phoneEdit.getText().toString().trim(), 5,
                "SDK_REGISTER_PHONE_CLICK_GET_VERIFY_CODE_BUTTON",
                "手机注册_获取验证码按钮");
        // The button is disabled before the request so further taps cannot send another one while
        // it is pending.
        pr.getCodeButton.setEnabled(false);
        AccountRequests.getSmsCode(pr.phoneNumber, 0, pr.smsCodeCallback);
    }
}
