/*
 * Click handler on the change-password screen that builds a new ContactServiceDialog with the
 * activity's context and shows it, creating a fresh dialog on every click.
 */
package app.ui.handlers;

import android.view.View;

import app.dialog.ContactServiceDialog;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/** 修改密码 - 显示对话框 */
public final class ModifyPasswordDialogListener implements View.OnClickListener {
    private final ModifyPasswordActivity activity;

    public ModifyPasswordDialogListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new ContactServiceDialog(activity.context).show();
    }
}
