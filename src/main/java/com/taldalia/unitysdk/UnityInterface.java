/*
 * Exposes the TaldaLia platform, the SDK and the ApplicationInformationUtils singletons to Unity
 * through instance methods that take and return strings, ints and byte arrays. The class has no
 * fields. Each method logs an entry line, calls one singleton with UnityPlayer.currentActivity as
 * context, and logs an exit line. Results come back either as return values or as Id-tagged JSON
 * messages sent to Unity. Those messages come from TaldaLiaListener, which init registers, and
 * from the exit listener built in exitSDK. Many features share extendedFunctionInterface and
 * differ only in the integer code and the JSON payload.
 */
package com.taldalia.unitysdk;

import android.app.Activity;

import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.ShareParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.platform.TaldaLiaExitListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.fendavel.tools.ApplicationInformationUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityInterface {
    /**
     * Returns the platform singleton itself, which lets the caller invoke its methods directly
     * without this class's logging.
     */
    public TaldaLiaPlatform getInstance()
    {
        Utils.log("getInstance");
        return TaldaLiaPlatform.getInstance();
    }
    public void init()
    {
        Utils.log("init1");
        // UnityPlayer.currentActivity is read at each call rather than stored, so every method
        // here uses whichever activity Unity reports at that moment.
        TaldaLiaPlatform.getInstance().init(UnityPlayer.currentActivity,new TaldaLiaListener());
        Utils.log("init2");
    }
    public void login()
    {
        Utils.log("login1");
        TaldaLiaPlatform.getInstance().login(UnityPlayer.currentActivity);
        Utils.log("login2");
    }
    public void switchAccount()
    {
        Utils.log("switchAccount1");
        TaldaLiaPlatform.getInstance().switchAccount();
        Utils.log("switchAccount2");
    }
    /**
     * Reads the UID from the SDK's current UToken on every call; nothing is cached here.
     */
    public String getUID()
    {
        Utils.log("getUID");
        return TaldaLiaSDK.getInstance().getUToken().getUID();
    }
    /**
     * Expects a JSON object with all sixteen keys read below. getInt and getString throw
     * JSONException on a missing key or an unconvertible value, which ends the call after logging:
     * no payment starts and this method sends nothing to Unity. For example, "price":"abc" fails
     * at getInt("price") even when every other key is present.
     */
    public void pay(String json)
    {
        Utils.log("pay1 : "+json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int buyNum = jsonObject.getInt("buyNum");
            int coinNum = jsonObject.getInt("coinNum");
            String extension = jsonObject.getString("extension");
            int price = jsonObject.getInt("price");
            String productId = jsonObject.getString("productId");
            String productName = jsonObject.getString("productName");
            String productDesc = jsonObject.getString("productDesc");
            String roleId = jsonObject.getString("roleId");
            int roleLevel = jsonObject.getInt("roleLevel");
            String roleName = jsonObject.getString("roleName");
            String serverId = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            String payNotifyUrl = jsonObject.getString("payNotifyUrl");
            String currency = jsonObject.getString("currency");
            int vip = jsonObject.getInt("vip");
            String extData = jsonObject.getString("extData");
            // payParams is final so the anonymous Runnable can capture it. The platform pay call
            // is handed to runOnMainThread rather than made on the calling thread, unlike every
            // other call in this class.
            final PayParams payParams = new PayParams();
            payParams.setBuyNum(buyNum);
            payParams.setCoinNum(coinNum);
            payParams.setExtension(extension);
            payParams.setPrice(price);
            payParams.setProductId(productId);
            payParams.setProductName(productName);
            payParams.setProductDesc(productDesc);
            payParams.setRoleId(roleId);
            payParams.setRoleLevel(roleLevel);
            payParams.setRoleName(roleName);
            payParams.setServerId(serverId);
            payParams.setServerName(serverName);
            payParams.setPayNotifyUrl(payNotifyUrl);
            payParams.setCurrency(currency);
            payParams.setVip(vip);
            payParams.setExtData(extData);
            TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    TaldaLiaPlatform.getInstance().pay(UnityPlayer.currentActivity,payParams);
                }
            });
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("pay2");
    }

    public void queryAge()
    {
        Utils.log("queryAge1");
        TaldaLiaPlatform.getInstance().queryAge(1);
        Utils.log("queryAge2");
    }
    /**
     * Same call as extFuncInterface(1006, json), minus that method's log lines.
     */
    public void getSdkServiceDic(String json)
    {
        Utils.log("getSdkServiceDic1 : "+json);
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 1006,json);
        Utils.log("getSdkServiceDic2");
    }
    public void extFuncInterface(int code,String json)
    {
        Utils.log(String.format("extFuncInterface1 code : %s json : %s",code,json));
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, code,json);
        Utils.log("extFuncInterface2");
    }
    public void scanningFunc(String url)
    {
        Utils.log("scanningFunc ext1 : "+url);
        TaldaLiaPlatform.getInstance().scanningFunction(UnityPlayer.currentActivity,url);
        Utils.log("scanningFunc ext2");
    }
    /**
     * Only action reaches the platform, wrapped as {"page":"other","url":action}; the json
     * argument is written to the log and nowhere else. The same code 1011 with other page values
     * backs showCommunityCenter, showHelpServiceCenter and showAccountCenter.
     */
    public void openUrl(String action,String json)
    {
        Utils.log("openUrl1 url : "+action+" json : "+json);
        JSONObject openUrlJson = new JSONObject();
        try {
            openUrlJson.put("page", "other");
            openUrlJson.put("url", action);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 1011, openUrlJson.toString());

        Utils.log("openUrl2");
    }
    /**
     * showScore and showNativeScore make the identical call, code 1021 with extData unchanged, so
     * they differ only in their log text.
     */
    public void showScore(String extData)
    {
        Utils.log("showScore1 : "+extData);
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 1021, extData);
        Utils.log("showScore2");
    }
    public void showNativeScore(String extData)
    {
        Utils.log("showNativeScore1 : "+extData);
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 1021, extData);
        Utils.log("showNativeScore2");
    }
    /**
     * Sends {"page":"forum"} with code 1011; the help and account methods below differ only in
     * this page value.
     */
    public void showCommunityCenter()
    {
        Utils.log("showCommunityCenter1");
        JSONObject communityJson = new JSONObject();
        try {
            communityJson.put("page", "forum");
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 1011, communityJson.toString());
        Utils.log("showCommunityCenter2");
    }
    public void showHelpServiceCenter()
    {
        Utils.log("showHelpServiceCenter1");
        JSONObject helpJson = new JSONObject();
        try {
            helpJson.put("page", "help");
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 1011, helpJson.toString());
        Utils.log("showHelpServiceCenter2");
    }
    public void showAccountCenter()
    {
        Utils.log("showAccountCenter1");
        JSONObject accountJson = new JSONObject();
        try {
            accountJson.put("page", "account");
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 1011, accountJson.toString());
        Utils.log("showAccountCenter2");
    }
    public void openThirdApp(String json)
    {
        Utils.log("openThirdApp1 : "+json);
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 1014, json);
        Utils.log("openThirdApp2");
    }
    /**
     * extEventFunc and userExtraMethod use their own platform entry points instead of
     * extendedFunctionInterface, and pass json and id through unchanged.
     */
    public void extEventFunc(String json)
    {
        Utils.log("extEventFunc1 Json : "+json);
        TaldaLiaPlatform.getInstance().extEventFunc(json);
        Utils.log("extEventFunc2");
    }
    public void userExtraMethod(int id)
    {
        Utils.log("userExtraMethod1 : "+id);
        TaldaLiaPlatform.getInstance().userExtraMethodEntrance(id);
        Utils.log("userExtraMethod2");
    }
    /**
     * A new exit listener is created on each call. When the platform invokes onGameExit it reports
     * to Unity with Id 1012, the only callback message built in this class rather than in
     * TaldaLiaListener.
     */
    public void exitSDK()
    {
        Utils.log("exitSDK1");
        TaldaLiaPlatform.getInstance().exitSDK(new TaldaLiaExitListener() {
            @Override
            public void onGameExit() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", 1012);
                } catch (JSONException e) {
                    Utils.error(e.toString());
                }
                Utils.log("onGameExit ");
                Utils.sendMsgToUnity(jsonObject.toString());
            }
        });
        Utils.log("exitSDK2");
    }
    /**
     * getADParams comes from the platform, while getRHParams and getChannelADParams come from
     * ApplicationInformationUtils.
     */
    public String getADParams()
    {
        Utils.log("getADParams");
        return TaldaLiaPlatform.getInstance().getADParams(UnityPlayer.currentActivity);
    }
    public String getRHParams()
    {
        Utils.log("getRHParams");
        return ApplicationInformationUtils.getInstance().getRHParams(UnityPlayer.currentActivity);
    }
    //============================== ApplicationInformationUtils ===========================================================================================================
    public ApplicationInformationUtils getAppInfoUtils()
    {
        Utils.log("getAppInfoUtils");
        return ApplicationInformationUtils.getInstance();
    }
    /**
     * The getters from here to getChannelADParams each delegate to ApplicationInformationUtils
     * with the current activity, except getOsVer and getOaid, which take no context.
     */
    public String getImei()
    {
        Utils.log("getImei");
        return ApplicationInformationUtils.getInstance().getImei(UnityPlayer.currentActivity);
    }
    public String getApkName()
    {
        Utils.log("getApkName");
        return ApplicationInformationUtils.getInstance().getApkName(UnityPlayer.currentActivity);
    }
    public String getApkVer()
    {
        Utils.log("getApkVer");
        return ApplicationInformationUtils.getInstance().getApkVer(UnityPlayer.currentActivity);
    }
    public String getOsVer()
    {
        Utils.log("getOsVer");
        return ApplicationInformationUtils.getInstance().getOsVer();
    }
    public String getNetwork()
    {
        Utils.log("getNetwork");
        return ApplicationInformationUtils.getInstance().getNetwork(UnityPlayer.currentActivity);
    }
    public String getMac()
    {
        Utils.log("getMac");
        return ApplicationInformationUtils.getInstance().getMac(UnityPlayer.currentActivity);
    }
    public String getDeviceName()
    {
        Utils.log("getDeviceName");
        return ApplicationInformationUtils.getInstance().getDeviceName(UnityPlayer.currentActivity);
    }
    public String getAndroidId()
    {
        Utils.log("getAndroidId");
        return ApplicationInformationUtils.getInstance().getAndroidId(UnityPlayer.currentActivity);
    }
    public String getDeviceStr()
    {
        Utils.log("getDeviceStr");
        return ApplicationInformationUtils.getInstance().getDevStr(UnityPlayer.currentActivity);
    }
    public int getScreenHeight()
    {
        Utils.log("getScreenHeight");
        return ApplicationInformationUtils.getInstance().getScreenHeight(UnityPlayer.currentActivity);
    }
    public int getStatusBarHeight()
    {
        Utils.log("getStatusBarHeight");
        return ApplicationInformationUtils.getInstance().getStatusBarHeight(UnityPlayer.currentActivity);
    }
    public int getNotchHeight()
    {
        Utils.log("getNotchHeight");
        return ApplicationInformationUtils.getInstance().getNotchHeight(UnityPlayer.currentActivity);
    }
    public String getSdkVer()
    {
        Utils.log("getSdkVer");
        return ApplicationInformationUtils.getInstance().getSdkVer(UnityPlayer.currentActivity);
    }
    public String getPackageName()
    {
        Utils.log("getPackageName");
        return ApplicationInformationUtils.getInstance().getPackageName(UnityPlayer.currentActivity);
    }
    public String getOaid()
    {
        Utils.log("getOaid");
        return ApplicationInformationUtils.getInstance().getOaid();
    }
    public String getChannelADParams()
    {
        Utils.log("getChannelADParams");
        return ApplicationInformationUtils.getInstance().getChannelADParams(UnityPlayer.currentActivity);
    }
    //============================== TaldaLiaPlatform ===========================================================================================================
    public String getConfig(String key,int type)
    {
        Utils.log("getConfig key: "+key+" type :"+type);
        return TaldaLiaPlatform.getInstance().getConfig(UnityPlayer.currentActivity, key, type);
    }
    /**
     * The three channel getters return the platform's string for the current activity without
     * parsing it.
     */
    public String getCurrChannel()
    {
        Utils.log("getCurrChannel");
        return TaldaLiaPlatform.getInstance().getCurrChannel(UnityPlayer.currentActivity);
    }
    public String getSubChannel()
    {
        Utils.log("getSubChannel");
        return TaldaLiaPlatform.getInstance().getSubChannel(UnityPlayer.currentActivity);
    }
    public String getChannelDealer()
    {
        Utils.log("getChannelDealer");
        return TaldaLiaPlatform.getInstance().getChannelDealer(UnityPlayer.currentActivity);
    }
    /**
     * Routed through extFuncInterface, so that method's entry and exit log lines appear between
     * this method's own; code 8002 is sent with an empty payload.
     */
    public void checkShareConfig()
    {
        Utils.log("checkShareConfig1");
        extFuncInterface(8002,"");
        Utils.log("checkShareConfig2");
    }
    /**
     * byteImg must not be null, since its length is read for the first log line before any other
     * work. Unlike most methods here, a JSONException is rethrown as RuntimeException instead of
     * only being logged. The extension JSON uses the key "roleID", while reportPurposeShare below
     * uses "roleId".
     */
    public void shareImg(byte[] byteImg,String summary,String roleId,String gameSys)
    {
        Utils.log(String.format("shareImg1 imgData : %s des : %s  roleId : %s gameSys : %s",byteImg.length,summary,roleId,gameSys));
        JSONObject jsonShare = new JSONObject();
        try {
            jsonShare.put("roleID", roleId);
            jsonShare.put("gameScene", gameSys);
        } catch (JSONException e) {
           throw new RuntimeException(e);
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setSummary(summary);
        shareParams.setExtension(jsonShare.toString());
        shareParams.setShareType(2);
        shareParams.setImageByte(byteImg);
        TaldaLiaSDK.getInstance().share(shareParams);
        Utils.log("shareImg2");
    }
    /**
     * Sends {"roleId":...,"gameScene":...} with code 8003; a null roleId or gameSys makes
     * JSONObject.put drop that key, so the payload can arrive with fewer fields.
     */
    public void reportPurposeShare(String roleId,String gameSys)
    {
        Utils.log(String.format("reportPurposeShare1 roleId : %s gameSys : %s",roleId,gameSys));
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("roleId", roleId);
            reportJson.put("gameScene", gameSys);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Utils.log("reportPurposeShare json : "+reportJson.toString());
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 8003,reportJson.toString());
        Utils.log("reportPurposeShare2");
    }
    public void openSdkServiceWithUrl(String params)
    {
        Utils.log("openSdkServiceWithUrl1 : "+params);
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(UnityPlayer.currentActivity, 1007,params);
        Utils.log("openSdkServiceWithUrl2");
    }
    public Activity getCurtAct()
    {
        Utils.log("getCurrChannel");
        return UnityPlayer.currentActivity;
    }
    /**
     * Turns on Utils logging for the rest of the process; nothing here turns it off again, and
     * entry lines from calls made earlier were never printed.
     */
    public void showLog()
    {
        Utils.showLog();
    }
}
