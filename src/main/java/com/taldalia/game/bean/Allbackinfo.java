package com.taldalia.game.bean;

public class Allbackinfo {
    private int code;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    private String message;
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
