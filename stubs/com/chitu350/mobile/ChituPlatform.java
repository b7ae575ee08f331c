// Stand-in for the Chitu channel SDK's ChituPlatform (com.chitu350, not here). Init succeeds; login answers for
// a local account kept on the device with a fresh token; logout and exit call the callback given at init; role
// data and orders are kept; pay answers unpaid, and only markPaid (a test's own call) sets an order paid.
// Every call is recorded in calls and logged.
package com.chitu350.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.chitu350.game.sdk.ChituPayParams;
import com.chitu350.game.sdk.ChituUserExtraData;
import com.chitu350.game.sdk.connect.ChituSDKCallBack;
import com.chitu350.game.sdk.verify.ChituToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ChituPlatform {
    public static final int INIT_SUCCESS = 1, LOGOUT_SUCCESS = 1, PAY_SUCCESS = 10, PAY_UNPAID = 0;
    private static final ChituPlatform INSTANCE = new ChituPlatform();
    public final List<String> calls = new ArrayList<>();
    public final List<ChituUserExtraData> roleData = new ArrayList<>();
    public final Map<String, ChituPayParams> orders = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    private ChituSDKCallBack callBack;

    public static ChituPlatform getInstance() {
        return INSTANCE;
    }

    private void record(String call) {
        calls.add(call);
        Log.i("ChituPlatform", call);
    }

    public void chituInitSDK(Activity activity, Bundle bundle, ChituSDKCallBack callBack) {
        record("init");
        this.callBack = callBack;
        callBack.onInitResult(INIT_SUCCESS);
    }

    public void chituLogin(Activity activity) {
        record("login");
        SharedPreferences sp = activity.getSharedPreferences("chitu_standin", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = "ct" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString("user_id", userId).apply();
        }
        callBack.onLoginResult(new ChituToken(true, userId, UUID.randomUUID().toString(),
                String.valueOf(System.currentTimeMillis() / 1000)));
    }

    public void chituLogout(Activity activity) {
        record("logout");
        callBack.onLogoutResult(LOGOUT_SUCCESS);
    }

    public void chituExit(Activity activity) {
        record("exit");
        callBack.onExit();
    }

    public void chituSubmitExtendData(Activity activity, ChituUserExtraData data) {
        record("submit " + data);
        roleData.add(data);
    }

    public void chituPay(Activity activity, ChituPayParams params) {
        record("pay " + params);
        orders.put(params.getExtension(), params);
        callBack.onPayResult(PAY_UNPAID);
    }

    /** Test-only: marks a known order paid and reports it, as the channel would once the player pays. */
    public void markPaid(String extension) {
        if (orders.containsKey(extension) && paid.add(extension)) {
            callBack.onPayResult(PAY_SUCCESS);
        }
    }

    public void chituOnActivityResult(int requestCode, int resultCode, Intent data) { record("onActivityResult " + requestCode); }
    public void chituOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { record("onRequestPermissionsResult " + requestCode); }
    public void chituOnStart() { record("onStart"); }
    public void chituOnResume() { record("onResume"); }
    public void chituOnRestart() { record("onRestart"); }
    public void chituOnStop() { record("onStop"); }
    public void chituOnPause() { record("onPause"); }
    public void chituOnNewIntent(Intent intent) { record("onNewIntent"); }
    public void chituOnConfigurationChanged(Configuration configuration) { record("onConfigurationChanged"); }
    public void chituOnDestroy() { record("onDestroy"); }
}
