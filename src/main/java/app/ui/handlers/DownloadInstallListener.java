/*
 * Handles download events for an update file: on success it clears the notification with id 3,
 * installs the file and closes the progress screen, while a stop is ignored.
 */
package app.ui.handlers;

import com.taldalia.game.ui.activity.UprdateProgressActivity;
import com.taldalia.game.utils.DownloadUtils;
import com.taldalia.game.utils.InstallUtil;

public final class DownloadInstallListener implements DownloadUtils.DownloadListener {
    public final UprdateProgressActivity activity;
    public final String fileName;

    public DownloadInstallListener(UprdateProgressActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void downStop() {
    }

    @Override
    public final void downSuccess() {
        this.activity.notifier.cleanNotification(3);
        // The install path comes from DownloadUtils by the name given at construction, and the
        // InstallUtil is kept on the activity.
        this.activity.installUtil = new InstallUtil(this.activity, DownloadUtils.getInstance().getFileName(this.fileName));
        this.activity.installUtil.install();
        this.activity.finish();
    }
}
