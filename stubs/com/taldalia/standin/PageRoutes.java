// Part of the stand-in server (see StandInServer): the LeLan web pages - account centre (its buttons call the app's
// JS bridge), forum with upload, user agreement, the web pay pages (orders are LeLanRoutes': unpaid until a test
// calls /standin/lelan/paid) - and the update package.
package com.taldalia.standin;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PageRoutes {
    /** Size in bytes of each forum upload received. */
    public static final List<Integer> uploads = new CopyOnWriteArrayList<>();

    static void register(StandInServer server) {
        server.route("/center/", req -> StandInServer.Response.html(center(req.param("page"), req.param("token"))));
        server.route("/forum/index", req -> StandInServer.Response.html(page("Forum",
                "<form method='post' action='/forum/upload' enctype='multipart/form-data'>"
                        + "<input type='file' name='file'><input type='submit' value='Upload'></form>")));
        server.route("/forum/upload", req -> {
            uploads.add(req.body.length);
            return StandInServer.Response.html(page("Forum", "<p>uploaded " + req.body.length + " bytes</p>"));
        });
        server.route("/page/agreement", req -> StandInServer.Response.html(page("User agreement", "<p>stand-in user agreement</p>")));
        server.route("/pay/wap", req -> {
            String order = String.valueOf(req.param("order_id"));
            LeLanRoutes.orders.putIfAbsent(order, new JSONObject(req.params).put("paid", false));
            return StandInServer.Response.html(page("Pay",
                    "<p>order " + order + " price " + req.param("price") + " (" + req.param("pay_type") + ")</p>"
                            + "<div id='voucher'>voucher</div>"
                            + "<a href='weixin://wap/pay?order_id=" + order + "'>WeChat</a> "
                            + "<a href='/pay/h5Continue?order_id=" + order + "'>Alipay</a>"
                            + "<script>window.Payment={closeVoucher:function(){document.getElementById('voucher').style.display='none';}};</script>"));
        });
        server.route("/pay/h5Continue", req -> {
            JSONObject order = LeLanRoutes.orders.get(String.valueOf(req.param("order_id")));
            return StandInServer.Response.html(page("Pay", "<p>order " + req.param("order_id") + ": "
                    + (order == null ? "not found" : order.getBoolean("paid") ? "paid" : "unpaid") + "</p>"));
        });
        server.route("/download/", req -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("stand-in update package " + req.path).getBytes(StandardCharsets.UTF_8));
            }
            StandInServer.Response r = StandInServer.Response.of("application/vnd.android.package-archive", "");
            r.body = bytes.toByteArray();
            return r;
        });
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    /** The account centre: each button calls the app's bridge as the page does; no token means tokenIllegal at once. */
    private static String center(String page, String token) {
        StringBuilder b = new StringBuilder("<script>function call(a,m){window.JavaMethod.getParamsFromInterface("
                + "JSON.stringify({action:a,message:m}));}</script>");
        if (token == null || token.isEmpty()) {
            return page("Account centre", b + "<script>call('tokenIllegal','');</script>");
        }
        b.append("<p>page ").append(page).append("</p>");
        String[][] actions = {{"GoBack", "''"}, {"BindPhoneBack", "document.getElementById('phone').value"},
                {"RealNameBack", "''"}, {"ChangePasswordBack", "document.getElementById('pwd').value"},
                {"SwitchAccount", "''"}};
        b.append("<input id='phone' placeholder='phone'><input id='pwd' placeholder='new password'>");
        for (String[] a : actions) {
            b.append("<button onclick=\"call('").append(a[0]).append("',").append(a[1]).append(")\">").append(a[0]).append("</button>");
        }
        return page("Account centre", b.toString());
    }
}
