/*
 * Singleton that keeps at most one Dialog and shows a text message in it over an activity.
 * showDialog reuses the dialog while it belongs to the same activity, otherwise dismisses it and
 * builds a new one. It then inflates a fresh layout, sets the message, and sizes the window to
 * full width with a height that depends on the SCREEN_ORIENTATION value from the SDK channel info.
 * dismissDialog closes the dialog and clears it, so the next show builds a new one.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldalia.sdk.TaldaLiaSDK;
import com.fendavel.tools.utils.util.ResourceUtil;

public class AlterDialogUtils {
    private static AlterDialogUtils dialogUtils = null;
    private Dialog dialog;

    private AlterDialogUtils() {
    }

    /**
     * Double-checked locking creates the single instance lazily on first use.
     */
    public static AlterDialogUtils getInstance() {
        if (dialogUtils == null) {
            synchronized (AlterDialogUtils.class) {
                if (dialogUtils == null) {
                    dialogUtils = new AlterDialogUtils();
                }
            }
        }
        return dialogUtils;
    }

    /**
     * 显示弹窗的方法
     */
    public void showDialog(Activity activity, String content) {

        try {
            // A null or finishing activity cannot host a dialog, so nothing is shown.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The dialog is bound to the activity it was built with, so another activity (the
            // first may be gone) gets a new one in place of the old.
            if (dialog == null || dialog.getOwnerActivity() != activity) {
                dismissDialog();
                dialog = new Dialog(activity, ResourceUtil.getStyleId(activity,"Theme_AppCompat_Dialog"));
                dialog.setOwnerActivity(activity);
            }
            Window window = dialog.getWindow();
            // The content view is inflated again on each call and replaces the previous one, so
            // repeated calls never stack messages.
            View view = View.inflate(activity, ResourceUtil.getLayoutId(activity,"taldalia_alter_dialog"), null);
            TextView message = view.findViewById(ResourceUtil.getId(activity,"dialog_message"));
            message.setText(content);
            dialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            dialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(activity,"taldalia_whiteBackground"));
            dialog.setCanceledOnTouchOutside(true);

            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // For example, a 1920 px tall portrait screen gives a height of 480 px, and a 1080 px
            // landscape screen gives 432 px.
            int height = outMetrics.heightPixels;

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            String screenOrentation = TaldaLiaSDK.getInstance().getChannelInfo().getString("SCREEN_ORIENTATION");
            if (screenOrentation != null && screenOrentation.equals("LANDSCAPE")) {
                layoutParams.height = (int) (height * 0.4);
            } else {
                layoutParams.height = (int) (height * 0.25);
            }

            // Width already matches the parent, so anchoring at top left fixes the dialog to the
            // top of the screen.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            window.setAttributes(layoutParams);

            dialog.show();
        } catch (Exception e) {
            // Any exception is printed and swallowed, and no dialog is shown.
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        try {
            if (dialog != null) {
                // Clearing the field forces showDialog to build a new dialog next time; errors
                // from dismiss are silently ignored.
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }
}
