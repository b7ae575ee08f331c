/*
 * Eager singleton that owns at most one upload progress dialog at a time.
 */
package com.taldalia.sdk.log.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog shown while the collected log is uploaded.
 */
public class DialogHelper {
    private static final DialogHelper instance = new DialogHelper();
    private ProgressDialog dialog;

    public static DialogHelper getInstance() {
        return instance;
    }

    public void showProgressDialog(Activity activity) {
        // Dismisses any earlier dialog first, so repeated calls never stack dialogs.
        cancelProgressDialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("日志上传中...");
        // Not cancelable, so the back key cannot hide it; only cancelProgressDialog closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void cancelProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always starts fresh.
        dialog = null;
    }
}
