package com.taldalia.sdk.log.common;

public class Constant {
    public static final String LOG_TAG_FORMAT_SUFFIX = "%s_9976";
    public static final String LOG_TAG_FORMAT_PREFIX = "TaldaLia_%s";
    /**
     * Tags take the prefix form, e.g. "TaldaLia_LogLineDBDao".
     */
    public static final String LOG_TAG_FORMAT = LOG_TAG_FORMAT_PREFIX;
    public static final String LOG_STATE_CLOSED = "closed";// 日志收集 不收集日志
    public static final String LOG_STATE_COLLECT = "collecting";// 日志收集 开始收集日志
}
