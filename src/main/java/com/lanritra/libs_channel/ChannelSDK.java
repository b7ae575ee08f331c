/*
 * Adapts the CsdkViewInf channel contract to the ChituPlatform SDK. Host calls for lifecycle,
 * login, logout, pay, exit and role reports are forwarded to ChituPlatform.getInstance(). The
 * SDK's asynchronous answers come back through the one ChituSDKCallBack registered in csdkInit,
 * which relays them to the host's CallBackAll. Login, logout, pay and exit results therefore reach
 * the host only after csdkInit has run. A successful login also fills the timestamp field, which
 * setChannelParams later copies into the channel parameters.
 */
package com.lanritra.libs_channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.chitu350.game.sdk.ChituPayParams;
import com.chitu350.game.sdk.ChituUserExtraData;
import com.chitu350.game.sdk.connect.ChituSDKCallBack;
import com.chitu350.game.sdk.verify.ChituToken;
import com.chitu350.mobile.ChituPlatform;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInf;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends CsdkViewInf {
    private String TAG = "CSDK_Channel";
    /**
     * Set from the token on each successful login and read by setChannelParams; it stays null
     * until the first successful login.
     */
    private String timestamp;
    /**
     * Assigned in csdkInit. The anonymous SDK callback there captures the method parameter of the
     * same name, not this field, so reassigning the field later does not redirect SDK events.
     */
    private CallBackAll callBackAll;

    @Override
    public void csdkAppOnCreate(Application app) {
        Log.e(TAG, app.getClass().getName());

    }

    @Override
    public void csdkOnAppAttachBaseContext(Application app, Context base) {
    }

    @Override
    public void csdkOnAppConfigurationChanged(Application app, Configuration newConfig) {

    }

    /**
     * Stores the host callback, then initialises ChituPlatform on the UI thread with an empty
     * Bundle and one ChituSDKCallBack that receives every later SDK event. An init resultCode of 1
     * counts as success and calls authSuccess; any other code is only logged, and the host gets no
     * callback.
     */
    @Override
    public void csdkInit(Activity activity, CallBackAll callBackAll) {
        this.callBackAll = callBackAll;
        Log.i(TAG, "csdkInit activity=" + activity);
        // runOnUiThread runs the init at once when already on the UI thread and posts it
        // otherwise, so csdkInit can return before the SDK has started initialising.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChituPlatform.getInstance().chituInitSDK(activity, new Bundle(), new ChituSDKCallBack() {
                    @Override
                    public void onInitResult(int resultCode) {
                        if (resultCode == 1) {
                            Log.i(TAG, "init success");
                            callBackAll.authSuccess();
                        } else {
                            Log.i(TAG, "init fail resultCode=" + resultCode);
                        }
                    }

                    @Override
                    public void onLogoutResult(int resultCode) {
                        // Every logout result code is reported to the host as a successful logout.
                        callBackAll.logoutSuccess();

                    }

                    @Override
                    public void onExit() {
                        callBackAll.exit();

                    }

                    @Override
                    public void onLoginResult(ChituToken tokenInfo) {
                        Log.i(TAG, "demo : get token success,  suc : " + tokenInfo.isSuc());

                        // A failed token is only logged, so neither loginSuccess nor any failure
                        // callback follows in that case.
                        if (tokenInfo.isSuc()) {
                            Log.i(TAG, "Token received");
                            Log.i(TAG, "userid : " + tokenInfo.getUserID());
                            // Kept so that setChannelParams can attach the timestamp of the most
                            // recent successful login.
                            timestamp = tokenInfo.getTimestamp();

                            CsdkLoginBean resultLogin = new CsdkLoginBean();
                            resultLogin.setToken(tokenInfo.getToken());
                            resultLogin.setOpenId(tokenInfo.getUserID());
                            //chitu 的userId和openId一致
                            resultLogin.setUserId(tokenInfo.getUserID());

                            callBackAll.loginSuccess(resultLogin);
                        } else {
                            Log.i(TAG, "get Token fail");

                        }
                    }

                    @Override
                    public void onPayResult(int resultCode) {
                        Log.i("chitu ", "pay resultCode=" + resultCode);
                        // Only resultCode 10 is reported, as paySuccess with a fixed message.
                        // Every other code is logged and goes no further.
                        if (resultCode == 10) {
                            callBackAll.paySuccess("支付成功");

                        }
                    }
                });
            }
        });

    }

    @Override
    public void authWechatRestlt(String code, String echoStr, int state) {
    }

    @Override
    public void wechatShareResult(int code) {

    }

    /**
     * Only opens the SDK login flow. The outcome arrives later in onLoginResult of the callback
     * registered in csdkInit, not through actionCallBack.
     */
    @Override
    public void csdkLogin(Activity activity, ActionCallBack actionCallBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChituPlatform.getInstance().chituLogin(activity);
            }
        });
        Log.i(TAG, "csdkLogin");
    }

    @Override
    public void csdkSwitchAccount(Activity activity, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkSwitchAccount");

    }

    /**
     * Calls chituLogout on the caller's thread, unlike login, which is posted to the UI thread.
     * The result reaches the host through onLogoutResult.
     */
    @Override
    public void csdkLogout(Activity activity, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkLogout");
        ChituPlatform.getInstance().chituLogout(activity);
    }

    @Override
    public void loginWechatRestlt(String code, String echoStr, int state) {

    }

    /**
     * Maps the host role_type onto an SDK data type and submits one ChituUserExtraData. The
     * mapping is 1 create to 2, 2 enter to 3, 3 level up to 4 and 4 exit to 5; any other value
     * submits nothing. Server ID, money, guild, power, profession, gender and VIP fields are fixed
     * values for every report.
     */
    @Override
    public void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfoBean, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkUpRoleMsg"); //角色类型区分  1、角色创建  2、角色进入 3、角色升级 4、退出游戏
        Log.i(TAG, "csdkUpRoleMsg type=" + roleInfoBean.getRole_type()); //角色类型区分  1、角色创建  2、角色进入 3、角色升级 4、退出游戏

        int dataType = 2;
        // A null or empty create time becomes 0. Non-numeric text makes Long.parseLong throw
        // NumberFormatException before anything is submitted.
        long roleCreateTime = !TextUtils.isEmpty(roleInfoBean.getRoleCreateTime()) ? Long.parseLong(roleInfoBean.getRoleCreateTime()) : 0;

        ChituUserExtraData chituUserExtraData = new ChituUserExtraData();
        chituUserExtraData.setServerID("1");
        chituUserExtraData.setServerName(roleInfoBean.getServer_name());
        chituUserExtraData.setRoleName(roleInfoBean.getRole_name());
        // Concatenating with an empty string turns the level into text, e.g. level 35 is sent as
        // "35".
        chituUserExtraData.setRoleLevel(roleInfoBean.getRole_level() + "");
        chituUserExtraData.setRoleID(roleInfoBean.getRole_id());
        chituUserExtraData.setMoneyNum("0");
        chituUserExtraData.setRoleCreateTime(roleCreateTime);
        chituUserExtraData.setGuildId("");
        chituUserExtraData.setGuildName("");
        chituUserExtraData.setGuildLevel("0");
        chituUserExtraData.setGuildLeader("");
        chituUserExtraData.setPower(0L);
        chituUserExtraData.setProfessionid(0);
        chituUserExtraData.setProfession("无");
        chituUserExtraData.setGender("无");
        chituUserExtraData.setProfessionroleid(0);
        chituUserExtraData.setProfessionrolename("无");
        chituUserExtraData.setVip(0);
        chituUserExtraData.setExt("ext");

        // The data type is set inside each case before submitting. For example, role_type 3 sets
        // dataType to 4 and calls chituSubmitExtendData once.
        switch (roleInfoBean.getRole_type()) {
            case 1:
                dataType = 2;
                chituUserExtraData.setDataType(dataType);
                ChituPlatform.getInstance().chituSubmitExtendData(activity, chituUserExtraData);
                Log.i(TAG, "csdkUpRoleMsg type= TYPE_CREATE_ROLE");
                break;
            case 2:
                dataType = 3;
                chituUserExtraData.setDataType(dataType);
                ChituPlatform.getInstance().chituSubmitExtendData(activity, chituUserExtraData);
                Log.i(TAG, "csdkUpRoleMsg type= TYPE_ENTER_GAME");
                break;
            case 3:
                dataType = 4;
                chituUserExtraData.setDataType(dataType);
                ChituPlatform.getInstance().chituSubmitExtendData(activity, chituUserExtraData);
                Log.i(TAG, "csdkUpRoleMsg type= TYPE_LEVEL_UP");
                break;
            case 4:
                dataType = 5;
                chituUserExtraData.setDataType(dataType);
                ChituPlatform.getInstance().chituSubmitExtendData(activity, chituUserExtraData);
                break;
            default:
                break;
        }
    }

    /**
     * Builds ChituPayParams from the host order and starts SDK payment. The order id from
     * deepCreateResponse goes into the extension field, and the outcome arrives later in
     * onPayResult.
     */
    @Override
    public void csdkPay(Activity activity, PayOrderInfoBean payOrderInfoBean, DeepCreateResponse deepCreateResponse, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkPay amount:" + payOrderInfoBean.getAmount());
        Log.i(TAG, "csdkPay ord:" + deepCreateResponse.getOrderid());
        ChituPayParams chituPayParams = new ChituPayParams();
        // Buy count and coin count are fixed at 1 for every order.
        chituPayParams.setBuyNum(1);
        chituPayParams.setCoinNum(1);
        chituPayParams.setExtension(deepCreateResponse.getOrderid());
        // The amount is turned into text by string concatenation of whatever getAmount returns; no
        // unit conversion happens here.
        chituPayParams.setPrice(payOrderInfoBean.getAmount() + "");

        chituPayParams.setProductId(payOrderInfoBean.getProductId());
        chituPayParams.setProductName(payOrderInfoBean.getProductName());
        chituPayParams.setProductDesc(payOrderInfoBean.getProductDesc());
        chituPayParams.setRoleId(payOrderInfoBean.getPlayerCode());
        chituPayParams.setRoleName(payOrderInfoBean.getPlayerName());
        // The player level must be decimal integer text. Null or non-numeric text makes
        // Integer.parseInt throw NumberFormatException, and chituPay is never reached.
        chituPayParams.setRoleLevel(Integer.parseInt(payOrderInfoBean.getPlayerLevel()));
        chituPayParams.setServerId(payOrderInfoBean.getServerNum());
        chituPayParams.setServerName(payOrderInfoBean.getServerName());
        chituPayParams.setVip("0");
        ChituPlatform.getInstance().chituPay(activity, chituPayParams);

    }

    @Override
    public void payResultFromWechat(int code) {
    }

    /**
     * Passes activity results to the SDK unchanged; the activity argument is not used by the SDK
     * call.
     */
    @Override
    public void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "csdkOnActivityResult");
        ChituPlatform.getInstance().chituOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "csdkOnRequestPermissionsResult");
        ChituPlatform.getInstance().chituOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void csdkExit(Activity activity, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkExit");
        ChituPlatform.getInstance().chituExit(activity);
    }

    @Override
    public void csdkExitFinish(Activity activity) {
    }

    /**
     * This hook and the lifecycle hooks after it forward each Activity event to the matching
     * ChituPlatform method with no further logic.
     */
    @Override
    public void csdkOnStart(Activity activity) {
        ChituPlatform.getInstance().chituOnStart();
    }

    @Override
    public void csdkOnResume(Activity activity) {
        ChituPlatform.getInstance().chituOnResume();
        Log.i(TAG, "csdkOnResume");
    }

    @Override
    public void csdkOnRestart(Activity activity) {
        Log.i(TAG, "csdkOnRestart");
        ChituPlatform.getInstance().chituOnRestart();
    }

    @Override
    public void csdkOnStop(Activity activity) {
        Log.i(TAG, "csdkOnStop");
        ChituPlatform.getInstance().chituOnStop();
    }

    @Override
    public void csdkOnPause(Activity activity) {
        Log.i(TAG, "csdkOnPause");
        ChituPlatform.getInstance().chituOnPause();
    }

    @Override
    public void csdkOnNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "csdkOnNewIntent");
        ChituPlatform.getInstance().chituOnNewIntent(intent);
    }

    @Override
    public void csdkOnConfigurationChanged(Activity activity, Configuration configuration) {
        ChituPlatform.getInstance().chituOnConfigurationChanged(configuration);
    }

    @Override
    public void csdkOnDestroy(Activity activity) {
        Log.i(TAG, "csdkOnDestroy");
        ChituPlatform.getInstance().chituOnDestroy();
    }

    /**
     * Back press starts the same SDK exit flow as csdkExit; the host hears about it only if the
     * SDK then calls onExit, which relays to callBackAll.exit.
     */
    @Override
    public void csdkOnBackPressed(Activity activity) {
        Log.i(TAG, "csdkOnBackPressed");

        ChituPlatform.getInstance().chituExit(activity);

    }

    @Override
    public void csdkShowFloatView(Activity activity) {
    }

    @Override
    public void csdkCloseFloatView(Activity activity) {
    }

    /**
     * This channel supplies no WeChat app id or key, so both getters return null.
     */
    @Override
    public String getWXAppId() {
        return null;
    }

    @Override
    public String getWXAppKey() {
        return null;
    }

    /**
     * Writes the last login timestamp into param in place and returns the same object. A
     * JSONException from put is rethrown as an unchecked RuntimeException.
     */
    @Override
    public JSONObject setChannelParams(JSONObject param) {
        try {
            param.put("timestamp", timestamp);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return param;
    }
}
