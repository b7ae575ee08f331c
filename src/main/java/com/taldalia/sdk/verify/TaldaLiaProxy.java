/*
 * Blocking calls to the SDK server. Every call starts from baseParams (app, channel, device ids),
 * adds its own fields, and request signs the map, posts it to the first reachable URL and parses
 * the JSON answer. The answer is then wrapped in UToken, UOrder, PaySign or LoginParams, with
 * failure shown by a flag or empty field rather than an exception, except getOrder, which returns
 * null when unreachable. rhOrderExtMaps is shared static state that setRhOrderExtMaps must fill
 * before getOrder to take effect.
 */
package com.taldalia.sdk.verify;

import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.utils.URLSortAndEncode;
import com.taldalia.sdk.utils.GUtils;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the SDK server; run them on a worker thread. Each request carries the app and channel
 * ids and a sign over the sorted params with the app key. Server answers are
 * {"state":1,"msg":...,"data":{...}}; state other than 1 is a refusal.
 */
public class TaldaLiaProxy {
    private static final String TAG = "TaldaLiaSDK";
    /**
     * Extra fields added to every order request; replaced as a whole, never merged.
     */
    private static Map<String, String> rhOrderExtMaps = new HashMap<>();

    public static void setRhOrderExtMaps(Map<String, String> map) {
        // A copy, so later changes to the caller's map do not reach later orders; null clears the
        // extras.
        rhOrderExtMaps = map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }

    /** Login auth: extension is the channel's login result. Never null. */
    public static UToken auth(String extension) {
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        Map<String, String> params = baseParams();
        params.put("extension", extension);
        // Added after extension, so a same-named key here overrides it.
        params.putAll(sdk.getExtMidMaps());
        // Tries the main auth URL and then the spare; a null spare is dropped.
        JSONObject json = request(params, sdk.getAuthURL(), sdk.getSpareAuthURL());
        // Three outcomes: no usable answer, a refusal carrying the server message, or success
        // built from data.
        if (json == null) {
            return new UToken("auth request failed");
        }
        if (json.optInt("state") != 1 || json.optJSONObject("data") == null) {
            return new UToken(json.optString("msg"));
        }
        return new UToken(json.optJSONObject("data"), json.optString("msg"));
    }

    /** Device activation; the raw answer {"code":1,...}, or "" on failure. */
    public static String active() {
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        Map<String, String> params = baseParams();
        // Signed here because active calls tryRequest directly and returns the raw text instead of
        // going through request.
        params.put("sign", sign(params));
        return TaldaLiaHttpUtils.tryRequest(urls(sdk.getActiveURL(), sdk.getSpareActiveURL()), params);
    }

    /** Order for a payment; null when the server cannot be reached. */
    public static UOrder getOrder(PayParams data) {
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        Map<String, String> params = baseParams();
        UToken token = sdk.getUToken();
        // Before login there is no token, so empty user id and token are sent and the order is
        // still requested.
        params.put("userID", token == null ? "" : token.getUserID());
        params.put("token", token == null ? "" : token.getToken());
        params.put("productID", data.getProductId());
        params.put("productName", data.getProductName());
        params.put("productDesc", data.getProductDesc());
        params.put("money", String.valueOf(data.getPrice()));
        params.put("buyNum", String.valueOf(data.getBuyNum()));
        params.put("coinNum", String.valueOf(data.getCoinNum()));
        params.put("roleID", data.getRoleId());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", String.valueOf(data.getRoleLevel()));
        params.put("vip", String.valueOf(data.getVip()));
        params.put("serverID", data.getServerId());
        params.put("serverName", data.getServerName());
        params.put("currency", data.getCurrency());
        params.put("notifyUrl", data.getPayNotifyUrl());
        params.put("extension", data.getExtension());
        params.put("extData", data.getExtData());
        // Added last, so these extras override any same-named field set above.
        params.putAll(rhOrderExtMaps);
        // Only one URL here; no spare is tried.
        JSONObject json = request(params, sdk.getOrderURL());
        if (json == null) {
            return null;
        }
        JSONObject d = json.optJSONObject("data");
        if (json.optInt("state") != 1 || d == null) {
            // A refusal keeps the server state as the code and puts msg in extension, e.g. state 0
            // with msg "x" gives UOrder(0, null, "x", null).
            return new UOrder(json.optInt("state"), null, json.optString("msg"), null);
        }
        return new UOrder(1, d.optString("orderID"), d.optString("extension"), d.optString("channelProductId"));
    }

