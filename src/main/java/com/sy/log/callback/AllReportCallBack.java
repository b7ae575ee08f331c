/*
 * Receives the response text on success or the error text on failure.
 */
package com.sy.log.callback;

public interface AllReportCallBack {

    void successful(String response);

    void fail(String error);
}
