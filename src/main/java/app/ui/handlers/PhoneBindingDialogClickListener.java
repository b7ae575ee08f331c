/*
 * Each click builds and shows a new CodeNotReceivedDialog on the binding screen's context. The
 * dialog is stored in the screen's codeDialog field, replacing any dialog stored there before.
 */
package app.ui.handlers;

import android.view.View;

import app.dialog.CodeNotReceivedDialog;
import com.taldalia.game.ui.activity.PhoneBinding;

public final class PhoneBindingDialogClickListener implements View.OnClickListener {
    public final PhoneBinding binding;

    public PhoneBindingDialogClickListener(PhoneBinding binding){
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        //未收到验证码  弹出联系客服的界面
        binding.codeDialog = new CodeNotReceivedDialog(binding.context);
        binding.codeDialog.show();
    }

}
