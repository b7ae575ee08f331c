/*
 * Bridges the game's SDK layer to OUniApi and reports OUniApi outcomes back through
 * TaldaLiaSDK.getInstance(). finishInitSDK(SDKParams) must run first: it registers the logout
 * callback, installs the activity-lifecycle forwarder, adds an event listener for privacy consent,
 * and then starts OUniApi.auth, whose success is the init result the game receives. Login stores
 * the user name in shared state, and pay and extEventFunc later send that name to OUniApi. Several
 * outcomes (init failure, login failure or cancel, and every pay result) are only logged and never
 * forwarded.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.oding.gamesdk.api.OUniApi;
import com.oding.gamesdk.callback.OUniAuthCallBack;
import com.oding.gamesdk.callback.OUniExitCallBack;
import com.oding.gamesdk.callback.OUniLoginCallBack;
import com.oding.gamesdk.callback.OUniLogoutCallBack;
import com.oding.gamesdk.callback.OUniPayCallBack;
import com.oding.gamesdk.model.params.OUniPayParams;
import com.oding.gamesdk.model.params.OUniRoleInfo;
import com.oding.gamesdk.model.params.OUniUserInfo;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts TaldaLiaSDK calls and activity lifecycle events to OUniApi, and sends results back through
 * TaldaLiaSDK.getInstance().
 */
public class YaoLingSDK {

    public static String TAG = "TaldaLiaSDK_" + YaoLingSDK.class.getSimpleName();
    private static YaoLingSDK instance;
    /**
     * Empty until a login succeeds; afterwards it holds the last logged-in user name, which pay
     * and extEventFunc pass to OUniApi.
     */
    private String userName = "";

    /**
     * Set the first time onStart runs, so OUniApi.onCreate is forwarded at most once for this
     * instance, and from onStart rather than from the onCreate callbacks.
     */
    private boolean isOUniApiOnCreateCalled = false;
    /**
     * Becomes true only when EVENT_PRIVACY_AGREED arrives through the listener added in
     * finishInitSDK, and is read by onStart.
     */
    private boolean privacyAgreed;

    private YaoLingSDK() {
    }

    /**
     * Creates the single instance lazily on first call; every caller then shares the same userName
     * and flags.
     */
    public static YaoLingSDK getInstance() {
        if (instance == null) {
            instance = new YaoLingSDK();
        }
        return instance;
    }

