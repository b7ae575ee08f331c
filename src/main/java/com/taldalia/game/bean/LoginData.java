/*
 * A login reply: the inherited code and message plus a data payload with the account ID, name,
 * token, timestamp, user type, real-name and registration flags, age, bound phone and an RSA-form
 * password. Some payload fields have only setters, so outside this package they are not readable
 * through methods. The class also overrides toString to keep the output short.
 */
package com.taldalia.game.bean;

public class LoginData extends BaseInfo {
    /**
     * Null when the reply carries no data. Callers such as AccountCenter check for that before
     * reading the token.
     */
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Values that were never set read as null, false or 0. For example, is_real reads false and
     * age reads 0 if the reply did not carry them.
     */
    public static class DataBean {
        private String account_id;
        public String getAccount_id() { return account_id; }
        public void setAccount_id(String account_id) { this.account_id = account_id; }
        private boolean is_real;
        public boolean isIs_real() { return is_real; }
        public void setIs_real(boolean is_real) { this.is_real = is_real; }
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        private String phone_number;
        public void setPhone_number(String phone_number) { this.phone_number = phone_number; }
        private String tick;
        public void setTick(String tick) { this.tick = tick; }
        private String ts;
        public String getTs() { return ts; }
        public void setTs(String ts) { this.ts = ts; }
        private String token;
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        private String user_type;
        public String getUser_type() { return user_type; }
        public void setUser_type(String user_type) { this.user_type = user_type; }
        private boolean is_reg_login;
        public void setIs_reg_login(boolean is_reg_login) { this.is_reg_login = is_reg_login; }
        private int is_card;
        public void setIs_card(int is_card) { this.is_card = is_card; }
        /**
         * Holds the password in the form named; exposing it has a getter, unlike phone_number and
         * tick.
         */
        private String password_rsa;
        public String getPassword_rsa() { return password_rsa; }
        public void setPassword_rsa(String password_rsa) { this.password_rsa = password_rsa; }
        private int age;
        public void setAge(int age) { this.age = age; }
        private String bind_phone;
        public String getBind_phone() { return bind_phone; }
        public void setBind_phone(String bind_phone) { this.bind_phone = bind_phone; }
    }

    /**
     * Prints only the code, the message and the account ID from data, so the token and password
     * fields never appear in the string. For example, code 0, message "ok" and account "42" give
     * LoginData{code=0, message=ok, data=42}; when data is null, the account part prints as null.
     */
    @Override
    public String toString() {
        return "LoginData{code=" + getCode() + ", message=" + getMessage() + ", data=" + (data == null ? null : data.getAccount_id()) + "}";
    }
}
