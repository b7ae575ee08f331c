/*
 * Close-button handler for SystemMaintenanceDialog. It dismisses the dialog held by the exit
 * listener and shows the system-update toast in that listener's context.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;

public final class SystemMaintainClickListener implements View.OnClickListener {
    public final SystemMaintenanceDialog dialog;

    public SystemMaintainClickListener(SystemMaintenanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Requires setOnExitListener to have been called with a LeLanSDK.MaintainExitListener; its
        // dialog and context fields drive the dismissal and the toast.
        LeLanSDK.MaintainExitListener listener = (LeLanSDK.MaintainExitListener)this.dialog.exitListener;
        listener.dialog.dismiss();
        Context context = listener.context;
        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_system_update"));
    }
}
