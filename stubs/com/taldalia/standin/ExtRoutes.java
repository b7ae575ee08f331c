// Part of the stand-in server (see StandInServer): the extension plugin's routes (QQ group, package config with
// the privacy texts, device score, resource switch, pay polling, pay status, distribute config, cut payment,
// activation/action/ad reports). Answers are computed from the request and the in-memory state below; the
// /standin/ext/* calls are stand-in-only switches a test uses to change that state.
package com.taldalia.standin;

import com.taldalia.standin.StandInServer.Request;
import com.taldalia.standin.StandInServer.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ExtRoutes {
    /** Switches: art_source_audit_status, distribute, cut_level (role level from which payment is cut), privacy_version. */
    static final Map<String, String> state = new ConcurrentHashMap<>();
    /** Activated devices, paid orders, pending virtual orders per uid, kept reports (path + params). */
    static final Set<String> activated = ConcurrentHashMap.newKeySet();
    static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    static final Map<String, List<JSONObject>> virtualOrders = new ConcurrentHashMap<>();
    static final List<String> reports = new ArrayList<>();

    static void register(StandInServer server) {
        server.route("/standin/ext/set", r -> {
            state.put(r.param("key"), r.param("value"));
            return ok(new JSONObject().put("code", 1));
        });
        server.route("/standin/ext/paid", r -> {
            paidOrders.add(r.param("order_id"));
            return ok(new JSONObject().put("code", 1));
        });
        server.route("/standin/ext/virtualOrder", r -> {
            virtualOrders.computeIfAbsent(r.param("uid"), k -> new ArrayList<>()).add(new JSONObject()
                    .put("money", r.param("money")).put("product_id", r.param("product_id")).put("product_name", r.param("product_name")));
            return ok(new JSONObject().put("code", 1));
        });
        server.route("/packageConfig/getPackageConfig", ExtRoutes::packageConfig);
        server.route("/qqgroup/getQqGroupChat", r -> missing(r, "app_id") ? fail("code", "app_id 为空")
                : ok(new JSONObject().put("code", 1).put("message", "").put("data", new JSONObject()
                .put("group_key", Integer.toHexString((r.param("app_id") + "-" + r.param("channel_id")).hashCode()))
                .put("group_name", "玩家交流群 " + r.param("app_id")).put("extension", r.param("extension")))));
        server.route("/package/getArtSourceConfig", r -> ok(new JSONObject().put("code", 1).put("message", "")
                .put("data", new JSONObject().put("art_source_audit_status", Integer.parseInt(state.getOrDefault("art_source_audit_status", "0"))))));
        server.route("/package/getDistributeConfig", r -> missing(r, "app_id") ? fail("code", "app_id 为空")
                : ok(new JSONObject().put("code", 1).put("message", "").put("data", new JSONObject()
                .put("app_id", r.param("app_id")).put("channel_id", r.param("channel_id"))
                .put("distribute", Integer.parseInt(state.getOrDefault("distribute", "0"))))));
        server.route("/device/getDeviceScore", ExtRoutes::deviceScore);
        server.route("/virtual-events/get", r -> {
            String uid = r.param("uid");
            if (uid == null || uid.isEmpty() || "null".equals(uid)) {
                return ok(new JSONObject().put("code", 99).put("message", "未登录"));
            }
            List<JSONObject> orders = virtualOrders.remove(uid);
            return ok(new JSONObject().put("code", 0).put("data", new JSONArray(orders == null ? new ArrayList<>() : orders)));
        });
        server.route("/pay/checkPayStatus", r -> {
            if (missing(r, "order_id")) {
                return ok(new JSONObject().put("state", 0).put("data", new JSONArray()));
            }
            boolean paid = paidOrders.contains(r.param("order_id"));
            return ok(new JSONObject().put("state", paid ? 1 : 2).put("data", new JSONArray()
                    .put(new JSONObject().put("order_id", r.param("order_id")).put("status", paid ? 1 : 0))));
        });
        server.route("/pay/isCut", r -> {
            int cutLevel = Integer.parseInt(state.getOrDefault("cut_level", "0"));
            int level = parse(r.param("role_level"));
            return ok(new JSONObject().put("code", cutLevel > 0 && level >= cutLevel ? 16 : 1));
        });
        server.route("/upload/act", r -> {
            if (missing(r, "device_id")) {
                return ok(new JSONObject().put("code", 1).put("message", "device_id 为空"));
            }
            boolean first = activated.add(r.param("device_id"));
            return ok(keep(r, new JSONObject().put("code", 0).put("message", first ? "activated" : "already activated")));
        });
        StandInServer.Handler report = r -> ok(keep(r, new JSONObject().put("code", 0).put("message", "ok")));
        server.route("/upload/login", report);
        server.route("/upload/pay", report);
        server.route("/upload/start", report);
        StandInServer.Handler adReport = r -> missing(r, "action_type") ? fail("state", "action_type 为空")
                : ok(keep(r, new JSONObject().put("state", 1).put("data", "action " + r.param("action_type") + " saved")));
        server.route("/huawei/log", adReport);
        server.route("/report/log", adReport);
        server.route("/ext/", r -> Response.html("<html><body><h3>" + r.path + "</h3><p>协议正文</p></body></html>"));
    }

    private static Response packageConfig(Request r) throws Exception {
        if (missing(r, "app_id")) {
            return fail("code", "app_id 为空");
        }
        String user = StandInServer.BASE + "ext/agreement.html?app_id=" + r.param("app_id");
        String privacy = StandInServer.BASE + "ext/privacy.html?app_id=" + r.param("app_id");
        String content = "欢迎来到游戏 " + r.param("app_id") + "。请阅读<a href='" + user + "'>《用户服务协议》</a>和<a href='"
                + privacy + "'>《隐私政策》</a>，同意后开始游戏。";
        return ok(new JSONObject().put("code", 1).put("message", "").put("data", new JSONObject()
                .put("user_agreement", user).put("privacy_agreement", privacy).put("agreement_content", content)
                .put("version", state.getOrDefault("privacy_version", "1")).put("is_union", 0)));
    }

    private static Response deviceScore(Request r) throws Exception {
        int tier = parse(r.param("tier"));
        if (tier <= 0) {
            return ok(new JSONObject().put("code", 1).put("message", "tier 有误"));
        }
        int cpu = Math.abs(String.valueOf(r.param("hardware")).hashCode() % 1000);
        int gpu = Math.abs(String.valueOf(r.param("model")).hashCode() % 1000);
        return ok(new JSONObject().put("code", 0).put("message", "").put("data", new JSONObject()
                .put("score", (cpu + gpu) / 2).put("cpu_score", cpu).put("gpu_score", gpu).put("tier", tier)));
    }

    private static JSONObject keep(Request r, JSONObject reply) {
        synchronized (reports) {
            reports.add(r.path + " " + r.params);
        }
        return reply;
    }

    private static boolean missing(Request r, String key) {
        return r.param(key) == null || r.param(key).isEmpty();
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Response fail(String codeKey, String message) throws Exception {
        return ok(new JSONObject().put(codeKey, 0).put("message", message).put("data", message));
    }

    private static Response ok(JSONObject json) {
        return Response.json(json);
    }
}
