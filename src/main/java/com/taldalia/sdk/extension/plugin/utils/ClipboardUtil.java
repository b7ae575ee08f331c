/*
 * Writes and reads plain text on the system clipboard, turning any failure into false or an empty
 * string.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板读写
 */
public class ClipboardUtil {

    public static boolean write(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the whole primary clip with a single plain-text item.
            cm.setPrimaryClip(ClipData.newPlainText("Label", text));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 剪切板为空或读取失败时返回 ""
     */
    public static String read(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return "";
            }
            // Only the first item is read; coerceToText also turns non-text items into text.
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
