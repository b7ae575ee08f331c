package app.ui.handlers;

import android.view.View;

import app.dialog.ContactServiceDialog;
import com.taldalia.game.ui.activity.RealNameFailureActivity;

public final class RealNameFailureDialogClickListener implements View.OnClickListener {
    public final RealNameFailureActivity activity;

    public RealNameFailureDialogClickListener(RealNameFailureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens a new contact-service dialog on every click; no reference to it is kept.
        new ContactServiceDialog(activity.context).show();
    }
}
