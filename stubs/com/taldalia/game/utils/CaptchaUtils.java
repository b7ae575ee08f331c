// Stand-in for the outside slide-captcha service (not here): a plain dialog that a person confirms.
// Confirming answers with a fresh ticket and random string in the shape the caller parses
// (SlideCodeBean: ticket, randstr); cancelling answers a failure.
package com.taldalia.game.utils;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.UUID;

public class CaptchaUtils {
    private static final CaptchaUtils instance = new CaptchaUtils();

    public interface OnSlideVerify {
        void onSuccess(String json);

        void onFail(String msg);
    }

    public static CaptchaUtils getInstance() {
        return instance;
    }

    public void showCaptcha(Activity activity, OnSlideVerify listener) {
        new AlertDialog.Builder(activity)
                .setTitle("滑动验证")
                .setCancelable(false)
                .setPositiveButton("验证", (d, w) -> listener.onSuccess("{\"ticket\":\"" + UUID.randomUUID()
                        + "\",\"randstr\":\"" + Long.toHexString(System.nanoTime()) + "\"}"))
                .setNegativeButton("取消", (d, w) -> listener.onFail("验证取消"))
                .show();
    }
}
