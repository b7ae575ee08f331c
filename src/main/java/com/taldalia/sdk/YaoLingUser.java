/*
 * Implements the IUser interface by delegating account actions (login, switch, logout, exit, role
 * data, age query) to the YaoLingSDK singleton, and answers some queries itself with channel ids,
 * fixed values or empty results. Constructing it runs YaoLingSDK.finishInitSDK with the channel
 * info, so it must be created before any other call. extendedFunctionInterface first offers each
 * request to the plugins, then handles the store-jump and customer-service function codes.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.oding.gamesdk.api.OUniApi;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;

import org.json.JSONObject;

public class YaoLingUser implements IUser {
    private String TAG = "YaoLingUser";

    /**
     * Any exception from initialization is printed and swallowed, so construction always succeeds
     * even if the SDK was not fully set up; the activity argument is not used.
     */
    public YaoLingUser(Activity context) {
        try {
            YaoLingSDK.getInstance().finishInitSDK(TaldaLiaSDK.getInstance().getChannelInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isSupportMethod answers true only for these six names, so callers may treat other interface
     * methods here as unsupported even where they do something.
     */
    private String[] supportedMethods = new String[]{"login", "switchLogin", "logout", "exit", "getCurrChannel", "getSubChannel"};

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void SpecialPrivilegeDetection(int type) {

    }

    @Override
    public String getADParams(Context context) {
        return "";
    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void loginCustom(String token) {

    }

    /**
     * Returns a fixed dealer string regardless of the context.
     */
    @Override
    public String getChannelDealer(Context context) {
        return "xiaomi";
    }

    @Override
    public void queryProducts() {

    }

    /**
     * Always returns null; callers must handle a null status.
     */
    @Override
    public String querySwitchStatus(JSONObject jsonObject) {
        return null;
    }

    @Override
    public void exit() {
        Log.d(TAG, "YaoLingUser.exit()");
        YaoLingSDK.getInstance().exit();
    }

    @Override
    public void login() {
        YaoLingSDK.getInstance().login();
    }

    @Override
    public void userExtraMethodEntrance(int func) {

    }

    @Override
    public void logout() {
        Log.d(TAG, "YaoLingUser.logout()");
        YaoLingSDK.getInstance().logout();
    }

    /**
     * Reports success even though showUserCenter only logs.
     */
    @Override
    public boolean showAccountCenter() {
        YaoLingSDK.getInstance().showUserCenter();
        return true;
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        YaoLingSDK.getInstance().submitGameData(userExtraData);
    }

    @Override
    public void extEventFunc(String jsonStr) {
        YaoLingSDK.getInstance().extEventFunc(jsonStr);
    }

    @Override
    public void switchLogin() {
        YaoLingSDK.getInstance().switchLogin();
    }

    @Override
    public String getCurrChannel(Context context) {
        return "" + TaldaLiaSDK.getInstance().getCurrChannelId();
    }

    @Override
    public String getSubChannel(Context context) {
        return "" + TaldaLiaSDK.getInstance().getSubChannelId();
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void realName() {
        TaldaLiaLog.d("YaoLingUser.realName()...");
        YaoLingSDK.getInstance().realName();
    }

    @Override
    public void queryAge(int uid) {
        TaldaLiaLog.d("YaoLingUser.sdkQueryAge()...");
        YaoLingSDK.getInstance().queryAge(uid);
    }

    @Override
    public void queryBindPhone(int queryType) {
    }

    @Override
    public void scanningFunction(Context context, String param) {
        TaldaLiaLog.d("scanningFunction "+param);
    }

    /**
     * Codes 8, 1141022 and 1022 are answered through onExtendedFunctionInterfaceResult with the
     * same code; any other code not taken by a plugin gets no result.
     */
    @Override
    public void extendedFunctionInterface(Context context, int type, String payload) {
        TaldaLiaLog.d("LeLanUser.extendedFunctionInterface() code="+type+" msg="+payload);
        // A plugin that reports it handled the type ends the call here, so plugins take precedence
        // over the switch below.
        if (TaldaLiaPlugins.getInstance().handleExtendedFunction(context, type, payload)) return;
        switch (type) {
            // Opens the store page for this app's own package in the market app named by storePackage,
            // and reports the outcome under type 8.
            case 8:
                String packageName = TaldaLiaSDK.getInstance().getContext().getPackageName();
                String storePackage = "com.xiaomi.market";
                TaldaLiaExtraPlugin.jumpToStore(TaldaLiaSDK.getInstance().getContext(), packageName, storePackage, new ResultListener() {
                    @Override
                    public void onSuccessResult(int code, String msg) {
                        TaldaLiaLog.d("jumpToStore.onSuccess: code="+code+" msg="+msg);
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8,true,msg);
                    }
                    @Override
                    public void onFailResult(int code, String msg) {
                        TaldaLiaLog.d("jumpToStore.onFail: code="+code+" msg="+msg);
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8,false,msg);
                    }
                });

                break;
            // Reports whether OUniApi supports function 107 as the success flag, with an empty
            // message.
            case 1141022:
                // 查询是否支持客服功能
                Log.d(TAG, "1141022 查询是否支持客服功能");
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1141022, OUniApi.isFunctionSupported(107), "");
                break;
            // Calls OUniApi function 107 and reports its returned string with success always true,
            // whatever that string holds.
            case 1022:
                // 调用客服功能
                Log.d(TAG, "1022 调用客服功能");
                String urlJson = OUniApi.callFunction(TaldaLiaSDK.getInstance().getContext(), 107);
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1022, true, urlJson);
                break;

        }
    }

    /**
     * Always returns null for every type.
     */
    @Override
    public String parameterObtainInterface(Context context, int type, String params) {
        return null;
    }

}
