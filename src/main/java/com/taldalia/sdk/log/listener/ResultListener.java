/*
 * Async result callback: code is SUCCESS or FAILED, plus a message and optional data.
 */
package com.taldalia.sdk.log.listener;

public interface ResultListener {
    int SUCCESS = 0;
    int FAILED = 1;

    void onResult(int code, String msg, Object data);
}
