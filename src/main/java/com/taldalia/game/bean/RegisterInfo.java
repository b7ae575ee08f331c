package com.taldalia.game.bean;

public class RegisterInfo {
    private int code;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    private String message;
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String captcha;
        public String getCaptcha() { return captcha; }
        public void setCaptcha(String captcha) { this.captcha = captcha; }
    }
}
