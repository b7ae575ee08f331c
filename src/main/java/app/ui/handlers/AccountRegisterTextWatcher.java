/*
 * Reacts to edits on the registration form. Only afterTextChanged does any work; the other two
 * callbacks are empty.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;

public final class AccountRegisterTextWatcher implements TextWatcher {
    public final AccountRegister register;

    public AccountRegisterTextWatcher(AccountRegister register){
        this.register = register;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acts only while the user-name box has focus and the edited text is non-empty. For
        // example, an edit that empties the box (length 0) skips this block, so clearing the text
        // leaves both buttons as they were.
        if (register.usernameEdit.hasFocus()&&s.toString().length()>0) {
            register.clearUsernameButton.setVisibility(View.VISIBLE);
            register.clearPasswordButton.setVisibility(View.GONE);
            register.passwordEdit.clearFocus();
        }
    }
}
