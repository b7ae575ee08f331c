/*
 * Runs the account SDK through one shared instance. init takes the server base URL from manifest
 * meta-data, fetches server settings in the background and reports success or failure to
 * TaldaLiaSDK. login, onSwitch, logout and onLoginSuccess manage the session and report it to the
 * platform. pay, queryPayOrder and scanVerify build maps that carry the token, run a server task
 * in the background and pass the result to a nested callback class. State kept between calls lives
 * in this instance (the last Activity, the init info, the login data and a switching flag) and in
 * static config fields such as LeLanConfig.AUTO_FLAG and login_token.
 */
package com.taldalia.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.api.request.CheckAdultPostExecute;
import app.api.request.AllbackinfoResultPostExecute;
import app.api.request.QueryPayOrderTask;
import app.api.request.ScanVerifyPostExecute;
import app.api.request.CheckAdultTask;
import app.api.request.ScanVerifyTask;
import app.dialog.AutomaticLoginDialog;
import app.dialog.SystemMaintenanceDialog;
import app.json.ApiEndpoints;
import app.json.ParamBuilder;
import app.json.WebServerProxy;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.ScanVerifyListener;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.AdultPayHint;
import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.utils.AKeyLoginUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import floating.FloatingViewManager;
import floating.RemoveFloatingViewTask;

/**
 * The LeLan account SDK: init (server settings), login screens, switch account, web pay. Started by
 * the user plugin LeLanUser and the pay plugin LeLanPay.
 */
public class LeLanSDK {
    /** Manifest meta-data naming the LeLan account server. */
    public static final String BASE_URL_KEY = "LeLanBaseUrl";
    /**
     * Used when the meta-data is empty. init compares the chosen URL with it as exact text, so
     * only this string counts as the formal server and any other value means test.
     */
    public static final String FORMAL_BASE_URL = "https://api.gamesdk.example/";

    private static final LeLanSDK instance = new LeLanSDK();

    /**
     * The Activity from the latest init or login. onSwitch prefers it over its own argument, and
     * reportRoleData passes it on, so it is null until one of those runs.
     */
    private Activity context;
    /**
     * Placeholder with code -1 and result false until the server answers. A null answer keeps it,
     * so onInitInfo then reports init failure with an empty message.
     */
    private LeLanInitInfo leLanInitInfo = new LeLanInitInfoBuilder().setCode(-1).setMessage("").setResult(false)
            .createLeLanInitInfo();
    private LoginData loginData;
    private Announcement announcement;
    /**
     * Set by onSwitch and cleared by the next onLoginSuccess, which then reports a switch instead
     * of a login.
     */
    private boolean switching;

