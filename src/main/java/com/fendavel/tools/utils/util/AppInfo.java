package com.fendavel.tools.utils.util;

/**
 * The same installed-app record as com.sy.log.bean.AppInfo.
 */
public class AppInfo extends com.sy.log.bean.AppInfo {
}
