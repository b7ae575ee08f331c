/*
 * A phone-binding reply whose data payload holds the bound phone number.
 */
package com.taldalia.game.bean;

public class Bindphone extends BaseInfo {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * If data was never set, getData returns null, so check it before reading the number.
     */
    public static class DataBean {
        private String phone_number;
        public String getPhone_number() { return phone_number; }
        public void setPhone_number(String phone_number) { this.phone_number = phone_number; }
    }
}
