package com.sy.log.common;

/**
 * Passed to HttpWebApi.initWebConfiguration during init to choose the reporting target.
 */
public enum EnvironmentNum {
    //开发环境
    DEV,
    //国内环境
    DOMESTIC_PRODUCE,
    //国外环境
    OVERSEA_PRODUCE
}
