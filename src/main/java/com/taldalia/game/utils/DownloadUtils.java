/*
 * Downloads a file over HTTP on a fresh thread and reports the result on the main thread through
 * DownloadListener. download stores the app's files directory in the shared dir field, which
 * getFileName then uses, so its path is meaningful only after a download call; before one, dir is
 * null and the path is just the bare name. Each URL is saved under its last path segment, so two
 * URLs ending in the same name write to the same file.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载更新包 */
public class DownloadUtils {
    private static final DownloadUtils instance = new DownloadUtils();
    private File dir;

    public interface DownloadListener {
        void downStop();

        void downSuccess();
    }

    public static DownloadUtils getInstance() {
        return instance;
    }

    /** The local path a download of that URL (or file name) is saved to. */
    public String getFileName(String url) {
        // For "files/v2/game.apk" this keeps "game.apk" and places it inside dir.
        return new File(dir, url.substring(url.lastIndexOf('/') + 1)).getPath();
    }

    public void download(Context context, final String url, final DownloadListener listener) {
        dir = context.getFilesDir();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200, or any exception, leaves ok false, which ends in
                    // downStop.
                    if (conn.getResponseCode() == 200) {
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(getFileName(url))) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                            }
                        }
                        ok = true;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    LeLanLog.e("download " + url + " failed: " + e);
                }
                final boolean success = ok;
                // Both callbacks are posted to the main looper, so the listener may touch views
                // directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.downSuccess();
                        } else {
                            listener.downStop();
                        }
                    }
                });
            }
        }).start();
    }
}
