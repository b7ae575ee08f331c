/*
 * Opens the system installer for the APK at path as a new task, taking the content URI from a
 * provider whose authority is the package name plus ".sdk.fileprovider", which must match a
 * provider declared in the manifest.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/** 安装下载好的 APK */
public class InstallUtil {
    private final Activity activity;
    private final String path;

    public InstallUtil(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public void install() {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sdk.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
