/*
 * Path helpers that check whether a file exists and delete regular files.
 */
package com.taldalia.sdk.log.utils;

import java.io.File;

public class FileUtils {

    /**
     * Any exception, for example a null path, gives false.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Directories give false; true means delete() was called, whatever it returned.
        if (file.isFile() && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

}
