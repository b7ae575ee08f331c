/*
 * Defines the integer event codes the SDK funnel uses, grouped by stage: app launch with privacy
 * and permission prompts in the 1000 and 2000 range, login screens and flows in the 3000 range,
 * SDK and role login success at 4000 and 5000, dialogs such as real-name checks and phone binding
 * in the 6000 range, and negative codes for crash, foreground, background and exit. Many sub-steps
 * take their parent's code plus a tens offset, and permission outcomes add a units digit. Besides
 * the constants it holds mutable static state: the version string, an init flag, a final-state
 * code and an account value for the background switch.
 */
package com.taldalia.sdkfunnel;

/**
 * SDK 漏斗code管理类
 */
public class TaldaLiaFunnelCode {

    //SDK版本号
    public static String sdkVerCode = "1.0.2";
    //SDK 是否进行初始化
    public static boolean isInit = false;

    //应用生命周期
    public static final int SDK_FUNNEL_APP_LAUCH=1000;//app启动
    public static final int SDK_FUNNEL_POP_PROTOCOL=2000;//弹出隐私协议弹窗
    public static final int SDK_FUNNEL_AGREE_PROTOCOL=2100;//同意隐私协议
    public static final int SDK_FUNNEL_DISAGREE_PROTOCOL=2200;//不同意隐私协议
    /**
     * Sits under the agree-protocol code: 2100 + 10 = 2110, and its outcomes add 1 for agree
     * (2111) and 2 for refuse (2112).
     */
    public static final int SDK_FUNNEL_REQUEST_DEVICE_PERMISSION=2110;//请求设备权限
    public static final int SDK_FUNNEL_AGREE_DEVICE_PERMISSION=2111;//同意权限
    public static final int SDK_FUNNEL_DISAGREE_DEVICE_PERMISSION=2112;//取消（拒绝）权限
    /**
     * File storage follows the same pattern with a +20 offset: 2100 + 20 = 2120, then 2121 and
     * 2122.
     */
    public static final int SDK_FUNNEL_REQUEST_FILE_PERMISSION=2120;//请求文件存储权限
    public static final int SDK_FUNNEL_AGREE_FILE_PERMISSION=2121;//同意权限
    public static final int SDK_FUNNEL_DISAGREE_FILE_PERMISSION=2122;//取消（拒绝）权限
    /**
     * 3000 opens the login block, and every login sub-page code below lies between 3100 and 3600.
     */
    public static final int SDK_FUNNEL_LOGIN_ALL=3000;//登录入口

    //前后台切换、闪退与退出
    public static final int SDK_FUNNEL_CRASH=-2;//SDK接入app闪退
    /**
     * The negative codes -1 to -5 lie outside every positive stage range, so they cannot clash
     * with step codes.
     */
    public static final int SDK_FUNNEL_SWITCH_FOREGROUD=-5;//切换到前台
    public static final int SDK_FUNNEL_EXIT_GAME_SWITCH_BACKGROUD=-1;//切到后台退出游戏
    public static final int SDK_FUNNEL_EXIT_GAME=-3;//直接点击退出游戏
    public static final int SDK_FUNNEL_OTHER_EVENT=-4;//其他事件预留


    //sdk 各环节对应code定义
    public static final int SDK_FUNNEL_LOGIN_PAGE= 3200;//sdk加载登录页
    public static final int SDK_FUNNEL_LOGIN_PAGE_OTHER_LOGIN_WAYS = 3210;//点击其他登录方式
    public static final int SDK_FUNNEL_LOGIN_PAGE_LOGIN = 3220;//点击登录
    public static final int SDK_FUNNEL_LOGIN_PAGE_HELP = 3230;//点击帮助
    public static final int SDK_FUNNEL_LOGIN_PAGE_ACCOUNT_LIST = 3240;//点击账号列表
    //账号登陆相关code
    public static final int  SDK_FUNNEL_LOGIN_ACCOUNT = 3300;//点击账号登录
    public static final int  SDK_FUNNEL_LOGIN_ACCOUNT_AGREE_PROTOCOL = 3310;//勾选协议
    public static final int  SDK_FUNNEL_LOGIN_ACCOUNT_RECOVER_PASSWORD = 3320;//点击找回密码
    //快速登陆相关code
    public static final int SDK_FUNNEL_ONE_KEY_LOGIN = 3600;//一键登录
    //手机号登陆相关code
    public static final int  SDK_FUNNEL_PHONE_LOGIN = 3400;//手机号码页 tab页点击
    public static final int  SDK_FUNNEL_PHONE_LOGIN_INPUT_ACCOUNT = 3410;//输入手机号码
    public static final int  SDK_FUNNEL_PHONE_LOGIN_VERIFICATION_CODE = 3420;//点击获取验证码
    public static final int  SDK_FUNNEL_PHONE_LOGIN_AGREE_PROTOCOL = 3430;// 勾选协议
    public static final int  SDK_FUNNEL_PHONE_LOGIN_CLICK_LOGIN = 3440;//点击登录
    public static final int  SDK_FUNNEL_RECOVER_PASSWORD = 3500;//忘记密码
    /**
     * Declared before 3510, but only the value matters; the recover-password step codes are 3510,
     * 3520 and 3530 under 3500.
     */
    public static final int  SDK_FUNNEL_RECOVER_PASSWORD_QUICK_LOGIN = 3520;//点击快速登陆
    public static final int  SDK_FUNNEL_RECOVER_PASSWORD_VERIFICATION_CODE = 3510;//输入验证码
    public static final int  SDK_FUNNEL_RECOVER_PASSWORD_RETURN = 3530;//返回
    //自动登陆相关
    public static final int  SDK_FUNNEL_AUTO_LOGIN = 3100;//自动登录页
    public static final int  SDK_FUNNEL_AUTO_LOGIN_SWITCH_ACCOUNT = 3110;//切换账号
    public static final int  SDK_FUNNEL_AUTO_LOGIN_ENTRY_GAME = 3120;//进入游戏

    //SDK登录成功漏斗code
    public static final int SDK_FUNNEL_SDK_LOGIN_SUCCESS=4000;

    //SDK 角色CP登录成功漏斗code
    public static final int SDK_FUNNEL_RH_LOGIN_SUCCESS=5000;

    //SDK弹窗信息
    public static final int SDK_FUNNEL_DIALOG_INFO=6000;



    //实名认证
    public static final int  SDK_FUNNEL_REAL_NAME = 6100;//实名认证弹窗时上报

    public static final int  SDK_FUNNEL_REAL_NAME_SUCCESS = 6110;//实名认证成功上报
    public static final int  SDK_FUNNEL_REAL_NAME_EXIT = 6120;//实名认证退出上报
    public static final int  SDK_FUNNEL_REAL_NAME_FAIL = 6130;//实名认证失败上报


    //电话号码绑定
    public static final int  SDK_FUNNEL_PHONE_BIND = 6200;//电话号码绑定弹窗时上报
    public static final int  SDK_FUNNEL_PHONE_BIND_VERIFICATION_CODE = 6210;//电话号码绑定验证码获取时候
    public static final int  SDK_FUNNEL_PHONE_BING_SUCCESS = 6220;//电话号码绑定成功
    public static final int  SDK_FUNNEL_PHONE_BIND_FAIL= 6230;//电话号码绑定失败



    //漏斗终态code
    public static int SDK_FUNNEL_FINAL_STATES=10000;

    //切到后台时的账号状态
    public static int switchBackgroudAccount=0;

}
