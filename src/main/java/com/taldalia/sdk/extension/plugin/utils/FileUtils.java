/*
 * Resolves a file or content Uri to a filesystem path through the media store, and reads a video's
 * length. getPath returns file Uris directly, decodes document Uris from the external storage and
 * media providers, and queries the data column for other content Uris. getVideoDuration reads the
 * duration metadata. Both return null or 0 instead of throwing.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * uri 转文件路径，无法解析时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // Document ids have the form type:id, so "video:42" splits into "video" and "42".
                // An id without a colon makes split[1] throw, which is caught below and gives
                // null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority) && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                if ("com.android.providers.media.documents".equals(authority)) {
                    // Any type other than video is looked up as an image.
                    Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
                }
                return null;
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri) {
        // Asks only for the DATA column; the first row's value is the path, or null when there are
        // no rows.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            // Closed in finally so the cursor is released even when the column lookup throws.
            cursor.close();
        }
    }

    /**
     * 视频时长，毫秒；读取失败为 0
     */
    public static long getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is milliseconds as text; when it is missing the result is 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // Release is always attempted, and its own errors are ignored so they cannot
                // replace the returned value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
