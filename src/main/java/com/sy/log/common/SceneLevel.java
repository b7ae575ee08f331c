/*
 * Lists the scenes a log can belong to. Each scene carries a Chinese display label, which getValue
 * returns.
 */
package com.sy.log.common;

/**
 *  场景级别
 */
public enum  SceneLevel {
    /**
     * 初始化
     */
    INIT("初始化"),

    /**
     * 渠道登录
     */
    CHANNELLOGIN("渠道登录"),

    /**
     * 融合登录
     */
    RHLOGIN("融合登录"),

    /**
     * 支付
     */
    PAY("支付"),

    /**
     * 数据上报
     */
    UPLOAD("数据上报"),

    /**
     * 配置获取
     */
    CONFIGURATION("配置获取");

    private String value;
    SceneLevel(String _value){
        value = _value;
    }

    public String getValue(){
        return value;
    }
}
