/*
 * A password-reset reply whose data payload holds the password string; getData is null if no data
 * was set.
 */
package com.taldalia.game.bean;

public class ResetPwdInfo extends BaseInfo {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String password;
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
    }
}
