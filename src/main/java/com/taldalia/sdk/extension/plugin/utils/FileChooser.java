/*
 * Starts a camera or picker activity for an image or video and reports the resulting Uri through a
 * ValueCallback. showFileChooser builds the intent from the mime prefix and the capture flag, then
 * launches it through ActResultRequest on the held Activity. Cancelling gives null, a photo
 * capture gives the file the camera was told to write, and anything else gives the returned data
 * Uri.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.taldalia.sdk.extension.plugin.activityresult.ActResultRequest;

import java.io.File;

/**
 * 选择或拍摄图片/视频，结果经 ActResultRequest 取回
 */
public class FileChooser {

    public interface ValueCallback {
        void onReceiveValue(Uri uri);

        void onError(Throwable e);
    }

    private Activity mActivity;
    /**
     * In milliseconds; zero or less means no limit is passed to the camera.
     */
    private int mDurationLimit;

    public FileChooser(Activity activity) {
        this.mActivity = activity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * @param durationLimit 录像时长上限，毫秒
     */
    public void setDurationLimit(int durationLimit) {
        this.mDurationLimit = durationLimit;
    }

    /**
     * @param mimePrefix "image/" 或 "video/"
     * @param capture    "true" 拍摄，否则从相册选择
     */
    public void showFileChooser(final ValueCallback callback, String mimePrefix, String capture) {
        Intent intent;
        File output = null;
        boolean isImage = "image/".equals(mimePrefix);
        if ("true".equals(capture)) {
            intent = new Intent(isImage ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
            if (isImage) {
                File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // A new timestamped file in the app's external pictures directory for each
                // capture.
                output = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
                // From Android N a file Uri cannot be handed to another app, so a FileProvider Uri
                // is used whose authority is the package name plus ".sdk.fileprovider"; a provider
                // with that authority must be declared.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".sdk.fileprovider", output)
                        : Uri.fromFile(output);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else if (mDurationLimit > 0) {
                // The extra is in seconds, so 15500 ms gives 15, and any limit under 1000 gives 0.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mDurationLimit / 1000);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimePrefix + "*");
        }
        // Final copy for the anonymous callback; it is null for video capture and for picking.
        final File captureFile = output;
        new ActResultRequest(mActivity).startForResult(intent, new ActResultRequest.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onReceiveValue(null);
                } else if (captureFile != null) {
                    // For a photo capture the result data is ignored, and the file's Uri is built
                    // directly.
                    callback.onReceiveValue(Uri.fromFile(captureFile));
                } else {
                    callback.onReceiveValue(data == null ? null : data.getData());
                }
            }

            @Override
            public void onError(Throwable t) {
                callback.onError(t);
            }
        });
    }
}
