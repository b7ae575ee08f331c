/*
 * Opens the update progress screen once storage write permission is held, and otherwise asks for
 * storage access instead.
 */
package app.ui.handlers;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.game.ui.activity.UprdateProgressActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class UpdatePermissionClickListener implements View.OnClickListener {
    public final UpdateActivity activity;

    public UpdatePermissionClickListener(final UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Without write storage access, write and read are requested
        // under code 7219, and the progress screen is not opened on this click.
        if (ActivityCompat.checkSelfPermission(this.activity.context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The user's answer arrives through the activity's permission result callback with
            // request code 7219, so that callback must match this code.
            ActivityCompat.requestPermissions(this.activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" }, 7219);
        }
        else {
            // With permission held, the update screen is left through the finishing jump helper.
            StartActivityUtil.activityJumpAndFinish(this.activity, UprdateProgressActivity.class);
        }
    }
}
