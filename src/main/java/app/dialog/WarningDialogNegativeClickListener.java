/*
 * Negative-button handler that only dismisses the builder's dialog and never calls the
 * clickListener.
 */
package app.dialog;

import android.view.View;

public final class WarningDialogNegativeClickListener implements View.OnClickListener {
    public final WarningDialog.WarningDialogBuilder builder;

    public WarningDialogNegativeClickListener(WarningDialog.WarningDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        this.builder.dialog.dismiss();
    }
}
