// Part of the stand-in server (see StandInServer): the LeLan account server (every path of
// app.json.ApiEndpoints). Accounts, SMS codes, tokens, real-name records, online time,
// announcements and pay orders live in memory; orders stay unpaid unless a test marks one paid
// through /standin/lelan/paid. Stand-in-only lookups: /standin/lelan/sms?phone_number= (the last
// code sent), /standin/lelan/expire?token= (makes a token answer 1003), /standin/lelan/init?k=v
// (changes an sdk/init setting), /standin/lelan/notice?title=&content= (publishes an announcement).
package com.taldalia.standin;

import com.taldalia.standin.StandInServer.Request;
import com.taldalia.standin.StandInServer.Response;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class LeLanRoutes {
    static class Account {
        String id, name, password, phone = "", cardId = "", cardName = "";
        boolean real;
        int age, triesLeft = 3, playNum, playSeconds;
        boolean coupon = true;
    }

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    static final Map<String, Boolean> expired = new ConcurrentHashMap<>();
    static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    static final Map<String, Object> init = new ConcurrentHashMap<>();
    static final JSONObject notice = new JSONObject();
    static final AtomicInteger ids = new AtomicInteger(10000);
    static final SecureRandom random = new SecureRandom();

    static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("message", "ok").put("data", data == null ? new JSONObject() : data);
    }

    static Response reply(JSONObject json) {
        return Response.json(json);
    }

    static Response fail(int code, String message) throws Exception {
        return reply(new JSONObject().put("code", code).put("message", message).put("data", new JSONObject()));
    }

    static Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.name.equals(name) || (!a.phone.isEmpty() && a.phone.equals(name))) {
                return a;
            }
        }
        return null;
    }

    static Account create(String name, String password, String phone) {
        Account a = new Account();
        a.id = String.valueOf(ids.incrementAndGet());
        a.name = name;
        a.password = password;
        a.phone = phone == null ? "" : phone;
        accounts.put(a.id, a);
        return a;
    }

    /** The account of a live token, or null (the caller answers 1003). */
    static Account auth(Request r) {
        String token = r.param("token");
        if (token == null || expired.containsKey(token) || !tokens.containsKey(token)) {
            return null;
        }
        return accounts.get(tokens.get(token));
    }

    static String newToken(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, a.id);
        return token;
    }

    static Response login(Account a) throws Exception {
        return reply(ok(new JSONObject().put("account_id", a.id).put("is_real", a.real).put("name", a.name)
                .put("phone_number", a.phone).put("tick", "").put("ts", String.valueOf(System.currentTimeMillis() / 1000))
                .put("token", newToken(a)).put("user_type", a.phone.isEmpty() ? "4" : "2").put("is_reg_login", false)
                .put("is_card", a.real ? 1 : 0).put("password_rsa", "").put("age", a.age).put("bind_phone", a.phone)));
    }

    /** Checks the SMS code sent to the phone; the right one is used up, a wrong one leaves it. */
    static boolean codeOk(Request r) {
        String phone = r.param("phone_number");
        return phone != null && r.param("code") != null && smsCodes.remove(phone, r.param("code"));
    }

    static void register(StandInServer s) {
        try {
            routes(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void routes(StandInServer s) throws Exception {
        String[][] defaults = {{"logo", ""}, {"suspension", "display"}, {"user_protocol", StandInServer.BASE + "page/agreement"},
                {"auth_name", "gentle"}, {"auth_pay", "gentle"}, {"bind_phone", "gentle"}, {"account_reg", "display"},
                {"pay_warning", ""}, {"first_page", "account_login"}, {"maintain", "hidden"}, {"notice", "display"},
                {"maintain_brief", ""}, {"notice_brief", ""}, {"kf_qq_number", "10001"}, {"no_code_brief", ""},
                {"card_auth_name", "hidden"}, {"help", ""}, {"one_key_login", "hidden"}, {"is_force_up", "0"},
                {"download_url", ""}, {"up_memo", ""}, {"visitor", "hidden"}, {"visitor_pay", "hidden"},
                {"visitor_duration", "60"}, {"nonage_time_st", "2020-01-01 20:00:00"},
                {"nonage_time_end", "2020-01-01 21:00:00"}, {"adult", "display"}, {"captcha", "hidden"}};
        for (String[] d : defaults) {
            init.put(d[0], d[1]);
        }
        init.put("nonage_duration", 90);
        notice.put("title", "Notice").put("content", "Welcome").put("redirect_url", "").put("author", "LeLan")
                .put("start_date", LocalDate.now().toString()).put("end_date", LocalDate.now().plusDays(7).toString());

        s.route("/sdk/init", r -> reply(ok(new JSONObject(init))));
        s.route("/sms/send", r -> {
            String phone = r.param("phone_number");
            if (phone == null || phone.isEmpty()) {
                return fail(1020, "phone number missing");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("stand-in LeLan SMS code for " + phone + ": " + code);
            return reply(ok(null));
        });
        s.route("/account/login", r -> {
            Account a = byName(String.valueOf(r.param("name")));
            return a != null && a.password != null && a.password.equals(r.param("password")) ? login(a)
                    : fail(1010, "wrong account or password");
        });
        s.route("/account/phoneRegLogin", r -> {
            if (!codeOk(r)) {
                return fail(1011, "wrong SMS code");
            }
            Account a = byName(r.param("phone_number"));
            return login(a != null ? a : create(r.param("phone_number"), null, r.param("phone_number")));
        });
        s.route("/account/phoneReg", r -> {
            if (byName(String.valueOf(r.param("phone_number"))) != null) {
                return fail(1012, "phone already registered");
            }
            return codeOk(r) ? login(create(r.param("phone_number"), r.param("password"), r.param("phone_number")))
                    : fail(1011, "wrong SMS code");
        });
        s.route("/account/loginByToken", r -> {
            Account a = auth(r);
            return a == null ? fail(1003, "token expired") : login(a);
        });
        Handler oneKey = r -> fail(1014, "one-key login needs a carrier");
        s.route("/account/OneKeyLogin", oneKey);
        s.route("/account/oneKeyLogin", oneKey);
        s.route("/account/create", r -> {
            String name = r.param("name");
            if (name == null || name.isEmpty() || r.param("password") == null) {
                return fail(1020, "name and password required");
            }
            if (byName(name) != null) {
                return fail(1012, "account exists");
            }
            create(name, r.param("password"), null);
            return reply(ok(new JSONObject().put("captcha", "")));
        });
        s.route("/account/resetPwd", r -> {
            Account a = byName(String.valueOf(r.param("phone_number")));
            if (a == null || !codeOk(r)) {
                return fail(1011, "wrong phone or SMS code");
            }
            a.password = r.param("password");
            return reply(ok(new JSONObject().put("password", a.password)));
        });
        s.route("/account/changePwdByName", r -> {
            Account a = byName(String.valueOf(r.param("name")));
            if (a == null || a.password == null || !a.password.equals(r.param("old_password"))) {
                return fail(1010, "wrong account or password");
            }
            a.password = r.param("password");
            return reply(ok(new JSONObject().put("password", a.password)));
        });
        Handler bind = r -> {
            Account a = auth(r);
            if (a == null) {
                return fail(1003, "token expired");
            }
            if (!codeOk(r)) {
                return fail(1011, "wrong SMS code");
            }
            a.phone = r.param("phone_number");
            return reply(ok(new JSONObject().put("phone_number", a.phone)));
        };
        s.route("/phone/bind", bind);
        s.route("/phone/changeBind", bind);
        s.route("/account/changeBind", bind);
        s.route("/card/real", r -> {
            Account a = auth(r);
            if (a == null) {
                return fail(1003, "token expired");
            }
            String id = String.valueOf(r.param("card_id"));
            try {
                LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                if (id.length() != 18 || String.valueOf(r.param("card_name")).trim().isEmpty()) {
                    throw new IllegalArgumentException();
                }
                a.age = Period.between(birth, LocalDate.now()).getYears();
            } catch (Exception e) {
                a.triesLeft = Math.max(0, a.triesLeft - 1);
                return reply(new JSONObject().put("code", 2210).put("message", "real-name check failed")
                        .put("data", new JSONObject().put("surplus_cnt", a.triesLeft)));
            }
            a.real = true;
            a.cardId = id;
            a.cardName = r.param("card_name");
            return reply(ok(new JSONObject().put("age", a.age).put("is_real", true)));
        });
        s.route("/card/info", r -> {
            Account a = auth(r);
            return a == null ? fail(1003, "token expired") : reply(ok(new JSONObject().put("age", a.age)
                    .put("card_id", a.cardId).put("card_name", a.cardName).put("is_real", a.real)));
        });
        s.route("/card/getAge", r -> {
            Account a = auth(r);
            return a == null ? fail(1003, "token expired") : reply(ok(new JSONObject().put("age", a.age)));
        });
        s.route("/token/refreshToken", r -> {
            String old = r.param("token");
            Account a = old == null || !tokens.containsKey(old) ? null : accounts.get(tokens.remove(old));
            return a == null ? fail(1010, "unknown token") : reply(ok(new JSONObject().put("token", newToken(a))));
        });
        s.route("/token/verifyToken", r -> auth(r) == null ? fail(1003, "token expired") : reply(ok(null)));
        s.route("/notice/get", r -> auth(r) == null ? fail(1003, "token expired") : reply(ok(new JSONObject(notice.toString()))));
        s.route("/notice/isShow", r -> {
            Account a = auth(r);
            if (a == null) {
                return fail(1003, "token expired");
            }
            JSONObject data = new JSONObject();
            if (a.coupon) {
                data.put("coupon", new JSONObject().put("title", "welcome coupon"));
            }
            return reply(ok(data));
        });
        s.route("/account/getDuration", r -> {
            Account a = auth(r);
            return a == null ? fail(1003, "token expired")
                    : reply(ok(new JSONObject().put("num", a.playNum).put("duration", a.playSeconds)));
        });
        s.route("/account/setDuration", r -> {
            Account a = auth(r);
            if (a == null) {
                return fail(1003, "token expired");
            }
            a.playNum++;
            a.playSeconds += Integer.parseInt(r.params.getOrDefault("duration", "0"));
            return reply(ok(null));
        });
        s.route("/account/qrCodeOauthLogin", r -> auth(r) == null ? fail(1003, "token expired") : reply(ok(null)));
        s.route("/device/act", r -> reply(ok(null)));
        s.route("/zhanmeng/message", r -> reply(ok(new JSONObject().put("list", new org.json.JSONArray()))));
        s.route("/index.php/monitor/client", r -> reply(ok(null)));
        s.route("/pay/init", r -> auth(r) == null ? fail(1003, "token expired")
                : reply(ok(new JSONObject().put("pay_type", "alipay,wxpay"))));
        s.route("/pay/card/checkAdult", r -> {
            Account a = auth(r);
            if (a == null) {
                return fail(1003, "token expired");
            }
            if (!a.real || a.age < 18) {
                return fail(2301, a.real ? "minors cannot pay" : "real-name verification needed before paying");
            }
            orders.putIfAbsent(String.valueOf(r.param("order_id")), new JSONObject(r.params).put("paid", false));
            return reply(ok(null));
        });
        s.route("/pay/query", r -> {
            JSONObject order = orders.get(String.valueOf(r.param("order_id")));
            return order == null ? fail(1004, "order not found")
                    : order.getBoolean("paid") ? reply(ok(null)) : fail(1, "order unpaid");
        });
        s.route("/standin/lelan/paid", r -> {
            JSONObject order = orders.get(String.valueOf(r.param("order_id")));
            return order == null ? fail(1004, "order not found") : reply(ok(order.put("paid", true)));
        });
        s.route("/standin/lelan/sms", r -> {
            String code = smsCodes.get(String.valueOf(r.param("phone_number")));
            return code == null ? fail(1004, "no code") : reply(ok(new JSONObject().put("code", code)));
        });
        s.route("/standin/lelan/expire", r -> {
            expired.put(String.valueOf(r.param("token")), true);
            return reply(ok(null));
        });
        s.route("/standin/lelan/init", r -> {
            init.putAll(r.params);
            return reply(ok(new JSONObject(init)));
        });
        s.route("/standin/lelan/notice", r -> {
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                notice.put(e.getKey(), e.getValue());
            }
            return reply(ok(notice));
        });
    }

    interface Handler extends StandInServer.Handler {
    }
}
