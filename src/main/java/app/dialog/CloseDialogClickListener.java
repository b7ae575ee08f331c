/*
 * Click listener that dismisses the DeleteAccountDialog it was given and does nothing else.
 */
package app.dialog;

import android.view.View;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final DeleteAccountDialog dialog;

    public CloseDialogClickListener(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
