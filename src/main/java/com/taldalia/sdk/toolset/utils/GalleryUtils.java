/*
 * Runs the gallery-pick and camera-capture flows on the SDK's current activity and reports the
 * chosen image path to a ResultListener. Each flow stores its listener, checks runtime
 * permissions, and then either starts an activity for result or asks for permissions. A permission
 * answer comes back through onRequestPermissionsResult, which restarts the flow. The activity
 * result comes back through onActivityResult, which resolves a path and calls the listener. The
 * camera flow keeps its output URI or file path in fields between takePhoto and onActivityResult,
 * so a second capture started before the first returns overwrites them.
 */
package com.taldalia.sdk.toolset.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.toolset.TaldaLiaTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GalleryUtils {

    private static final String TAG = "GalleryUtils";

    private static GalleryUtils instance;

    /**
     * Fixed per instance: on Q and later the photo goes to a MediaStore row, and earlier it goes
     * to an app-specific file.
     */
    private final boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Set at the start of each request and kept afterwards; a later request replaces it, so only
     * the most recent listener hears results.
     */
    private ResultListener mGalleryListener;

    private ResultListener mCameraListener;

    /**
     * Output target of the current capture. onActivityResult needs it again, either to read the
     * path on Q and later or to delete the empty row on cancel.
     */
    private Uri mCameraUri;

    /**
     * Set only on the pre-Q path, where it is the path reported on success.
     */
    private String mCameraImagePath;

    public static GalleryUtils getInstance() {
        if (instance == null) {
            // Locks the same class monitor as TaldaLiaTools.getInstance.
            synchronized (TaldaLiaTools.class) {
                if (instance == null) {
                    instance = new GalleryUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Below M, storage access is granted at install, so the gallery opens at once. On M and later,
     * a missing READ_EXTERNAL_STORAGE grant starts a permission request with code 1001, and the
     * flow resumes in onRequestPermissionsResult.
     */
    public void checkPermissionAndOpenGallery(ResultListener listener) {
        Log.d("TaldaLiaSDK", "checkPermissionAndOpenGallery......");
        mGalleryListener = listener;
        Activity activity = TaldaLiaSDK.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readStoragePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readStoragePermission == PackageManager.PERMISSION_GRANTED) {
                openGallery(activity);
            } else {
                activity.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, TaldaLiaTools.CODE_FUNCTION_GET_PICTURE);

            }
        } else {
            openGallery(activity);
        }
    }

    /**
     * Read storage, write storage and camera must all be granted; if any one is missing, all three
     * are requested together under code 1002.
     */
    public void checkPermissionAndTakePhoto(ResultListener listener) {
        mCameraListener = listener;
        Activity activity = TaldaLiaSDK.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readStoragePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = activity.checkSelfPermission(Manifest.permission.CAMERA);
            if (readStoragePermission == PackageManager.PERMISSION_GRANTED && writeStoragePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
                takePhoto(activity);
            } else {
                activity.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, TaldaLiaTools.CODE_FUNCTION_TAKE_PHOTO);
            }
        } else {
            takePhoto(activity);
        }
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // resolveActivity returns null when no installed app handles the pick, and the listener
        // then gets a failure instead of startActivityForResult throwing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, TaldaLiaTools.CODE_FUNCTION_GET_PICTURE);
        } else {
            handleGalleryResult(TaldaLiaTools.CODE_RESULT_FAIL, "没有找到可以处理该 Intent 的应用程序");
        }
    }


    public void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Picks the output URI by platform: a new MediaStore row on Q and later, a
            // FileProvider content URI on N through P, and a plain file URI before N.
            Uri takePictureUri;
            if (isAndroidQ) {
                takePictureUri = createImageUri(activity);
            } else {
                File opImage = createImageFile(activity);
                if (opImage != null) {
                    mCameraImagePath = opImage.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The authority is the package name plus .sdk.fileprovider, so the host
                        // manifest must declare a FileProvider with exactly that authority.
                        takePictureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sdk.fileprovider", opImage);
                    } else {
                        takePictureUri = Uri.fromFile(opImage);
                    }
                } else {
                    takePictureUri = null;
                }
            }
            mCameraUri = takePictureUri;
            // When no URI could be made, the camera is not started and the listener is told of
            // the failure.
            if (takePictureUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
                // Lets the camera app write the photo into the content URI it is handed.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, TaldaLiaTools.CODE_FUNCTION_TAKE_PHOTO);
            } else {
                handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "No image file");
            }
        } else {
            handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "No camera");
        }
    }

    /**
     * Returns null when there is no intent, no URI or no cursor. An empty cursor makes getString
     * throw, and onActivityResult turns that into a failure; the cursor is closed either way.
     */
    public String getSelectedImagePath(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        Uri selectedImage = data.getData();
        if (selectedImage == null) {
            return null;
        }
        // The DATA column holds the file system path of the image row.
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor == null) {
             return null;
        }
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts an empty image row and returns its content URI, using external storage when it is
     * mounted and internal storage otherwise. insert can return null, which takePhoto reports as
     * No image file.
     */
    private Uri createImageUri(Activity activity) {
        //拍摄的照片所存储的位置
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //如果有SD卡
            return activity.getContentResolver().
                    insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            //没有SD卡
            return activity.getContentResolver()
                    .insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    private File createImageFile(Activity activity) {
        try {
            //利用系统当前时间生成一个文件路径，避免文件名称相同
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String fileName = df.format(new Date());
            // getExternalFilesDir can return null when external storage is unavailable; the
            // resulting exception is caught below and yields null.
            File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!storageDir.exists()) {
                //判断目录是否存在，不存在则需要创建
                storageDir.mkdir();
            }
            //创建生成的图片文件
            File image = new File(storageDir, fileName);
            // A file is returned only when the storage holding it is mounted; otherwise null makes
            // takePhoto report No image file.
            String state = EnvironmentCompat.getStorageState(image);
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return null;
            } else {
                return image;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Results are dropped when no gallery listener has been set. Success code 0 goes to
     * onSuccessResult and every other code goes to onFailResult.
     */
    public void handleGalleryResult(int resultCode, String content) {
        if (mGalleryListener == null) return;
        if (resultCode == TaldaLiaTools.CODE_RESULT_SUCCESS) {
            mGalleryListener.onSuccessResult(resultCode, content);
        } else {
            mGalleryListener.onFailResult(resultCode, content);
        }
    }

    /**
     * Same dispatch as handleGalleryResult, for the camera listener.
     */
    public void handleCameraResult(int resultCode, String content) {
        if (mCameraListener == null) return;
        if (resultCode == TaldaLiaTools.CODE_RESULT_SUCCESS) {
            mCameraListener.onSuccessResult(resultCode, content);
        } else {
            mCameraListener.onFailResult(resultCode, content);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TaldaLiaLog.d("GalleryUtils onActivityResult: " + requestCode);
        try {
            // The gallery branch ignores resultCode: a pick that returns no intent or no URI gives
            // a null path, and the listener hears Cancel by user.
            if (requestCode == TaldaLiaTools.CODE_FUNCTION_GET_PICTURE) {
                String imagePath = getSelectedImagePath(TaldaLiaSDK.getInstance().getContext(), data);
                if (imagePath != null) {
                    Log.d("GalleryUtils", "onActivityResult gallery imagePath: " + imagePath);
                    handleGalleryResult(TaldaLiaTools.CODE_RESULT_SUCCESS, imagePath);
                } else {
                    handleGalleryResult(TaldaLiaTools.CODE_RESULT_FAIL, "Cancel by user");
                }
            } else if (requestCode == TaldaLiaTools.CODE_FUNCTION_TAKE_PHOTO) {
                // Only RESULT_OK counts as success. The camera writes to the URI given in
                // EXTRA_OUTPUT, so data is not read here.
                if (resultCode == Activity.RESULT_OK) {
                    if (isAndroidQ) {
                        // On Q and later this reports the file path that MediaStore holds for the
                        // image row, read the same way as a gallery pick.
                        handleCameraResult(TaldaLiaTools.CODE_RESULT_SUCCESS, getSelectedImagePath(TaldaLiaSDK.getInstance().getContext(), new Intent().setData(mCameraUri)));
                    } else {
                        // Before Q, the path saved in takePhoto when the file was created is
                        // reported.
                        handleCameraResult(TaldaLiaTools.CODE_RESULT_SUCCESS, mCameraImagePath);
                    }
                } else {
                    // On Q and later the empty image row made for the photo is removed again.
                    if (isAndroidQ && mCameraUri != null) {
                        TaldaLiaSDK.getInstance().getContext().getContentResolver().delete(mCameraUri, null, null);
                    }
                    handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "Cancel by user");
                }
            }
        } catch (Exception e) {
            // Any exception, such as an empty cursor, is turned into a failure for the
            // matching listener. Other request codes are ignored.
            e.printStackTrace();
            if (requestCode == TaldaLiaTools.CODE_FUNCTION_GET_PICTURE) {
                handleGalleryResult(TaldaLiaTools.CODE_RESULT_FAIL, "onActivityResult data error");
            } else if (requestCode == TaldaLiaTools.CODE_FUNCTION_TAKE_PHOTO) {
                handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "onActivityResult data error");
            }
        }
    }

    /**
     * A permission answer counts as granted only when every entry in grantResults is
     * PERMISSION_GRANTED; an empty array leaves allGranted true.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean allGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (requestCode == TaldaLiaTools.CODE_FUNCTION_GET_PICTURE) {
            if (allGranted) {
                // Restarts the flow at openGallery or takePhoto rather than at the permission
                // check, so the stored listener stays in place; other request codes are ignored.
                openGallery(TaldaLiaSDK.getInstance().getContext());
            } else {
                handleGalleryResult(TaldaLiaTools.CODE_RESULT_FAIL, "Permissions not grand by user");
            }
        } else if (requestCode == TaldaLiaTools.CODE_FUNCTION_TAKE_PHOTO) {
            if (allGranted) {
                takePhoto(TaldaLiaSDK.getInstance().getContext());
            } else {
                handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "Permissions not grand by user");
            }
        }
    }

}
