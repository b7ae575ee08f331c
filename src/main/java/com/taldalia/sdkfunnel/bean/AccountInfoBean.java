/*
 * Holds the logged-in user's id and name, set once by the constructor.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * 用户登陆信息 accountInfoBean
 */
public class AccountInfoBean {
    private String userId;
    private String userName;

    public AccountInfoBean(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
