/*
 * Routes ad-platform reports and activity lifecycle calls to an ad-user plugin that PluginFactory
 * resolves in init(). The reports cover login, registration, payment start and completion, and
 * game data; the lifecycle calls cover resume, pause, restart, stop, destroy and permission
 * results. When the plugin is present, init() runs initADConfig() at once, so the ad platform is
 * configured before any report is sent. When it is absent, each forwarding method returns without
 * effect and isSupport answers false. The cached instance and the plugin field are public, so
 * other code can read or replace them directly.
 */
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.IADUser;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.log.TaldaLiaLog;

public class TaldaLiaExtraADUser {

    /**
     * 缓存广告插件实例
     */
    public IADUser extraADPlugin;

    public TaldaLiaExtraADUser(){

    }

    public static TaldaLiaExtraADUser getInstance() {
        if (instance == null) {
            instance = new TaldaLiaExtraADUser();
        }
        return instance;
    }

    public static TaldaLiaExtraADUser instance = null;

    /**
     * SDK根据config配置得到最终的广告插件实例
     */
    public void init() {
        extraADPlugin = (IADUser) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_EXTRAAD);
        if (extraADPlugin == null)
        {
            TaldaLiaLog.e("TaldaLiaExtraADUser init extraADPlugin=null extraADPlugin="+ extraADPlugin);
            //插件未启用
        }
        else
        {
            TaldaLiaLog.e("TaldaLiaExtraADUser init extraADPlugin!=null extraADPlugin="+ extraADPlugin);

            // This runs only when the plugin is non-null, so configuration happens inside init()
            // and needs no separate call; initADConfig() is still public and can be called again.
            initADConfig();
        }
    }

    /**
     * 判断是否支持该接口
     * @param methodName 接口方法名称
     * @return true: 支持，反之，不支持
     */
    public boolean isSupport(String methodName){
        if (extraADPlugin != null)
        {
            // The capability check is delegated by method name. With no plugin the answer is
            // false, so callers can guard optional calls with it.
            return extraADPlugin.isSupportMethod(methodName);
        }
        return false;
    }


    /**
     * 广告平台sdk 初始化接口
     */
    public void initADConfig(){
        TaldaLiaLog.d("TaldaLiaExtraADUser initADConfig extraADPlugin==" + extraADPlugin);
        if (extraADPlugin != null){
            extraADPlugin.initADConfig();
        }
        else{
            //插件未启用
            return;
        }
    }

    /**
     * 登录数据上报接口 登录成功后上报信息
     */

    public void loginDataReport(String params){
        if (extraADPlugin != null){
            // The report payloads are plain strings that pass through unchanged; this class does
            // not build or check them.
            extraADPlugin.loginDataReport(params);
        }
        else{
            //插件未启用
            return;
        }
    }

    /**
     * 注册数据上报接口 注册成功后上报信息
     */

    public void registerDataReport(String params){
        if (extraADPlugin != null){
            extraADPlugin.registerDataReport(params);
        }
        else{
            //插件未启用
            return;
        }
    }

    /**
     * 支付数据上报接口 游戏内支付完成后上报
     */

    public void payDataReoprt(String params){
        if (extraADPlugin != null){
            extraADPlugin.payDataReoprt(params);
        }
        else{
            //插件未启用
            return;
        }
    }


    /** 游戏开始支付时候上传数据
     * @param params 支付数据
     **/
    public void payStartReport(String params) {
        if (extraADPlugin != null){
            extraADPlugin.payStartReport(params);
        }
        else{
            //插件未启用
            return;
        }

    }

    /**
     * 提交数据接口（如：角色等级上升时，需要上传数据）
     */
    public void submitGameData(UserExtraData data){

        if (extraADPlugin != null){
            extraADPlugin.submitGameData(data);
        }
        else{
            //插件未启用
            return;
        }
    }

    /**
     * 额外功能接口方法  用于特殊情形下的接口方法扩展
     * @param function 方法ID
     * @param jsonstr 信息内容
     */
    public void extendedFunctionInterface(int function,String jsonstr){
        // A null JSON string is dropped before the plugin check, so the plugin never receives null
        // here; an empty string still passes through.
        if (jsonstr == null){
            return;
        }
        if (extraADPlugin != null){
            extraADPlugin.extendedFunctionInterface(function,jsonstr);
        }
        else{
            //插件未启用
            return;
        }
    }

    /**
     * 退出游戏接口
     */

    public void exit() {
        // exit() and the lifecycle methods below forward only when they are called; nothing in
        // this class hooks into the activity lifecycle itself.
        if (extraADPlugin != null){
            extraADPlugin.exit();
        }
        else{
            //插件未启用
            return;
        }
    }
    /**
     * 生命周期方法,OnResume
     */
    public void onResume() {
        if (extraADPlugin != null){
            extraADPlugin.onResume();
        }
        else{
            //插件未启用
            return;
        }
    }

    /**
     * 生命周期方法,OnPause
     */
    public void onPause() {
        if (extraADPlugin != null){
            extraADPlugin.onPause();
        }
        else{
            //插件未启用
            return;
        }
    }

    /*生命周期*/
    public void onRestart() {
        if (extraADPlugin != null){
            extraADPlugin.onRestart();
        }
        else{
            return;
        }
    }

    /**
     * 生命周期方法,OnStop
     */
    public void onStop() {
        if (extraADPlugin != null){
            extraADPlugin.onStop();
        }
        else{
            //插件未启用
            return;
        }
    }

    /**
     * 生命周期方法,OnDestory
     */
    public void onDestroy() {
        if (extraADPlugin != null){
            extraADPlugin.onDestroy();
        }
        else{
            return;
        }
    }

    /**
     * 权限管理回调
     *
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (extraADPlugin != null){
            // The request code and both arrays are handed on as received, so the plugin sees the
            // permission names and their results in the same order.
            extraADPlugin.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        else{
            //插件未启用
            return;
        }
    }

}
