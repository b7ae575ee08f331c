/*
 * Uploads a log file to the check-file endpoint with signed form fields, either on the calling
 * thread through uploadFile or in the background through UploadTask, which reports to a
 * ResultListener. uploadFile reads app id, task id and app key from the pack info JSON, builds
 * appID, taskID and ts, signs their encoded form and posts them with the file through
 * UploadHttpUtil.post. Any failure becomes an empty reply, which UploadTask reports as a failed
 * upload.
 */
package com.taldalia.sdk.log.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.extension.plugin.utils.URLSortAndEncode;
import com.taldalia.sdk.log.LogUtils;
import com.taldalia.sdk.log.listener.ResultListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// multipart/form-data格式
public class UploadProxy {
    private static final String TAG = String.format("GameSdk_%s", "UploadProxy");
    static final String UPLOAD_LOG_URL = "https://sdk-manager.example/api/check/uploadCheckFile";

    /**
     * Run it with the file path as the first argument; doInBackground runs off the main thread,
     * and onPostExecute runs on it and calls listener exactly once.
     */
    public static class UploadTask extends AsyncTask<String, Void, String> {

        ResultListener listener;

        public UploadTask(ResultListener listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first argument is used; any further ones are ignored.
            String filePath = strings[0];
            return uploadFile(LogUtils.getInstance().getApplication(), filePath);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "Upload result: " + result);

            // success is a flag: 1 means the reply parsed with code 0. optInt gives
            // 0 when "code" is absent, so such a reply also counts as success. An empty or
            // non-JSON reply counts as failure.
            int success = 0;
            try {
                JSONObject json = new JSONObject(result);
                int code = json.optInt("code");
                if (code == 0) {
                    success = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                success = 0;
            }
            if (success != 0) {
                listener.onResult(ResultListener.SUCCESS, "上传成功", null);
            } else {
                listener.onResult(ResultListener.FAILED, "上传失败: \"" + result + "\"", null);
            }
        }

    }

    /**
     * @param context  上下文(用于调用原生方法计算签名)
     * @param filePath 文件路径
     * @return 服务器返回内容, 失败时为空串
     */
    public static String uploadFile(Context context, String filePath) {
        try {
            File file = new File(filePath);
            // A missing file returns "" without touching the network.
            if (!file.exists()) {
                Log.e(TAG, "file not exists: " + filePath);
                return "";
            }

            Map<String, String> params = new HashMap<>();
            final JSONObject packObj = new JSONObject(LogUtils.getInstance().getPackInfoJson());
            params.put("appID", packObj.optString("rh_app_id"));
            params.put("taskID", packObj.optString("rh_task_id"));
            // ts is in milliseconds, so every call signs a different string.
            params.put("ts", String.valueOf(System.currentTimeMillis()));
            String encodeStr = URLSortAndEncode.encrypt(params);
            // Only the string that is signed gets %2A turned back into a literal *; the posted
            // params keep their raw values.
            if (encodeStr.contains("%2A")) {
                encodeStr = encodeStr.replace("%2A", "*");
            }

            // The final sign is the lowercase SHA-1 of encodeStr followed by what
            // NativeUtils.hfuLfj returns for rh_app_key.
            String sign = NativeUtils.hfuLfj(context, packObj.optString("rh_app_key"));
            sign = NativeUtils.sha1Encrypt(context, encodeStr + sign).toLowerCase();
            // sign goes into params only after encodeStr is built, so it is not part of the text
            // it signs.
            params.put("sign", sign);
            Log.d(TAG, "encodeStr: " + encodeStr);
            Log.d(TAG, "sign: " + sign);

            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("file", file);
            return UploadHttpUtil.post(UPLOAD_LOG_URL, params, fileMap);
        } catch (IOException | JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

}
