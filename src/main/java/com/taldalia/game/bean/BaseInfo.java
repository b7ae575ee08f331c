/*
 * The status code and text that every reply bean inherits; subclasses add their own payload beside
 * them.
 */
package com.taldalia.game.bean;

/** The code and message every LeLan server reply carries. */
public class BaseInfo {
    /**
     * The code is a primitive, so a reply without a code reads as 0, not null.
     */
    private int code;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    private String message;
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