    /** Channel pay sign for signData. Never null. */
    public static PaySign getPaySign(Map<String, String> signData) {
        Map<String, String> params = baseParams();
        if (signData != null) {
            params.putAll(signData);
        }
        JSONObject json = request(params, TaldaLiaSDK.getInstance().getPaySignURL());
        JSONObject d = json == null ? null : json.optJSONObject("data");
        // No answer, no data and a non-1 state all collapse into the same failure value.
        if (d == null || json.optInt("state") != 1) {
            return new PaySign(false, "", "");
        }
        return new PaySign(true, d.optString("sign"), d.optString("order_id"));
    }

    /** Channel login params for loginData. Never null. */
    public static LoginParams getLoginParams(Map<String, String> loginData) {
        Map<String, String> params = baseParams();
        if (loginData != null) {
            params.putAll(loginData);
        }
        JSONObject json = request(params, TaldaLiaSDK.getInstance().getLoginParamsURL());
        JSONObject d = json == null ? null : json.optJSONObject("data");
        // Empty string rather than null marks failure.
        return new LoginParams(d == null || json.optInt("state") != 1 ? "" : d.optString("loginParams"));
    }

    /** Error report for MonitorLog; the answer, or "" on failure. */
    public static String monitorReport(int level, String message, String stack, String timestamp, String dataTime) {
        String server = TaldaLiaSDK.getInstance().getTaldaLiaServerURL();
        // Without a server URL nothing is sent and "" comes back.
        if (server == null) {
            return "";
        }
        Map<String, String> params = baseParams();
        params.put("level", String.valueOf(level));
        params.put("message", message);
        params.put("stack", stack);
        params.put("timestamp", timestamp);
        params.put("dataTime", dataTime);
        // Put last so the sign covers every field above.
        params.put("sign", sign(params));
        // Posted once to the report path under the server URL, with no spare URL.
        String res = TaldaLiaHttpUtils.httpPost(server + "/monitor/report", params);
        return res == null ? "" : res;
    }

    /**
     * A fresh map on each call, so requests never share or leak fields. deviceID is "" while the
     * SDK has no context.
     */
    private static Map<String, String> baseParams() {
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("appID", String.valueOf(sdk.getAppID()));
        params.put("channelID", String.valueOf(sdk.getCurrChannelId()));
        params.put("subChannelID", String.valueOf(sdk.getSubChannelId()));
        params.put("sdkVersionCode", sdk.getRHSDKVersionCode());
        params.put("deviceID", sdk.getContext() == null ? "" : GUtils.getDeviceID(sdk.getContext()));
        params.put("signType", sdk.getSignType());
        return params;
    }

    /**
     * Sorts and encodes the params with URLSortAndEncode, then signs that string with the app key
     * through NativeUtils.
     */
    private static String sign(Map<String, String> params) {
        return NativeUtils.getSign(TaldaLiaSDK.getInstance().getContext(), URLSortAndEncode.encrypt(params),
                TaldaLiaSDK.getInstance().getAppKey());
    }

    /**
     * Packs the non-null URLs to the front, in order, and trims the rest. (a, null) gives [a],
     * (null, b) gives [b], and all null gives an empty array. It writes into the array it is
     * given.
     */
    private static String[] urls(String... urls) {
        int n = 0;
        for (String url : urls) {
            if (url != null) {
                urls[n++] = url;
            }
        }
        return java.util.Arrays.copyOf(urls, n);
    }

    private static JSONObject request(Map<String, String> params, String... urls) {
        // Adds sign to the caller's map before sending.
        params.put("sign", sign(params));
        String res = TaldaLiaHttpUtils.tryRequest(urls(urls), params);
        Log.d(TAG, "TaldaLiaProxy result=" + res);
        try {
            // No answer or an empty one gives null, and text that is not JSON is caught and also
            // gives null.
            return TextUtils.isEmpty(res) ? null : new JSONObject(res);
        } catch (Exception e) {
            Log.e(TAG, "TaldaLiaProxy bad answer: " + res);
            return null;
        }
    }
}
