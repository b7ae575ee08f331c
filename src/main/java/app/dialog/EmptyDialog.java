package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class EmptyDialog extends Dialog {
    protected EmptyDialog() {
        super((Context)null);
    }
}
