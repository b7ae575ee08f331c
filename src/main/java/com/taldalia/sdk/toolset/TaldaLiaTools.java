/*
 * Gives the host one shared entry point for picking an image from the gallery or taking a photo,
 * and forwards each call to the GalleryUtils singleton. The host activity must pass its
 * onActivityResult and onRequestPermissionsResult callbacks through here, or no listener is ever
 * called.
 */
package com.taldalia.sdk.toolset;

import android.content.Intent;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.toolset.utils.GalleryUtils;

public class TaldaLiaTools {

    private static final String TAG = "TaldaLiaTools";
    /**
     * Result codes handed to listeners: 0 goes to onSuccessResult, and any other value goes to
     * onFailResult.
     */
    public static final int CODE_RESULT_SUCCESS = 0;
    public static final int CODE_RESULT_FAIL = 1;
    /**
     * Each flow uses its request code for both its activity request and its permission request.
     */
    public static final int CODE_FUNCTION_GET_PICTURE = 1001;
    public static final int CODE_FUNCTION_TAKE_PHOTO = 1002;

    private static TaldaLiaTools instance;

    public static TaldaLiaTools getInstance() {
        if (instance == null) {
            synchronized (TaldaLiaTools.class) {
                if (instance == null) {
                    instance = new TaldaLiaTools();
                }
            }
        }
        return instance;
    }

    /**
     * 获取相册
     */
    public void pickFromGallery(ResultListener listener) {
        GalleryUtils.getInstance().checkPermissionAndOpenGallery(listener);
    }

    public void takePhoto(ResultListener listener) {
        GalleryUtils.getInstance().checkPermissionAndTakePhoto(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GalleryUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GalleryUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
