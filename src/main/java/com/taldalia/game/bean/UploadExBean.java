/*
 * An upload result that carries its own success flag and message instead of extending BaseInfo;
 * success reads false when it was never set.
 */
package com.taldalia.game.bean;

public class UploadExBean {
    private boolean success;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    private String message;
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
