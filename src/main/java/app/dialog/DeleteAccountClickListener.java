/*
 * Click listener that dismisses its DeleteAccountDialog and then calls deleteaccountsuccess on
 * that dialog's listener field.
 */
package app.dialog;

import android.view.View;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final DeleteAccountDialog dialog;

    public DeleteAccountClickListener(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed before the callback, so the callback runs with the dialog already
        // dismissed.
        this.dialog.dismiss();
        this.dialog.listener.deleteaccountsuccess();
    }
}
