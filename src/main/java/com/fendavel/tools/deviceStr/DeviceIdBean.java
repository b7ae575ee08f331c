/*
 * Holds the device-id reply. Its field names follow the JSON keys, and data stays null when the
 * reply has no data object.
 */
package com.fendavel.tools.deviceStr;

/**
 * Reply of the device-id request: {"code":0,"msg":"","data":{"server_dev_str":"..."}}.
 */
public class DeviceIdBean {
    /**
     * Starts at -1, so a bean that is never given a code reads as a failure.
     */
    private int code = -1;
    private String msg;
    private Data data;

    public static class Data {
        private String server_dev_str;

        public String getServer_dev_str() {
            return server_dev_str;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints null for server_dev_str when data is absent, instead of throwing.
        return "DeviceIdBean{code=" + code + ", msg=" + msg + ", server_dev_str=" + (data == null ? null : data.server_dev_str) + "}";
    }
}
