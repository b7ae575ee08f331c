/*
 * Submit handler for binding a phone. It reads the phone and code from the PhoneBinding screen
 * into that screen's fields and shows a reminder toast if either is empty. Otherwise it locks the
 * submit button and runs PhoneBindTask in the background. PhoneBindPostExecute then reports the
 * result to the screen's bindCallback.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import app.api.request.PhoneBindPostExecute;
import app.api.request.PhoneBindTask;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

public final class PhoneBindingCodeClickListener implements View.OnClickListener {
    public final PhoneBinding binding;

    public PhoneBindingCodeClickListener(PhoneBinding binding){
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        // Only the phone is trimmed. The code is taken as typed, so a code made only of spaces
        // passes the empty check.
        binding.phone = binding.phoneEdit.getText().toString().trim();
        binding.code = binding.codeEdit.getText().toString();
        if (TextUtils.isEmpty(binding.phone) || TextUtils.isEmpty(binding.code)) {
            ToastUtil.showInfo(binding.context,LanguageUtil.showString(binding.context, "lelangf_phone_and_code_null_remind"));
        } else {
            // The button is disabled before the task starts, so repeated taps cannot send the
            // request twice. This listener never re-enables it.
            binding.submitButton.setClickable(false);
            HashMap<String, String> map = new HashMap();
            map.put("code", binding.code);//验证码
            // Type 2 is passed through LeLanConfig.getsms_type; the same number is used when the
            // code is requested by PhoneBindingPhoneClickListener.
            map.put("sms_type", LeLanConfig.getsms_type(2));//2是用户绑定手机
            map.put("phone_number", binding.phone);//手机号
            map.put("token", binding.token);
            PhoneBindTask phoneBindTask = new PhoneBindTask(map);
            PhoneBindPostExecute phoneBindPostExecute = new PhoneBindPostExecute(binding.bindCallback);
            LeLanAsyncTask.newBuilder().
                    setDoInBackground(phoneBindTask).
                    setPostExecute(phoneBindPostExecute).start();
        }
    }
}
