/*
 * Callback pair that reports either the device string from the server or a failure code with a
 * message.
 */
package com.fendavel.tools.deviceStr;

/**
 * Result of the server dev str request.
 */
public interface IDevStrListener {
    void onSuccess(String serverDevStr);

    void onFailed(int code, String msg);
}
