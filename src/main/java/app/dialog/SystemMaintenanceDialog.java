/*
 * Shows the system-maintenance notice at 80% of the screen width, with the brief from SDK init
 * info or a network-error text. Both the close layout and the back key dismiss the dialog held by
 * the exit listener and show a system-update toast. Both rely on the exit listener set through
 * setOnExitListener, which must be a LeLanSDK.MaintainExitListener before either is used.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;

public final class SystemMaintenanceDialog extends Dialog {
    public RelativeLayout closeLayout;
    public String brief;
    public TextView timeText;
    public SystemMaintenanceDialog.OnExitListener exitListener;
    public final Activity activity;

    /**
     * The context is cast to Activity, so the caller must pass an Activity; the activity supplies
     * the inflater, resources and display width.
     */
    public SystemMaintenanceDialog(Context context) {
        super(context);
        this.activity = (Activity)context;
    }

    @Override
    public final void onBackPressed() {
        // The default back handling runs first, then the listener's dialog is dismissed and the
        // toast is shown, the same as the close-button path.
        super.onBackPressed();
        LeLanSDK.MaintainExitListener listener = (LeLanSDK.MaintainExitListener)exitListener;
        listener.dialog.dismiss();
        Context context = listener.context;
        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_system_update"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The background and no-title feature are set before super.onCreate and setContentView,
        // since requestFeature fails once content exists.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(activity, "lelangf_system_maintain_activity"), null));
        Window window = this.getWindow();
        // The dialog takes 80% of the screen width
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // The width is taken from the default display; for example, a 1080 px wide screen gives
        // (int)(1080 * 0.8) = 864 px.
        attributes.width = (int)(this.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8D);
        window.setAttributes(attributes);
        this.timeText = (TextView)this.findViewById(ResourceUtil.getId(this.activity, "vindicate_time"));
        this.closeLayout = (RelativeLayout)this.findViewById(ResourceUtil.getId(this.activity, "system_closerl"));
        Boolean result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        // With a failed init the brief stays null and the network-error string is shown in its
        // place.
        if (result) {
            this.brief = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMainTainBrief();
            Log.e("SystemmaintenancDialog", "initview: " + this.brief);
            this.timeText.setText(this.brief);
        } else {
            this.timeText.setText(LanguageUtil.showString(this.activity, "lelangf_net_error"));
        }

        this.closeLayout.setOnClickListener(new SystemMaintainClickListener(this));
    }

    public void setOnExitListener(SystemMaintenanceDialog.OnExitListener listener) {
        this.exitListener = listener;
    }

    /**
     * Declares no methods; callers cast it to LeLanSDK.MaintainExitListener to reach the dialog
     * and context.
     */
    public interface OnExitListener {
    }
}
