/*
 * Shows and removes an ongoing progress notification keyed by the caller's id; cleanNotification
 * must get the same id that showProgress was given.
 */
package com.taldalia.game.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** 下载进度通知 */
public class NotificationUtils {
    private final Context context;
    private final NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showProgress(int id, String title) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Required from Android 8.0; creating the same channel id again each call does not
            // fail, and its name may follow the latest title.
            manager.createNotificationChannel(new NotificationChannel("lelangf_download", title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, "lelangf_download");
        } else {
            builder = new Notification.Builder(context);
        }
        // Progress 0 of 0 with indeterminate set draws a moving bar, and ongoing stops the user
        // swiping it away.
        builder.setContentTitle(title).setSmallIcon(android.R.drawable.stat_sys_download).setProgress(0, 0, true).setOngoing(true);
        manager.notify(id, builder.build());
    }

    public void cleanNotification(int id) {
        manager.cancel(id);
    }
}
