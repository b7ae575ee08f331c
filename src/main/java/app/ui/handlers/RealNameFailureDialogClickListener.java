/*
 * On RealNameFailureActivity, each click builds and shows a new ContactServiceDialog on the
 * activity's context. No reference to it is kept.
 */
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
        new ContactServiceDialog(activity.context).show();
    }
}
