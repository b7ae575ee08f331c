/*
 * A verification reply whose data payload holds an age, a real-name flag and a surplus_cnt count.
 * Values that were never set read as 0 or false, so a reply without data fields looks unverified.
 */
package com.taldalia.game.bean;

public class AuthenticationInfo extends BaseInfo {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * The payload sits under data; if the reply has no data, getData returns null, so callers must
     * check it.
     */
    public static class DataBean {
        private int age;
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        private boolean is_real;
        public boolean isIs_real() { return is_real; }
        public void setIs_real(boolean is_real) { this.is_real = is_real; }
        private int surplus_cnt;
        public int getSurplus_cnt() { return surplus_cnt; }
        public void setSurplus_cnt(int surplus_cnt) { this.surplus_cnt = surplus_cnt; }
    }
}