    public static LeLanSDK getInstance() {
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public LeLanInitInfo getLeLanInitInfo() {
        return leLanInitInfo;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    public String getToken() {
        // Prefers the token in the current login data and falls back to LeLanConfig.login_token;
        // clearSession empties both.
        return loginData != null && loginData.getData() != null ? loginData.getData().getToken() : LeLanConfig.login_token;
    }

    public void setAccouncement(Announcement announcement) {
        this.announcement = announcement;
    }

    public void init(final Activity activity) {
        context = activity;
        String baseUrl = Util.getStringDataFromXML(activity, BASE_URL_KEY);
        ApiEndpoints.setBaseUrl(TextUtils.isEmpty(baseUrl) ? FORMAL_BASE_URL : baseUrl);
        LeLanCode.SERVER_TYPE = FORMAL_BASE_URL.equals(ApiEndpoints.baseUrl) ? LeLanCode.SERVER_FORMAL : LeLanCode.SERVER_TEST;
        LeLanConfig.AUTO_FLAG = true;
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LeLanInitInfo>() {
                    @Override
                    public LeLanInitInfo doInBackground(IPublishProgress publishProgress, Void... values) {
                        try {
                            // Runs off the calling thread; any exception becomes a null result
                            // instead of failing the task.
                            return WebServerProxy.init(new HashMap());
                        } catch (Exception e) {
                            return null;
                        }
                    }
                })
                .setPostExecute(new IPostExecute<LeLanInitInfo>() {
                    @Override
                    public void onPostExecute(LeLanInitInfo info) {
                        onInitInfo(activity, info);
                    }
                })
                .start();
    }

    /**
     * The order of the checks matters: a failed result stops before the maintenance check, and
     * maintenance stops before the update check. A forced update still ends in success, so result
     * true with force-update "1" opens the update screen and then reports code 1.
     */
    private void onInitInfo(Activity activity, LeLanInitInfo info) {
        if (info != null) {
            leLanInitInfo = info;
        }
        LeLanLog.d("LeLanSDK init result=" + leLanInitInfo.isResult() + " message=" + leLanInitInfo.getMessage());
        if (!leLanInitInfo.isResult()) {
            TaldaLiaSDK.getInstance().onResult(2, "init failed: " + leLanInitInfo.getMessage());
            return;
        }
        if ("display".equals(leLanInitInfo.getLeLanMainTain())) {
            SystemMaintenanceDialog dialog = new SystemMaintenanceDialog(activity);
            dialog.setOnExitListener(new MaintainExitListener(dialog, activity));
            dialog.show();
            TaldaLiaSDK.getInstance().onResult(2, "maintain");
            return;
        }
        if ("1".equals(leLanInitInfo.getLelanIsForceUp())) {
            StartActivityUtil.activityJumpNotFinish(activity, UpdateActivity.class);
        }
        TaldaLiaSDK.getInstance().onResult(1, "init success");
    }

    /** The auto-login dialog when an account is saved, else the first login page. */
    public void login(Activity activity) {
        context = activity;
        LeLanConfig.AUTO_FLAG = true;
        File backup = new File(activity.getFilesDir(), "john.data");
        // A saved account in preferences or a non-empty backup file is enough to show the
        // auto-login dialog instead of a login page.
        if (!SharedPreferencesUtils.getSelectBean(activity, UserUtils.KEY).isEmpty()
                || (backup.exists() && !SharedPreferencesUtils.readFromFile(backup).isEmpty())) {
            new AutomaticLoginDialog(activity).show();
        } else if ("one_key_login".equals(leLanInitInfo.getLeLanFirstPage())) {
            AKeyLoginUtils.getInstance().requestPreLogin();
        } else {
            StartActivityUtil.activityJumpNotFinish(activity, AccountLogin.class);
        }
    }

    /** Reports a finished login (or a finished account switch) to the platform. */
    public void onLoginSuccess(LoginData data) {
        JSONObject json = new JSONObject();
        try {
            // If data or its inner data is null, this put throws and the catch swallows it, so the
            // platform still gets a report with an empty or partial object. The account id is sent
            // under both account_id and userId.
            json.put("account_id", data.getData().getAccount_id());
            json.put("userId", data.getData().getAccount_id());
            json.put("userName", data.getData().getName());
            json.put("token", data.getData().getToken());
            json.put("ts", data.getData().getTs());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is used up once, so only the first login after onSwitch is reported as a
        // switch.
        if (switching) {
            switching = false;
            TaldaLiaSDK.getInstance().onSwitchAccount(json.toString());
        } else {
            TaldaLiaSDK.getInstance().onLoginResult(json.toString());
        }
    }

    private void clearSession() {
        loginData = null;
        // With both token sources cleared, getToken returns "", so pay, query and scan calls send
        // an empty token until the next login.
        LeLanConfig.login_token = "";
        FloatingViewManager manager = FloatingViewManager.getInstance();
        // The popup is dismissed only when both the view and its window exist.
        if (manager.floatingView != null && manager.floatingView.popupWindow != null) {
            manager.floatingView.popupWindow.dismiss();
        }
        // run is called directly, on the calling thread.
        new RemoveFloatingViewTask(manager).run();
    }

    /** Switch account: ends the session and shows account login; the next login is a switch. */
    public void onSwitch(Activity activity) {
        clearSession();
        // Set after clearSession, so the login that follows is reported through onSwitchAccount.
        switching = true;
        StartActivityUtil.activityJumpNotFinish(context != null ? context : activity, AccountLogin.class);
    }

    public void logout() {
        clearSession();
        TaldaLiaSDK.getInstance().onLogout();
    }

    /** Role data from the game ({"eventType":"roleLogin",...}) as a game-data report, with its role fields. */
    public void reportRoleData(String roleJson) {
        HashMap<String, String> params = new HashMap<>();
        try {
            // Missing fields become "" through optString. Non-JSON text leaves params empty, but
            // the raw text is still reported below.
            JSONObject role = new JSONObject(roleJson);
            params.put("role_id", role.optString("roleID"));
            params.put("role_name", role.optString("roleName"));
            params.put("role_lev", role.optString("roleLevel"));
            params.put("role_vip_lev", role.optString("vip"));
            params.put("server_id", role.optString("serverID"));
            params.put("server_name", role.optString("serverName"));
        } catch (Exception e) {
            LeLanLog.d("LeLanSDK role data is no json: " + roleJson);
        }
        IntegratedataSDK.getInstance().reportGameData(context, params, roleJson);
    }

    public void showAccountCenter(Activity activity) {
        StartActivityUtil.activityJumpNotFinish(activity, AccountCenter.class);
    }

    private HashMap<String, String> payParams(PayParams params) {
        // Null fields from PayParams stay as null entries, and formEncode skips them when the pay
        // form is built.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("order_id", params.getOrderID());
        map.put("price", String.valueOf(params.getPrice()));
        map.put("product_id", params.getProductId());
        map.put("product_name", params.getProductName());
        map.put("role_id", params.getRoleId());
        map.put("role_name", params.getRoleName());
        map.put("server_id", params.getServerId());
        map.put("server_name", params.getServerName());
        map.put("extension", params.getExtension());
        map.put("notify_url", params.getPayNotifyUrl());
        return map;
    }

    /** Checks the minor-pay rules (pay/card/checkAdult), then opens the web pay page. */
    public void pay(Activity activity, PayParams params) {
        HashMap<String, String> map = payParams(params);
        // The minor-pay check runs first in the background, and only its callback opens the pay
        // page. The same map serves both the check and the pay form.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new CheckAdultTask(map))
                .setPostExecute(new CheckAdultPostExecute(new AllbackinfoCallback(activity, map)))
                .start();
    }

    /** Asks the pay server for an order's state; the listener gets its code and message. */
    public void queryPayOrder(String orderId, AllbackinfoListener listener) {
        HashMap<String, String> map = new HashMap<>();
        // Uses getToken, so after logout or a switch the request carries an empty token.
        map.put("token", getToken());
        map.put("order_id", orderId);
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new QueryPayOrderTask(map))
                .setPostExecute(new AllbackinfoResultPostExecute(listener))
                .start();
    }

    /** Confirms a scanned (QR) login code with the logged-in account. */
    public void scanVerify(Context ctx, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("code", code);
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new ScanVerifyTask(map))
                .setPostExecute(new ScanVerifyPostExecute(new ScanVerifyCallback(ctx)))
                .start();
    }

