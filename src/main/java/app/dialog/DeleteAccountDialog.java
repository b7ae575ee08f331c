/*
 * Confirmation dialog for removing a saved account. onCreate inflates the layout by resource name,
 * shows the account in delete_account_name, and gives the cancel and confirm buttons click
 * listeners built from this dialog. The account and listener are public fields, so anything
 * holding the dialog can read them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

/** Asks before a saved account is removed from the login drop-down. */
public final class DeleteAccountDialog extends Dialog {
    public final OnDeleteAccountListener listener;
    public final String account;

    public interface OnDeleteAccountListener {
        void deleteaccountsuccess();
    }

    public DeleteAccountDialog(Context context, String account, OnDeleteAccountListener listener) {
        super(context);
        this.account = account;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws an
        // AndroidRuntimeException if they are requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Context context = getContext();
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_dialog_delete_account"));
        ((TextView) findViewById(ResourceUtil.getId(context, "delete_account_name"))).setText(account);
        findViewById(ResourceUtil.getId(context, "delete_account_cancel")).setOnClickListener(new CloseDialogClickListener(this));
        findViewById(ResourceUtil.getId(context, "delete_account_confirm")).setOnClickListener(new DeleteAccountClickListener(this));
    }
}
