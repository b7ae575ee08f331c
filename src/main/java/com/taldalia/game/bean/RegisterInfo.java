/*
 * A registration reply whose data payload holds a captcha value, with setters only.
 */
package com.taldalia.game.bean;

public class RegisterInfo extends BaseInfo {
    private DataBean data;
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String captcha;
        public void setCaptcha(String captcha) { this.captcha = captcha; }
    }
}
