/*
 * When the watched view gains focus on the registration screen, this shows the user-name clear
 * button, hides the password clear button and takes focus away from the password box. Losing focus
 * changes nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;

public final class AccountRegisterFocusListener implements View.OnFocusChangeListener {
    public final AccountRegister register;

    public AccountRegisterFocusListener(AccountRegister register){
        this.register = register;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            register.clearUsernameButton.setVisibility(View.VISIBLE);
            register.clearPasswordButton.setVisibility(View.GONE);
            register.passwordEdit.clearFocus();
        }
    }
}
