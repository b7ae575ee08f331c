/*
 * Lets an activity pick or capture an image or video and returns a file path through
 * MediaCallback. On Android M and later it first checks the camera permission for capture, or the
 * read-storage permission for picking. If that permission is missing, it requests it and returns
 * without opening the chooser or calling the callback, so the caller must try again after the
 * grant. One static FileChooser is reused across calls. The URI it returns is turned into a path
 * by FileUtils, and videos that are too short are rejected.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * 拍照、录像
 */
public class MediaHelper {
    /**
     * Created on the first call, which is also the only time its duration limit is set; later
     * calls just swap in the new activity.
     */
    private static FileChooser fileChooser;

    public interface MediaCallback{
        void onSucceed(String path);
        void onFail(String des);
    }

    /**
     * A mediaType of 0 selects "image/" and any other value selects "video/". The minimum-duration
     * check runs only when mediaType is exactly 1, so for example 2 picks video with no length
     * check. isCapture is passed on as the string "true" or "false".
     */
    public static void tryGetMedia(final Activity activity, final int mediaType, final boolean isCapture, final MediaCallback callback) {
        String mimePrefix = "image/";
        if (mediaType != 0) {
            mimePrefix = "video/";
        }
        String capture = "false";
        if (isCapture) {
            capture = "true";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 0; the permission result is not handled here, and callback is
                    // left uncalled.
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    return;
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity != null && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return;
                }
            }
        }

        if(fileChooser == null){
            fileChooser = new FileChooser(activity);
            // 60 * 1000 = 60000, applied only when the chooser is first created.
            fileChooser.setDurationLimit(60*1000);
        }else{
            fileChooser.setActivity(activity);
        }
        fileChooser.showFileChooser(new FileChooser.ValueCallback() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A null URI returns silently, calling neither onSucceed nor onFail.
                if (uri == null) {
                    return;
                }
                String path = FileUtils.getPath(activity, uri);
                if (path == null) {
                    Toast.makeText(activity, "获取文件失败！", Toast.LENGTH_SHORT).show();
                    callback.onFail("获取文件失败！");
                    return;
                }
                if (mediaType == 1) {
                    long duration = FileUtils.getVideoDuration(activity, uri);
                    // Rejects durations under 5 * 1000 = 5000; for example, a value of 4200 fails
                    // with "拍摄时间过短！".
                    if (duration < 5 * 1000) {
                        Toast.makeText(activity, "视频时长至少需要5秒的视频噢！", Toast.LENGTH_SHORT).show();
                        callback.onFail("拍摄时间过短！");
                        return;
                    }
                }
                callback.onSucceed(path);
            }
            @Override
            public void onError(Throwable e) {
                callback.onFail(e.toString());
            }
        }, mimePrefix, capture);
        // The chooser has handed the activity on (weakly held), so the static one lets it go.
        fileChooser.setActivity(null);
    }
}
