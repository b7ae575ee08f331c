/*
 * Forwards account operations to a user plugin that PluginFactory resolves in init(), substituting
 * SimpleDefaultUser when none is configured. The operations include login, account switching,
 * logout, the account center, age and phone queries, gift codes, product queries, channel lookups
 * and extension calls. Each forwarding method first checks for a missing plugin, which can only
 * happen before init(). In that case void methods return and string methods give an empty string.
 * submitExtraData and extEventFunc also feed analytics or the event handler, and the three
 * permission callbacks have empty bodies.
 */
package com.taldalia.sdk.plugin;

import android.content.Context;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IUser;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.analytics.UDAgent;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.impl.SimpleDefaultUser;

import org.json.JSONObject;

/**
 * 代理执行用户数据操作类
 */
public class TaldaLiaUser {

    /**
     * 缓存用户插件实例
     */
    private IUser userPlugin;

    private TaldaLiaUser(){

    }

    public static TaldaLiaUser getInstance() {
        if (instance == null) {
            instance = new TaldaLiaUser();
        }
        return instance;
    }

    private static TaldaLiaUser instance = null;

    /**
     * SDK根据config配置得到最终用户的实例化类
     */
    public void init() {
        // A null from the factory is replaced by the standalone default, so once init() has run
        // the forwarding methods always reach some plugin.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);
        if (userPlugin == null)
        {
            //未加入SDK，默认使用简单的单机登陆
            userPlugin = new SimpleDefaultUser();
        }
    }

    /**
     * 单例模式获取得到的用户插件类
     * @return 用户插件实例
     */
    public IUser getUserPluginInstance(){
        // The cached plugin is returned as is, so it is null before init() and otherwise is either
        // the configured plugin or the SimpleDefaultUser fallback.
        return userPlugin;
    }

    /**
     * 判断是否支持该接口
     * @param methodName 接口方法名称
     * @return true: 支持，反之，不支持
     */
    public boolean isSupport(String methodName){
        if (userPlugin == null){
            return false;
        }
        return userPlugin.isSupportMethod(methodName);
    }

    /**
     * 登录接口
     */
    public void login() {
        if (userPlugin == null) {
            return;
        }
        // login() and most methods after it return nothing, so any result of the operation has to
        // reach the caller outside these methods.
        userPlugin.login();
    }

    /**
     * 自定义登录接口
     */
    public void login( String customString) {
        if (userPlugin == null) {
            return;
        }
        // The string overload goes to loginCustom rather than login, which passes caller-supplied
        // data to the plugin's login.
        userPlugin.loginCustom(customString);
    }

    public void realName(){
        if(userPlugin==null){
            return;
        }
        userPlugin.realName();
    }

