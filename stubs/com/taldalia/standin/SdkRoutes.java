// Part of the stand-in server (see StandInServer): the SDK server endpoints that TaldaLiaProxy and
// UDManager call. Auth accepts only a channel token its channel still holds (LeLan's from the LeLan
// routes, OUni's from the OUni stand-in), then issues a token per login and keeps it; orders need a
// kept token and stay unpaid; activations, pay signs, monitor reports and analytics are kept in memory.
package com.taldalia.standin;

import com.oding.gamesdk.api.OUniApi;
import com.taldalia.standin.StandInServer.Request;
import com.taldalia.standin.StandInServer.Response;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkRoutes {
    /** token -> uid of the login it was issued for. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** uid -> platform user id. */
    public static final Map<String, String> users = new ConcurrentHashMap<>();
    /** uid -> adult code reported in the token's extension (406/407 adult, 408 minor, 409 unknown). */
    public static final Map<String, Integer> adult = new ConcurrentHashMap<>();
    /** orderID -> "unpaid". */
    public static final Map<String, String> orders = new ConcurrentHashMap<>();
    /** deviceID -> activation count. */
    public static final Map<String, Integer> activations = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> reports = new ArrayList<>();
    private static final AtomicInteger seq = new AtomicInteger(1000);

    static void register(StandInServer server) {
        server.route("/user/getToken", SdkRoutes::getToken);
        server.route("/pay/getOrderID", SdkRoutes::getOrder);
        server.route("/upload/active", r -> {
            int n = activations.merge(String.valueOf(r.param("deviceID")), 1, Integer::sum);
            return Response.json(new JSONObject().put("code", 1).put("message", "activated " + n)
                    .put("data", new JSONObject().put("ad_click_time", 0).put("active_count", n)));
        });
        server.route("/pay/uc/getPaySign", r -> ok(new JSONObject().put("sign", sha1(sorted(r.params)))
                .put("order_id", String.valueOf(seq.incrementAndGet()))));
        server.route("/pay/samsung/getLoginSign", r -> ok(new JSONObject().put("loginParams",
                sorted(r.params) + "&loginSign=" + sha1(sorted(r.params)))));
        StandInServer.Handler keep = r -> {
            synchronized (reports) {
                reports.add(new TreeMap<>(r.params));
                return Response.json(new JSONObject().put("code", 1).put("state", 1).put("count", reports.size()));
            }
        };
        server.route("/monitor/report", keep);
        server.route("/user/addDevice", keep);
        server.route("/user/addUserLog", keep);
    }

    private static Response getToken(Request r) throws Exception {
        JSONObject login;
        try {
            login = new JSONObject(String.valueOf(r.param("extension")));
        } catch (Exception e) {
            return fail("extension is not login data");
        }
        String uid = first(login, "userId", "account_id", "uid");
        String name = first(login, "userName", "account_name", "username", "account");
        String channelToken = first(login, "token");
        if (uid.isEmpty() || channelToken.isEmpty()) {
            return fail("login data has no account or token");
        }
        // OUni's login data carries its game token; LeLan's token must be one issued to that account and not expired
        if (login.has("gameToken") ? !OUniApi.tokens.contains(channelToken)
                : !uid.equals(LeLanRoutes.tokens.get(channelToken)) || LeLanRoutes.expired.containsKey(channelToken)) {
            return fail("channel token refused");
        }
        String userID = users.computeIfAbsent(uid, k -> String.valueOf(seq.incrementAndGet()));
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        JSONObject ext = new JSONObject().put("adult", adult.getOrDefault(uid, 406)).put("channelID", r.param("channelID"));
        return ok(new JSONObject().put("userID", userID).put("sdkUserID", userID).put("uid", uid)
                .put("username", name.isEmpty() ? uid : name).put("token", token).put("extension", ext.toString()));
    }

    private static Response getOrder(Request r) throws Exception {
        String uid = tokens.get(String.valueOf(r.param("token")));
        if (uid == null || !users.get(uid).equals(r.param("userID"))) {
            return fail("not logged in");
        }
        int money;
        try {
            money = Integer.parseInt(String.valueOf(r.param("money")));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            return fail("bad money");
        }
        String orderID = r.param("appID") + "" + System.currentTimeMillis() + seq.incrementAndGet();
        orders.put(orderID, "unpaid");
        String ext = r.param("extension");
        return ok(new JSONObject().put("orderID", orderID).put("extension", ext == null ? "" : ext)
                .put("channelProductId", r.param("productID")));
    }

    private static String first(JSONObject json, String... keys) {
        for (String key : keys) {
            if (!json.optString(key).isEmpty()) {
                return json.optString(key);
            }
        }
        return "";
    }

    private static String sorted(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> {
            if (!"sign".equals(k)) {
                sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v);
            }
        });
        return sb.toString();
    }

    private static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static Response ok(JSONObject data) throws Exception {
        return Response.json(new JSONObject().put("state", 1).put("msg", "ok").put("data", data));
    }

    private static Response fail(String msg) throws Exception {
        return Response.json(new JSONObject().put("state", 0).put("msg", msg));
    }
}
