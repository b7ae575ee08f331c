/*
 * Holds the log-collection switch, which starts in the closed state.
 */
package com.taldalia.sdk.log.common;

public class Config {
    public static String logCollectState = Constant.LOG_STATE_CLOSED;// 日志收集开关状态
}