    /**
     * Only registers the OUniApi logout callback; the params and configuration read here do not
     * affect what is registered.
     */
    private void parseSDKParams(SDKParams params) {
        Log.d(TAG, "parseSDKParams");
        Context context = TaldaLiaSDK.getInstance().getContext();
        Configuration configuration = context.getResources().getConfiguration();

        OUniApi.registerLogoutCallBack(new OUniLogoutCallBack() {
            @Override
            public void onSwitch() {
                Log.i(TAG, "registerLogoutCallBack...onSwitch()");
            }

            @Override
            public void onLogoutSuccess() {
                Log.i(TAG, "registerLogoutCallBack...onLogoutSuccess()");
                // A successful logout, including one started by switchLogin, reaches the game as
                // an account switch.
                TaldaLiaSDK.getInstance().onSwitchAccount();
            }

            @Override
            public void onLogoutFail() {
                Log.i(TAG, "registerLogoutCallBack...onLogoutFail()");
                // The game gets no callback here; the user only sees the toast.
                Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "退出账号失败，请您重启游戏", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The order matters: the logout callback and lifecycle forwarder are in place before auth
     * starts at the end, so events raised during or after auth find them registered.
     */
    public void finishInitSDK(SDKParams params) {
        parseSDKParams(params);
        // The forwarder passes restart, start, resume, pause, permission results, new intents,
        // destroy, back presses and activity results to OUniApi; onCreate, onStop, configuration
        // changes and focus changes are only logged.
        TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                Log.i(TAG, "onCreate()");
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
            }

            @Override
            public void onRestart() {
                Log.i(TAG, "onRestart()");
                OUniApi.onRestart(TaldaLiaSDK.getInstance().getContext());
            }

            // On the first start, OUniApi.onCreate is called before OUniApi.onStart, so OUniApi
            // always sees create before start.
            @Override
            public void onStart() {
                if(!isOUniApiOnCreateCalled){
                    Log.i(TAG, "onCreate()...");
                    OUniApi.onCreate(TaldaLiaSDK.getInstance().getContext());
                    isOUniApiOnCreateCalled = true;
                }

                Log.i(TAG, "onStart()");
                OUniApi.onStart(TaldaLiaSDK.getInstance().getContext());
                // The focus value sent to the context follows consent: before EVENT_PRIVACY_AGREED
                // it is false, afterwards true.
                if(privacyAgreed){
                    TaldaLiaLog.d("onStart: t");
                    TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
                }else{
                    TaldaLiaLog.d("onStart: f");
                    TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(false);
                }

            }

            // Unlike onStart, resume reports focus as true whether or not privacy was agreed.
            @Override
            public void onResume() {
                Log.i(TAG, "onResume()");
                OUniApi.onResume(TaldaLiaSDK.getInstance().getContext());
                TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
            }

            @Override
            public void onPause() {
                Log.i(TAG, "onPause()");
                OUniApi.onPause(TaldaLiaSDK.getInstance().getContext());
            }

            @Override
            public void onStop() {
                Log.i(TAG, "onStop()");
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                Log.i(TAG, "onRequestPermissionsResult()");
                OUniApi.onRequestPermissionsResult(TaldaLiaSDK.getInstance().getContext(), requestCode, permissions, grantResults);
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.i(TAG, "onNewIntent()");
                OUniApi.onNewIntent(TaldaLiaSDK.getInstance().getContext(), intent);
            }

            @Override
            public void onDestroy() {
                Log.i(TAG, "onDestroy()");
                OUniApi.onDestroy(TaldaLiaSDK.getInstance().getContext());
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.i(TAG, "onConfigurationChanged()");
            }

            @Override
            public void onBackPressed() {
                Log.i(TAG, "onBackPressed()");
                OUniApi.onBackPressed();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i(TAG, "onActivityResult()");
                OUniApi.onActivityResult(TaldaLiaSDK.getInstance().getContext(),requestCode,resultCode,data);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                Log.i(TAG, "onWindowFocusChanged()");
            }
        });

        // Only EVENT_PRIVACY_AGREED changes state; EVENT_GET_DEVICE_STR is logged, other event ids
        // are ignored, and any exception is logged rather than thrown.
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int eventId, boolean success, String msg, Object data) {
                try {
                    switch (eventId) {
                        case Constants.EVENT_PRIVACY_AGREED:
                            // 用户同意隐私政策
                            privacyAgreed = true;
                            break;
                        case Constants.EVENT_GET_DEVICE_STR:
                            Log.i(TAG, "Constants.EVENT_GET_DEVICE_STR......");
                            break;
                    }
                } catch (Exception e) {
                    TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                }
            }
        });

        finishInitSDK();
    }

    /**
     * Runs OUniApi.auth with a null second argument; success reports code 1 through onResult,
     * which is the game's init result.
     */
    private void finishInitSDK() {

        TaldaLiaLog.d("onInitFinished");
        OUniApi.auth(TaldaLiaSDK.getInstance().getContext(), null, new OUniAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                TaldaLiaSDK.getInstance().onResult(1, "init success");
            }

            // Failure is only logged, so the game receives no init result at all in this case.
            @Override
            public void onAuthFailed() {
                Log.i(TAG, "初始化失败......");

            }
        });
    }

    /**
     * On success, userName is stored first and then eleven user fields are packed into a JSON
     * string for onLoginResult; if building the JSON throws, the error is logged and the game gets
     * no login result, though userName is already updated.
     */
    public void login() {
        TaldaLiaLog.d("login...");
        OUniApi.login(TaldaLiaSDK.getInstance().getContext(), new OUniLoginCallBack() {
            @Override
            public void onLoginSuccess(OUniUserInfo oUniUserInfo) {
                try {
                    userName = oUniUserInfo.getUserName();
                    JSONObject jo = new JSONObject();
                    jo.put("account", oUniUserInfo.getAccount());
                    jo.put("userId", oUniUserInfo.getUserId());
                    jo.put("userName", oUniUserInfo.getUserName());
                    jo.put("img", oUniUserInfo.getImg());
                    jo.put("tele", oUniUserInfo.getTele());
                    jo.put("token", oUniUserInfo.getToken());
                    jo.put("gameToken", oUniUserInfo.getGameToken());
                    jo.put("gameId", oUniUserInfo.getGameId());
                    jo.put("gameName", oUniUserInfo.getGameName());
                    jo.put("lastLoginTime", oUniUserInfo.getLastLoginTime());
                    jo.put("H5SpeedConfig", oUniUserInfo.getH5SpeedConfig());
                    TaldaLiaSDK.getInstance().onLoginResult(jo.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "登录成功，数据处理异常....." + e.getMessage());
                }
            }

            // Failure and cancellation are only logged; no result is forwarded to TaldaLiaSDK.
            @Override
            public void onLoginFailed() {
                Log.i(TAG, "登录失败......");

            }

            @Override
            public void onLoginCanceled() {
                Log.i(TAG, "登录取消......");
            }
        });
    }

    /**
     * Asks OUniApi to log the account out; success arrives at the logout callback registered in
     * parseSDKParams, which reports it to the game as an account switch.
     */
    public void switchLogin() {
        OUniApi.logoutAccount();
    }

    /**
     * Logout is handled as a full exit, not as an account logout.
     */
    public void logout() {
        exit();
    }

    /**
     * When OUniApi confirms the exit, System.exit(0) ends the whole process, so no further
     * callbacks run.
     */
    public void exit() {
        OUniApi.exit(TaldaLiaSDK.getInstance().getContext(), new OUniExitCallBack() {
            @Override
            public void onExit() {
                System.exit(0);
            }
        });
    }

    /**
     * Only logs; no user center is opened.
     */
    public void showUserCenter() {
        TaldaLiaLog.d("SDK.showUserCenter()");
    }

    /**
     * Only logs data types 1 to 4 and ignores other values; nothing is sent to OUniApi here.
     */
    public void submitGameData(UserExtraData extraData) {
        switch (extraData.getDataType()) {
            case 1:
                TaldaLiaLog.d("submitGameData 选择服务器");
                break;
            case 2:
                TaldaLiaLog.d("submitGameData 创建角色");
                break;
            case 3:
                TaldaLiaLog.d("submitGameData 角色登录");
                break;
            case 4:
                TaldaLiaLog.d("submitGameData 角色升级");
                break;
        }
    }

    /**
     * Maps the game's PayParams onto OUniPayParams. The amount is getPrice() divided by 100,
     * turned into a string and parsed as a double; the user name is the one saved at login, or
     * empty if no login has succeeded yet.
     */
    public void pay(final PayParams payParams) {
        Log.i(TAG, "do pay()......");
        OUniPayParams oUniPayParams = new OUniPayParams();
        //支付的用户名
        oUniPayParams.setUserName(userName);
        //支付金额
        oUniPayParams.setAmount(Double.parseDouble(String.valueOf(payParams.getPrice() / 100)));
        //订单号
        oUniPayParams.setOrderId(payParams.getOrderID());
        //角色名称
        oUniPayParams.setRoleName(payParams.getRoleName());
        //角色ID
        oUniPayParams.setRoleId(payParams.getRoleId());
        //商品名称
        oUniPayParams.setProductName(payParams.getProductName());
        //商品id
        oUniPayParams.setProductId(payParams.getProductId());
        //商品描述
        oUniPayParams.setProductDesc(payParams.getProductDesc());
        //游戏服务器id
        oUniPayParams.setGameServerId(payParams.getServerId());
        oUniPayParams.setGameServerName(payParams.getServerName());
        //支付透传字段
        oUniPayParams.setExtra(payParams.getExtData());
        // The currency is fixed, whatever the game's PayParams hold.
        oUniPayParams.setCurrency("CNY");
        // Every pay outcome is only logged; TaldaLiaSDK gets no pay result from here.
        OUniApi.pay(TaldaLiaSDK.getInstance().getContext(), oUniPayParams, new OUniPayCallBack() {
            @Override
            public void onPaySuccess() {
                Log.i(TAG, "支付成功......");

            }

            @Override
            public void onPayFailed() {
                Log.i(TAG, "支付失败......");

            }

            @Override
            public void onPayCancel() {
                Log.i(TAG, "退出支付......");

            }

            @Override
            public void onPayChecking() {
                Log.i(TAG, "支付检测中......");

            }
        });
    }

    /**
     * Parses the role JSON shown below, fills an OUniRoleInfo, and for four of the six event types
     * sends it to OUniApi.setUserGameRole with the saved userName.
     */
    public void extEventFunc(String roleData){
        Log.i(TAG, "extEventFunc：" + roleData);
//        { "eventType": "roleCreate|roleUp|roleLogin|exitGame|showAdvice|rename", "dataType": "0", "serverID": "ServerId", "serverName": "服务器名称",
//           "roleID": "角色ID", "roleName": "角色名称", "roleLevel": "角色等级", "vip": "VIP等级", "professionID": "职业ID", "professionName": "职业名称", "moneyNum": "拥有钻石数量", "power": "角色战力", "partyName": "公会名字", "roleCTime": "角色创建时间", "dailyActive": "日常活跃度", "innerVersion": "声量平台版本号", "roleGender":"1"}
        String eventType = "";
        String serviceId = "";
        String serviceName = "";
        String roleId = "";
        String roleName = "";
        String roleLevel = "";
        String rolePower = "";
        String roleGender = "";
        // Starts as "0" so that, if the JSON fails to parse, the conversion below turns it into
        // "0" again rather than an empty time.
        String roleCreateTime = "0";
        // Stays -1 for an unknown or missing eventType, which later falls to the default branch.
        int submitType = -1;
        // If the JSON fails to parse, the error is logged and every field keeps its default, so
        // processing continues with empty values and an empty eventType.
        try{
            JSONObject roleJSON = new JSONObject(roleData);
            eventType = roleJSON.optString("eventType");
            serviceId = roleJSON.optString("serverID");
            serviceName = roleJSON.optString("serverName");
            roleId = roleJSON.optString("roleID");
            roleName = roleJSON.optString("roleName");
            roleCreateTime = roleJSON.optString("roleCTime");
            roleLevel = roleJSON.optString("roleLevel");
            roleGender = roleJSON.optString("roleGender");
            String vip = roleJSON.optString("vip");
            String professionID = roleJSON.optString("professionID");
            String professionName = roleJSON.optString("professionName");
            String moneyNum = roleJSON.optString("moneyNum");
            rolePower = roleJSON.optString("power");
            String partyName = roleJSON.optString("partyName");
            String dailyActive = roleJSON.optString("dailyActive");
            String innerVersion = roleJSON.optString("innerVersion");
        }catch (Exception e){
            TaldaLiaLog.d("extEventFunc json error: " +e.getMessage());
        }
        // Built outside any try, so errors from the number conversions below reach the caller.
        OUniRoleInfo roleInfo = new OUniRoleInfo();
        roleInfo.setServiceId(serviceId);
        roleInfo.setServiceName(serviceName);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleId(roleId);
        // An empty roleLevel (no level in the JSON, or JSON that fails to parse) is sent as 0. A
        // non-empty value must be a decimal integer: parseInt sits outside any try, so a
        // non-numeric value throws NumberFormatException to the caller before any event is sent.
        roleInfo.setRoleLevel(TextUtils.isEmpty(roleLevel) ? 0 : Integer.parseInt(roleLevel));
        roleInfo.setRolePower(rolePower);
        roleInfo.setRoleGender(roleGender);
        // A 10-character value is taken as already in seconds; any other non-empty value is parsed
        // as a long and divided by 1000, e.g. "1234567890123" becomes "1234567890". A missing
        // roleCTime gives "" and is passed on unchanged; a non-numeric value throws
        // NumberFormatException to the caller.
        if(!TextUtils.isEmpty(roleCreateTime) && roleCreateTime.length() != 10){
            roleCreateTime = String.valueOf((Long.parseLong(roleCreateTime) / 1000));
        }
        roleInfo.setRoleCreateTime(roleCreateTime);

        // This try covers only the dispatch, so an OUniApi failure is logged and swallowed.
        try {
        // eventType comes from optString and is never null, so the string switch cannot throw;
        // unmatched values leave submitType at -1.
        switch(eventType){
            case "roleCreate":
                submitType = 0;
                break;
            case "roleUp":
                submitType = 1;
                break;
            case "roleLogin":
                submitType = 2;
                break;
            case "exitGame":
                submitType = 3;
                break;
            case "showAdvice":
                submitType = 4;
                break;
            case "rename":
                submitType = 5;
                break;
        }
            // Translates the local code into OUniApi's submit type: create 0→1, level-up 1→3,
            // login 2→2, exit 3→4. showAdvice and rename send nothing.
            switch (submitType) {
                case 0:
                    Log.i(TAG, "角色创建成功");
                    roleInfo.setSubmitType(1);
                    OUniApi.setUserGameRole(TaldaLiaSDK.getInstance().getContext(), userName, roleInfo);
                    break;
                case 1:
                    Log.i(TAG, "角色升级");
                    roleInfo.setSubmitType(3);
                    OUniApi.setUserGameRole(TaldaLiaSDK.getInstance().getContext(), userName, roleInfo);
                    break;
                case 2:
                    Log.i(TAG, "角色登录成功");
                    roleInfo.setSubmitType(2);
                    OUniApi.setUserGameRole(TaldaLiaSDK.getInstance().getContext(), userName, roleInfo);
                    break;
                case 3:
                    Log.i(TAG, "退出游戏");
                    roleInfo.setSubmitType(4);
                    OUniApi.setUserGameRole(TaldaLiaSDK.getInstance().getContext(), userName, roleInfo);
                    break;
                case 4:
                    break;
                case 5:
                    TaldaLiaLog.d("lelan updateRoleInfo eventType: " + eventType);
                    break;
                default:
                    TaldaLiaLog.d("Unsupported eventType: " + eventType);
                    break;
            }
        } catch (Exception e) {
            TaldaLiaLog.d("extEventFunc Exception: " + e.getMessage());
        }
    }

    /**
     * The uid argument is not used; the age class comes from the "adult" field of the UToken
     * extension JSON.
     */
    public void queryAge(int uid) {
        TaldaLiaLog.d("YaoLingSDK.sdkQueryAge()..."+uid+",Uid is not uesd here...");
        UToken uToken = TaldaLiaSDK.getInstance().getUToken();
        TaldaLiaLog.d("queryAge test: " +uToken.toString());
        String extension = uToken.getExtension();
        try {
            JSONObject jsonObject = new JSONObject(extension);
            int adultType = jsonObject.optInt("adult");
            TaldaLiaLog.d("adultTpye: " +adultType);
            // 406 and 407 report 18, 408 reports 1, 409 reports -1; any other value, including 0
            // when "adult" is missing, reports nothing.
            switch (adultType) {
                case 406:
                case 407:
                    TaldaLiaSDK.getInstance().onQueryAgeResult(18);
                    break;
                case 408:
                    TaldaLiaSDK.getInstance().onQueryAgeResult(1);
                    break;
                case 409:
                    TaldaLiaSDK.getInstance().onQueryAgeResult(-1);
                    break;
            }

        } catch (JSONException e) {
            // A malformed extension only prints the stack trace, so the game gets no age result.
            e.printStackTrace();
        }
    }
    /**
     * Empty; a real-name request does nothing here.
     */
    public void realName() {
    }
}
