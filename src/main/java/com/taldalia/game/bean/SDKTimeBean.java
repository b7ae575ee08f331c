package com.taldalia.game.bean;

public class SDKTimeBean {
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
        private int num;
        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
        private int duration;
        public int getDuration() { return duration; }
        public void setDuration(int duration) { this.duration = duration; }
    }
}
