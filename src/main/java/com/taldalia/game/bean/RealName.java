/*
 * A real-name reply whose data payload holds an age, card ID, card name and real-name flag.
 * Neither the payload nor its fields have getters, so readers see only the inherited code and
 * message through methods.
 */
package com.taldalia.game.bean;

public class RealName extends BaseInfo {
    private DataBean data;
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int age;
        public void setAge(int age) { this.age = age; }
        private String card_id;
        public void setCard_id(String card_id) { this.card_id = card_id; }
        private String card_name;
        public void setCard_name(String card_name) { this.card_name = card_name; }
        private boolean is_real;
        public void setIs_real(boolean is_real) { this.is_real = is_real; }
    }
}
