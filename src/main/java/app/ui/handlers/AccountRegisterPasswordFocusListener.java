/*
 * Focus listener for the register screen's password field. On gaining focus it switches the
 * visible clear button from username to password by writing AccountRegister's public fields.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;

public final class AccountRegisterPasswordFocusListener implements View.OnFocusChangeListener {
    public final AccountRegister register;

    public AccountRegisterPasswordFocusListener(AccountRegister register){
        this.register = register;
    }

    /**
     * Shows the password clear button, hides the username
     * one and drops username focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, so both buttons keep whatever state they had.
        if (hasFocus) {
            register.clearPasswordButton.setVisibility(View.VISIBLE);
            register.clearUsernameButton.setVisibility(View.GONE);
            register.usernameEdit.clearFocus();
        }
    }
}
