/*
 * Positive-button handler that runs the builder's optional clickListener and then dismisses the
 * dialog.
 */
package app.dialog;

import android.view.View;

public final class WarningDialogPositiveClickListener implements View.OnClickListener {
    public final WarningDialog.WarningDialogBuilder builder;

    public WarningDialogPositiveClickListener(WarningDialog.WarningDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener clickListener = this.builder.clickListener;
        // Without a clickListener the button simply closes the dialog; with one, the action runs
        // before the dismissal.
        if (clickListener != null) {
            clickListener.onClick(view);
        }

        this.builder.dialog.dismiss();
    }
}
