/*
 * One saved account entry: ID, user type, token, name and password. AccountLogin reads a list of
 * these from shared preferences, fills its fields from name and password, and deletes entries by
 * account_id. Unlike the reply beans, it does not extend BaseInfo.
 */
package com.taldalia.game.bean;

public class SelectPhone {
    private String account_id;
    public String getAccount_id() { return account_id; }
    public void setAccount_id(String account_id) { this.account_id = account_id; }
    private String user_type;
    public String getUser_type() { return user_type; }
    public void setUser_type(String user_type) { this.user_type = user_type; }
    private String token;
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    private String password;
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
