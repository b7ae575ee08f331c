/*
 * Collects a user id and name through chained setters and turns them into an AccountInfoBean.
 */
package com.taldalia.sdkfunnel.bean;

public class AccountInfoBeanBuilder {

    private String userId;
    private String userName;

    public AccountInfoBeanBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AccountInfoBeanBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }


    /**
     * Fields never set are passed as null.
     */
    public AccountInfoBean createAccountInfoBeanBuilder() {
       return new AccountInfoBean(this.userId, this.userName);
    }
}
