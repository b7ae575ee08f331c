/*
 * Holds the shared integer codes the SDK uses: plugin types 1 to 8, switch-login-domain modes 1 to
 * 4, and event codes 991000 to 991011 for reports such as token retrieval, privacy prompts and
 * moves between foreground and background. The groups reuse small numbers, so PLUGIN_TYPE_USER and
 * SWITCH_LOGIN_DOMAIN_GET are both 1, and a value should be compared only with constants from its
 * own group.
 */
package com.taldalia.sdk.base;

public class Constants {
	public static final int PLUGIN_TYPE_USER = 1;
	public static final int PLUGIN_TYPE_PAY = 2;
	public static final int PLUGIN_TYPE_PUSH = 3;
	public static final int PLUGIN_TYPE_SHARE = 4;
	public static final int PLUGIN_TYPE_ANALYTICS = 5;
	public static final int PLUGIN_TYPE_DOWNLOAD = 6;
	public static final int PLUGIN_TYPE_EXTRAAD = 7;
	public static final int PLUGIN_TYPE_PUBLISHER = 8;
	public static final int SWITCH_LOGIN_DOMAIN_GET = 1;
	public static final int SWITCH_LOGIN_DOMAIN_POST = 2;
	public static final int SWITCH_LOGIN_DOMAIN_SPARE_GET = 3;
	public static final int SWITCH_LOGIN_DOMAIN_SPARE_POST = 4;
	// 获取token错误
	public static final int EVENT_GET_UTOKEN_ERROR = 991000;
	// 获取token
	public static final int EVENT_GET_UTOKEN = 991001;
	// 游戏上报
	public static final int EVENT_GAME_REPORT = 991002;
	//上报游戏的在线和退出的时间
	public static final int EVENT_GAME_TIME_REPORT = 991003;
	//用户同意隐私政策，上报
	public static final int EVENT_PRIVACY_AGREED = 991004;
	//获取设备信息成功
	public static final int EVENT_GET_DEVICE_STR = 991005;
	//初始化成功
	public static final int EVENT_ACTIVE_SUCCESS = 991006;
	//第一次隐私促弹
	public static final int EVENT_PRIVACY_FIRST_POPUP = 991007;
	//第二次隐私再次促使点击操作
	public static final int EVENT_PRIVACY_SECOND_DISAGREED = 991008;
	//应用进入后台操作
	public static final int EVENT_APP_SWITCH_BACKGROUND = 991009;
	//应用回到前台
	public static final int EVENT_APP_SWITCH_ONRESUME = 991010;
	//应用切屏
	public static final int EVENT_APP_SCREEN_SWITCH = 991011;
}
