/*
 * Click listener that closes the ContactServiceDialog it holds; it does nothing else.
 */
package app.dialog;

import android.view.View;

public final class ContactServiceDismissListener implements View.OnClickListener {
    public final ContactServiceDialog dialog;

    public ContactServiceDismissListener(ContactServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
