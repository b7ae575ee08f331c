package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

public final class PhoneRegisterClearClickListener2 implements View.OnClickListener {
    public final PhoneRegister activity;

    public PhoneRegisterClearClickListener2(final PhoneRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Empties the phone field and refocuses it. The clear button's visibility is left as it
        // was.
        this.activity.phoneEdit.setText("");
        this.activity.phoneEdit.requestFocus();
    }
}