    public static String formEncode(Map<String, String> params) {
        // Skips null values and joins the rest as UTF-8 URL-encoded pairs, so {a=1 2} gives a=1+2.
        // A null key or null map throws, is caught, and the pairs built so far are returned.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** Closes the maintenance notice (its close button and back key). */
    public static class MaintainExitListener implements SystemMaintenanceDialog.OnExitListener {
        public final SystemMaintenanceDialog dialog;
        public final Context context;

        public MaintainExitListener(SystemMaintenanceDialog dialog, Context context) {
            this.dialog = dialog;
            this.context = context;
        }
    }

    /** Result of the minor-pay check: code 0 opens the pay page, any other shows the adult-pay hint. */
    public static class AllbackinfoCallback implements AllbackinfoListener {
        public final Activity activity;
        public final HashMap<String, String> params;

        public AllbackinfoCallback(Activity activity, HashMap<String, String> params) {
            this.activity = activity;
            this.params = params;
        }

        @Override
        public void allbackinfosuccess(Allbackinfo info) {
            // A null result is treated like a network failure and shows the same error toast.
            if (info == null) {
                allbackinfoerror();
            } else if (info.getCode() == 0) {
                // The pay page receives the configured pay URL and the map after ParamBuilder
                // processing, form-encoded.
                activity.startActivity(new Intent(activity, WebPayActivity.class)
                        .putExtra("pay_url", ApiEndpoints.payWapUrl)
                        .putExtra("pay_data", formEncode(ParamBuilder.getInstance().buildParams(params))));
            } else {
                activity.startActivity(new Intent(activity, AdultPayHint.class).putExtra("message", info.getMessage()));
            }
        }

        @Override
        public void allbackinfoerror() {
            // The toast text is looked up by the key lelangf_net_error.
            ToastUtil.showInfo(activity, LanguageUtil.showString(activity, "lelangf_net_error"));
        }
    }

    public static class ScanVerifyCallback implements ScanVerifyListener {
        public final Context context;

        public ScanVerifyCallback(Context context) {
            this.context = context;
        }

        @Override
        public void scanVerifySuccess(Allbackinfo info) {
            // Shows the message from the server's result as a toast.
            ToastUtil.showInfo(context, info.getMessage());
        }
    }
}
