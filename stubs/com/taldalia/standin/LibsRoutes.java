// Part of the stand-in server (see StandInServer): the support libraries' routes. Error-report
// client init/upload and monitor collect (/hitbug/...), the device fingerprint (server dev str),
// the log-file upload, the game-data upload and the OAID certificate. Every upload is kept in
// StandInServer.received.
package com.taldalia.standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LibsRoutes {
    /** Device key (android_id/oaid/model) -> issued server dev str. */
    static final Map<String, String> devStrs = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.route("/hitbug/init", req -> empty(req.param("effect_id"))
                ? reply(1, "effect_id missing", null)
                : reply(0, "ok", new JSONObject().put("time_interval", 60).put("is_allow_error_report", 1)));
        server.route("/hitbug/error/upload", req -> empty(req.param("singular_name"))
                ? reply(1, "singular_name missing", null) : reply(0, "ok", null));
        server.route("/hitbug/monitor/collect", req -> empty(req.param("event_name"))
                ? reply(1, "event_name missing", null) : reply(0, "ok", null));
        server.route("/device/getDeviceId", req -> {
            if (empty(req.param("sign")) || empty(req.param("ts"))) {
                return reply(1, "sign or ts missing", null);
            }
            String key = req.param("android_id") + "/" + req.param("oaid") + "/" + req.param("device_type");
            String devStr = devStrs.computeIfAbsent(key, k -> md5(k + "/" + devStrs.size()));
            return reply(0, "ok", new JSONObject().put("server_dev_str", devStr));
        });
        server.route("/api/check/uploadCheckFile", req -> {
            String body = new String(req.body, StandardCharsets.UTF_8);
            boolean ok = body.contains("name=\"appID\"") && body.contains("name=\"sign\"") && body.contains("name=\"file\"; filename=\"");
            return reply(ok ? 0 : 1, ok ? "ok" : "appID, sign or file missing", null);
        });
        server.route("/sdk/upload", req -> empty(req.param("sign")) || empty(req.param("game_info"))
                ? reply(1, "sign or game_info missing", null) : reply(0, "ok", null));
        server.route("/oaid/getPackagePe", req -> empty(req.param("package_name"))
                ? reply(1, "package_name missing", null)
                : reply(0, "ok", new JSONObject().put("pem", "-----BEGIN CERTIFICATE-----\n"
                + md5(req.param("package_name")) + "\n-----END CERTIFICATE-----")));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static StandInServer.Response reply(int code, String msg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return StandInServer.Response.json(json);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
