/*
 * An anti-addiction reply whose data payload holds an age; the age reads 0 if it was never set.
 */
package com.taldalia.game.bean;

public class Antiaddiction extends BaseInfo {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int age;
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
    }
}
