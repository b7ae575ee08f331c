/*
 * Small Android helpers: copy text to the clipboard, find the external storage root, and read a
 * text file packed in the app's own APK. Each one turns failure into a plain value, false or "",
 * instead of throwing.
 */
package com.taldalia.sdk.log.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SystemUtils {

    public static boolean copyToClipboard(Context context, String text) {
        try {
            // Any exception thrown while getting the service or setting the clip yields false.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String getExternalStorageDirectory() {
        String sdcardDir = null;
        // Only MEDIA_MOUNTED counts; any other state, such as read-only or removed, gives "".
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdcardExist) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                sdcardDir = file.toString();// sd文件根目录
            }
        }
        return sdcardDir != null ? sdcardDir : "";
    }

    public static String getMetaInfData(Context context, String fileName) {
        ZipFile zipFile = null;
        BufferedReader bufferRead = null;
        StringBuffer result = new StringBuffer();
        // sourceDir is the path of the installed APK, which is opened as a zip.
        String apkFile = context.getApplicationInfo().sourceDir;
        try {
            zipFile = new ZipFile(apkFile);
            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                // The name must match the full entry path exactly, for example "META-INF/foo.txt".
                if (zipEntry.getName().equals(fileName)) {
                    InputStream is = zipFile.getInputStream(zipEntry);
                    bufferRead = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line = "";
                    while ((line = bufferRead.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line file comes back as one
                        // joined string.
                        result.append(line);
                    }
                    bufferRead.close();
                    // The finally block still closes zipFile on this return.
                    return result.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when no entry matches or when reading fails.
        return "";
    }

}