    /**
     * 切换登录接口
     */
    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }



    /*显示用户中心*/
    public void showAccountCenter(){
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    /**
     * 登出接口
     */
    public void logout() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    /**
     * 提交数据接口（如：角色等级上升时，需要上传数据）
     */
    @Deprecated
    public void submitExtraData(UserExtraData userExtraData) {
        if (userPlugin == null) {
            return;
        }

        // Analytics gets the data before the plugin does, and only when TaldaLia analytics is
        // enabled. Without a plugin, neither step runs.
        if(TaldaLiaSDK.getInstance().isUseTaldaLiaAnalytics()){
            UDAgent.getInstance().submitUserInfo(TaldaLiaSDK.getInstance().getContext(), userExtraData);
        }

        userPlugin.submitExtraData(userExtraData);
    }

    /**
     * 额外功能接口方法  用于特殊情形下的接口方法扩展
     * @param params 信息内容
     */
    public void extEventFunc(String params){
        //先记录到统计事件中
        EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), Constants.EVENT_GAME_REPORT, true, params, null);
        // The event is recorded before the plugin check, so it is logged even when no plugin
        // exists; params reaches both the event handler and the plugin unchanged.
        if (userPlugin == null) {
            return;
        }
        userPlugin.extEventFunc(params);
    }

    /**
     * 用户功能方法入口
     * @param function 功能ID
     */
    public void userExtraMethodEntrance(int function){
        if (userPlugin == null) {
            return;
        }
        userPlugin.userExtraMethodEntrance(function);
    }


    /**
     * 查询实名认证接口
     */
    public void queryAge(int ageRange){

        if(userPlugin==null){
            return;
        }
        // The age range, and the query type in queryBindPhone below, are passed on as raw ints
        // with no range check here.
        userPlugin.queryAge(ageRange);
    }
    
    /*聚合功能 查询开关接口*/
    public String querySwitchStatus(JSONObject object){
        if(userPlugin==null){
            return "";
        }
        // Only a missing plugin maps to the empty string; whatever the plugin returns, including
        // null, reaches the caller unchanged.
        return userPlugin.querySwitchStatus(object);
    }


    /*查询绑定手机号*/
    public void queryBindPhone(int queryType){

        if(userPlugin==null){
            return;
        }
        userPlugin.queryBindPhone(queryType);
    }

    /**
     * 获取子渠道
     * @param context 上下文参数
     * @return 子渠道号
     */
    public String getSubChannel(Context context){
        // All three channel getters use this pattern: an empty string stands for "no plugin", so
        // callers cannot tell it apart from a plugin that reports an empty channel.
        return userPlugin == null ?"": userPlugin.getSubChannel(context);
    }

    /**
     * 获取游戏当前渠道
     * @param context 上下文参数
     * @return 渠道号
     */
    public String getCurrChannel(Context context){
        return  userPlugin == null ? "":userPlugin.getCurrChannel(context);
    }

    /**
     * 获取渠道商id
     * @param context 上下文参数
     * @return 渠道商appId
     */
    public String getChannelDealer(Context context){
        return userPlugin == null ?"": userPlugin.getChannelDealer(context);
    }


    /**
     * 退出游戏接口
     */
    public void exit() {

        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }

    /*GIFTCODE*/
    public void postGiftCode(String giftcode){
        if (userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(giftcode);
    }

    /**
     * 查询商品列表
     */
    public void queryProducts(){
        if (this.userPlugin == null){
            return;
        }
        this.userPlugin.queryProducts();
    }

    /**
     * 扫描二维码
     * @param context 上下文
     * @param function  扩展参数
     */
    public void scanningFunction(Context context, String function){
        if (userPlugin == null) {
            return;
        }
        // The context comes from the caller here, unlike the analytics and event paths above,
        // which take the SDK's own context.
        userPlugin.scanningFunction(context, function);
    }

    /**
     * 扩展功能接口
     * @param context 上下文
     * @param function 功能ID
     * @param params  扩展参数
     */
    public void extendedFunctionInterface( Context context, int function,String params){
        if (userPlugin == null) {
            return;
        }
        userPlugin.extendedFunctionInterface(context,function,params);
    }


    /**
     *获取各种参数
     */
    public String parameterObtainInterface( Context context, int function,String params){
        if (userPlugin == null) {
            return "";
        }
        // Unlike the void extension method above, this one returns the plugin's value, or an empty
        // string when no plugin is loaded.
        return  userPlugin.parameterObtainInterface(context,function,params);
    }


    /**
     * 检查权限
     */
    public void checkPermissions(Context context, String[] allPermissions) {
    }

    /**
     * 获取登录渠道信息
     */
    @Deprecated
    public String getADParams(Context context){
        if (userPlugin == null) {
            return "";
        }
        // This method is deprecated but still forwards to the plugin, and it returns an empty
        // string when no plugin is loaded.
        return userPlugin.getADParams(context);
    }

    /**
     * 被拒绝了需要游戏自己调用的权限
     * @param deniedPermissions 被拒绝的权限
     */
    public void onDeniedPermissions(String[] deniedPermissions) {

    }

    /**
     * 所有被允许的需要游戏自己调用的权限
     * @param allPermissions 被允许的权限
     */
    public void onGrantedPermissions(String[] allPermissions) {

    }
}
