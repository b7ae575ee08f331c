/*
 * Covers login and session, account screens, age and real-name checks, channel ids and free-form
 * extension calls.
 */
package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * User (login) plugin, type 1.
 */
public interface IUser extends IPlugin {
    int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String customData);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void extEventFunc(String jsonStr);

    String getADParams(Context context);

    String parameterObtainInterface(Context context, int type, String params);

    void exit();

    void realNameRegister();

    void queryAntiAddiction();

    void postGiftCode(String code);

    void queryProducts();

    void userExtraMethodEntrance(int function);

    void SpecialPrivilegeDetection(int type);

    /**
     * Void queries answer later instead of returning a value; LeLanUser's queryAge, for one,
     * answers through TaldaLiaSDK.onQueryAgeResult.
     */
    void queryAge(int uid);

    void queryBindPhone(int queryType);

    String getSubChannel(Context context);

    String getCurrChannel(Context context);

    String getChannelDealer(Context context);

    void realName();

    /**
     * Methods that return a String answer at once, and an implementation may return null, as
     * LeLanUser does.
     */
    String querySwitchStatus(JSONObject jsonObject);

    void scanningFunction(Context context, String param);

    void extendedFunctionInterface(Context context, int type, String payload);
}
