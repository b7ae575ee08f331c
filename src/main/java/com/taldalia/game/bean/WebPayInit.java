/*
 * A web-pay init reply whose data payload holds pay_type as a string; getData is null if no data
 * was set.
 */
package com.taldalia.game.bean;

public class WebPayInit extends BaseInfo {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String pay_type;
        public String getPay_type() { return pay_type; }
        public void setPay_type(String pay_type) { this.pay_type = pay_type; }
    }
}
