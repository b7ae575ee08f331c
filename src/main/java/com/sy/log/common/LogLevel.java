/*
 * Enumerates report log categories, each with a fixed Chinese label that getValue returns.
 */
package com.sy.log.common;

/**
 * 日志类型
 */
public enum LogLevel {
    HTTP_RESPONESE_NORMAL("接口正常响应"),
    HTTP_RESPONSE_ERROR("接口响应异常"),
    EXCEPTION("请求异常");

    private String value;
    LogLevel(String _value){
        value = _value;
    }

    public String getValue(){
        return value;
    }
}
