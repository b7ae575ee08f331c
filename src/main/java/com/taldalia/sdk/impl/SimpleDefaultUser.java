/*
 * Placeholder login channel whose construction and most calls only show a developer toast on the
 * SDK's stored context and then return at once. No method uses the Context passed to it. Most
 * query-style methods return empty strings. The three channel getters instead read their values
 * from the SDK singleton, and showAccountCenter and isSupportMethod always answer true.
 * extEventFunc and userExtraMethodEntrance write an error-level log line, and extEventFunc does
 * only that.
 */
package com.taldalia.sdk.impl;

import android.content.Context;

import com.taldalia.sdk.IUser;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONObject;

/**
 * 默认登录实现类，各方法只弹出开发提示或返回默认值
 */
public class SimpleDefaultUser implements IUser {
    public SimpleDefaultUser(){
        // The toast is wrapped so that any exception from reaching the SDK singleton or its
        // context is printed rather than thrown, and construction completes anyway.
        try {
            SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "登录渠道sdk初始化方法成功，请检查初始是否正确！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "登录方法调用成功，请检查登录参数是否正确！");
    }

    @Override
    public void loginCustom(String ext) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "游客登录方法调用成功，请检查登录参数是否正确！");
    }

    @Override
    public void switchLogin() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "切换账号方法调用成功，请检查切换逻辑是否正常！");
    }

    @Override
    public boolean showAccountCenter() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "展示个人中心方法调用成功，请检查个人中心展示是否正常！");
        // Reports success to the caller although only the toast is shown.
        return true;
    }

    @Override
    public void logout() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "登出方法调用成功，请检查登出是否正常！");
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // data must not be null, because its type is read to build the toast text.
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "额外数据提交方法调用成功，扩展类型为type=" + data.getDataType());
    }

    @Override
    public void extEventFunc(String extJson) {
        // Only an error-level log line is written; no toast is shown and the JSON is not read.
        TaldaLiaLog.e("SimpleDefaultUser extEventFunc() ");
    }

    @Override
    public String getADParams(Context context) {
        // Returns an empty string rather than null, whatever context is given.
        return "";
    }

    @Override
    public String parameterObtainInterface(Context context, int type, String jsonString) {
        // Returns an empty string for every type and JSON input; neither argument is read.
        return "";
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers true for any name, including null, so every method is reported as available.
        return true;
    }

    @Override
    public void exit() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser exit()");
    }

    @Override
    public void realNameRegister() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "实名认证方法调用成功，请检查实名认证窗口展示是否正常！");
    }

    @Override
    public void queryAntiAddiction() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser queryAntiAddiction()");
    }

    @Override
    public void postGiftCode(String code) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser postGiftCode(String code)");
    }

    @Override
    public void queryProducts() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser loginCustom()");
    }

    @Override
    public void userExtraMethodEntrance(int interfaceType) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用扩展方法成功，扩展方法类型为：" + interfaceType);
        // Besides the toast, the same type is also written through the error-level log.
        TaldaLiaLog.e("SimpleDefaultUser userExtraMethodEntrance(int InterfaceType) InterfaceType=" + interfaceType);
    }

    @Override
    public void SpecialPrivilegeDetection(int permissionType) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser SpecialPrivilegeDetection(int PermissionType)");
    }

    @Override
    public void queryAge(int uid) {
        // The uid is only echoed in the toast text; no lookup takes place.
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用年龄查询接口成功，查询的Uid为：" + uid);
    }

    @Override
    public void queryBindPhone(int uid) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用绑定手机号查询接口成功，查询的Uid为：" + uid);

    }

    @Override
    public String getSubChannel(Context mContext) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用获取子渠道号方法成功！");

        // Concatenation with an empty string turns the value from the SDK singleton into text, for
        // example a sub-channel id of 12 becomes "12".
        return "" + TaldaLiaSDK.getInstance().getSubChannelId();
    }

    @Override
    public String getCurrChannel(Context mContext) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用获取当前渠道号方法成功！");

        // Same conversion as getSubChannel, applied to the current channel id.
        return "" + TaldaLiaSDK.getInstance().getCurrChannelId();
    }

    @Override
    public String getChannelDealer(Context mContext) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用获取当前渠道商名称方法成功！");

        // Returns the dealer name from the SDK singleton in text form after the toast.
        return "" + TaldaLiaSDK.getInstance().getChannelDealer();
    }

    @Override
    public void realName() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用实名认证接口成功！");
    }


    @Override
    public String querySwitchStatus(JSONObject jsonObject) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser querySwitchStatus(JSONObject json)");

        // Returns an empty string whatever the JSON holds; the argument is not read.
        return "";
    }

    @Override
    public void scanningFunction(Context context, String scanningExtensions) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser scanningFunction(Context context, String extensionData)");
    }

    @Override
    public void extendedFunctionInterface(Context context, int type, String extendedFunctionData) {
        // Only the toast is shown; the type code and the data are not read.
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser extendedFunctionInterface(Context context, int code,String extension)");
    }
}
