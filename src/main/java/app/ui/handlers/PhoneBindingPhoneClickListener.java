/*
 * Requests an SMS code for the trimmed phone number on the binding screen. It passes type 2 and
 * the screen's smsListener to AccountRequests.getSmsCode. An empty number only shows a reminder
 * toast.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;

import app.api.request.AccountRequests;

public final class PhoneBindingPhoneClickListener implements View.OnClickListener {
    public final PhoneBinding binding;

    public PhoneBindingPhoneClickListener(PhoneBinding binding){
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        binding.phone = binding.phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(binding.phone)) {//判断不为空
            // The button is disabled before the request, so a second tap cannot ask for another
            // code. This listener never enables it again.
            binding.getCodeButton.setEnabled(false);
            AccountRequests.getSmsCode(binding.phone, 2, binding.smsListener);
        } else {
            ToastUtil.showInfo(binding.context,LanguageUtil.showString(binding.context, "lelangf_phone_null_remind"));
        }
    }
}
