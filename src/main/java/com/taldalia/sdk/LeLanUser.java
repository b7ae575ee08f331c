/*
 * Connects the SDK's IUser calls to the LeLan account system. Login, logout, switching and the
 * account center go to LeLanSDK with TaldaLiaSDK's current activity, and age queries run as a
 * background task. Extension code 1011 opens web pages. Calls not used here have empty bodies or
 * return "" or null.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.api.request.AgePostExecute;
import app.api.request.AntiaddictionTask;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * IUser implementation of the SDK's own LeLan account system: forwards to LeLanSDK.
 */
public class LeLanUser implements IUser {

    /** Constructing this object starts the LeLan init (server settings from sdk/init). */
    public LeLanUser(Activity context) {
        LeLanSDK.getInstance().init(context);
    }

    /**
     * Field initializers run before the constructor body, so this list is ready even though it is
     * declared after the constructor. Only these names are matched by isSupportMethod.
     */
    private String[] supportedMethods = new String[]{"login", "switchLogin", "logout", "showAccountCenter", "queryAge",
            "realName", "getCurrChannel", "getSubChannel"};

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

    @Override
    public String getChannelDealer(Context context) {
        // Channel values come from TaldaLiaSDK, not from LeLanSDK.
        return TaldaLiaSDK.getInstance().getChannelDealer();
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public String querySwitchStatus(JSONObject jsonObject) {
        // Returns null rather than "", so callers must check for null.
        return null;
    }

    @Override
    public void exit() {
    }

    @Override
    public void login() {
        LeLanSDK.getInstance().login(TaldaLiaSDK.getInstance().getContext());
    }

    @Override
    public void userExtraMethodEntrance(int func) {
    }

    @Override
    public void logout() {
        LeLanSDK.getInstance().logout();
    }

    @Override
    public boolean showAccountCenter() {
        LeLanSDK.getInstance().showAccountCenter(TaldaLiaSDK.getInstance().getContext());
        // Always returns true, whether or not the screen actually opened.
        return true;
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
    }

    @Override
    public void extEventFunc(String jsonStr) {
        TaldaLiaLog.d("LeLanUser.extEventFunc() " + jsonStr);
        // Role data is only logged here and goes to LeLanSDK as raw JSON text.
        LeLanSDK.getInstance().reportRoleData(jsonStr);
    }

    @Override
    public void switchLogin() {
        LeLanSDK.getInstance().onSwitch(TaldaLiaSDK.getInstance().getContext());
    }

    @Override
    public String getCurrChannel(Context context) {
        // Concatenating with "" turns the id into text, and the sub-channel below is handled the
        // same way.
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
        Activity activity = TaldaLiaSDK.getInstance().getContext();
        // Opens the real-name screen in "login" mode from the current activity, which must be set.
        activity.startActivity(new Intent(activity, RealNameActivity.class).putExtra("openmode", "login"));
    }

    /** The age of the logged-in account from the LeLan server (card/getAge), 0 when unknown. */
    @Override
    public void queryAge(int uid) {
        // The uid argument is not used, because the account comes from the LeLan token.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanSDK.getInstance().getToken());
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new AntiaddictionTask(params))
                .setPostExecute(new AgePostExecute(new GetAgeListener() {
                    @Override
                    public void getAgeListenerSuccess(int age) {
                        // Only the success callback exists, and it passes the age on to
                        // TaldaLiaSDK.onQueryAgeResult.
                        TaldaLiaSDK.getInstance().onQueryAgeResult(age);
                    }
                }))
                .start();
    }

    @Override
    public void queryBindPhone(int queryType) {
    }

    @Override
    public void scanningFunction(Context context, String param) {
        TaldaLiaLog.d("scanningFunction " + param);
        LeLanSDK.getInstance().scanVerify(context, param);
    }

    @Override
    public void extendedFunctionInterface(Context context, int type, String payload) {
        TaldaLiaLog.d("LeLanUser.extendedFunctionInterface() code=" + type + " msg=" + payload);
        // Registered plugins get the first chance at the call. If one handles it, or the code is
        // not 1011, nothing more happens.
        if (TaldaLiaPlugins.getInstance().handleExtendedFunction(context, type, payload) || type != 1011) return;
        // 1011: the web pages Unity opens (openUrl, showCommunityCenter/HelpServiceCenter/AccountCenter).
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (Exception e) {
            TaldaLiaLog.e("LeLanUser 1011 bad json " + payload);
            return;
        }
        String page = json.optString("page");
        Activity activity = TaldaLiaSDK.getInstance().getContext();
        // Routes by "page". "account" opens the LeLan account center, and "other" opens
        // ForumActivity with extra "url" taken from the JSON. "forum" opens ForumActivity with
        // extra "page" set to "forum". Any other value, including an empty one, opens
        // AccountCenter with "page" set to that value, so {"page":"gift"} starts AccountCenter
        // with page "gift".
        if ("account".equals(page)) {
            LeLanSDK.getInstance().showAccountCenter(activity);
        } else {
            Intent intent = new Intent(activity, "other".equals(page) || "forum".equals(page) ? ForumActivity.class : AccountCenter.class);
            intent.putExtra("other".equals(page) ? "url" : "page", "other".equals(page) ? json.optString("url") : page);
            activity.startActivity(intent);
        }
    }

    @Override
    public String parameterObtainInterface(Context context, int type, String params) {
        // Returns null for every type.
        return null;
    }
}
