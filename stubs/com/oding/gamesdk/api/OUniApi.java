// Stand-in for the OUni channel SDK (com.oding.gamesdk, not here): called members only.
// Auth succeeds; login answers for a local account with a fresh token, kept in tokens, where the
// stand-in SDK server checks a login's token as the SDK server asks OUni; logout and exit call the
// registered callbacks; pay leaves the order unpaid (answers "checking") until a test's own call to
// setPaid. Every call is recorded in calls, so a run shows what reached the channel.
package com.oding.gamesdk.api;

import android.app.Activity;
import android.content.Intent;

import com.oding.gamesdk.callback.OUniAuthCallBack;
import com.oding.gamesdk.callback.OUniExitCallBack;
import com.oding.gamesdk.callback.OUniLoginCallBack;
import com.oding.gamesdk.callback.OUniLogoutCallBack;
import com.oding.gamesdk.callback.OUniPayCallBack;
import com.oding.gamesdk.model.params.OUniPayParams;
import com.oding.gamesdk.model.params.OUniRoleInfo;
import com.oding.gamesdk.model.params.OUniUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OUniApi {
    public static final List<String> calls = new ArrayList<>();
    /** Every token login issued. */
    public static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** The local account login answers for. */
    public static String localAccount = "ouni_local";
    /** orderId -> "unpaid" / "paid". */
    public static final Map<String, String> orders = new LinkedHashMap<>();
    private static final Map<String, OUniPayCallBack> payCallbacks = new LinkedHashMap<>();
    private static OUniLogoutCallBack logoutCallBack;
    private static boolean loggedIn;

    private static void record(String call) {
        calls.add(call);
        System.out.println("OUni <- " + call);
    }

    public static void registerLogoutCallBack(OUniLogoutCallBack callBack) { logoutCallBack = callBack; record("registerLogoutCallBack"); }
    public static void onCreate(Activity a) { record("onCreate"); }
    public static void onStart(Activity a) { record("onStart"); }
    public static void onRestart(Activity a) { record("onRestart"); }
    public static void onResume(Activity a) { record("onResume"); }
    public static void onPause(Activity a) { record("onPause"); }
    public static void onDestroy(Activity a) { record("onDestroy"); }
    public static void onNewIntent(Activity a, Intent intent) { record("onNewIntent"); }
    public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) { record("onActivityResult"); }
    public static void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] results) { record("onRequestPermissionsResult"); }
    public static void onBackPressed() { record("onBackPressed"); }

    public static void auth(Activity a, String params, OUniAuthCallBack callBack) {
        record("auth");
        callBack.onAuthSuccess();
    }

    public static void login(Activity a, OUniLoginCallBack callBack) {
        record("login");
        loggedIn = true;
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        callBack.onLoginSuccess(new OUniUserInfo(localAccount, token, System.currentTimeMillis() / 1000));
    }

    public static void logoutAccount() {
        record("logoutAccount");
        if (!loggedIn) {
            logoutCallBack.onLogoutFail();
            return;
        }
        loggedIn = false;
        logoutCallBack.onLogoutSuccess();
    }

    public static void exit(Activity a, OUniExitCallBack callBack) {
        record("exit");
        callBack.onExit();
    }

    public static void pay(Activity a, OUniPayParams params, OUniPayCallBack callBack) {
        record("pay:" + params);
        String orderId = params.getOrderId();
        orders.put(orderId, "unpaid");
        payCallbacks.put(orderId, callBack);
        callBack.onPayChecking();
    }

    /** Test-only: marks an order paid and tells the game. */
    public static void setPaid(String orderId) {
        orders.put(orderId, "paid");
        payCallbacks.remove(orderId).onPaySuccess();
    }

    public static void setUserGameRole(Activity a, String userName, OUniRoleInfo roleInfo) {
        record("setUserGameRole:userName=" + userName + "," + roleInfo);
    }

    public static boolean isFunctionSupported(int function) {
        record("isFunctionSupported:" + function);
        return false;
    }

    public static String callFunction(Activity a, int function) {
        record("callFunction:" + function);
        return "";
    }
}
