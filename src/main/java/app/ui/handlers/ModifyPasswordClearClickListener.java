/*
 * Empties the name input on the modify-password screen, puts focus back on it for retyping and
 * hides the name icon.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

public final class ModifyPasswordClearClickListener implements View.OnClickListener {
    public final ModifyPasswordActivity activity;

    public ModifyPasswordClearClickListener(final ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.nameInput.setText("");
        this.activity.nameInput.requestFocus();
        this.activity.nameIcon.setVisibility(View.GONE);
    }
}
