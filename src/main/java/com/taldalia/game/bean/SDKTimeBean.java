/*
 * A reply whose data payload holds two ints, num and duration. Both read as 0 when the reply
 * leaves them out.
 */
package com.taldalia.game.bean;

public class SDKTimeBean extends BaseInfo {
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
