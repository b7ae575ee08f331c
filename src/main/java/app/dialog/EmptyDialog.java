/*
 * Dialog subclass whose only constructor is protected and passes null as the context to Dialog.
 */
package app.dialog;

import android.app.Dialog;

public final class EmptyDialog extends Dialog {
    protected EmptyDialog() {
        super(null);
    }
}
