/*
 * Click listener that closes the CodeNotReceivedDialog it holds; it does nothing else.
 */
package app.dialog;

import android.view.View;

public final class CodeNotReceivedDismissListener implements View.OnClickListener {
    public final CodeNotReceivedDialog dialog;

    public CodeNotReceivedDismissListener(CodeNotReceivedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
