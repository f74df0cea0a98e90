// Part of the stand-in API server: the account endpoints (SMS codes, which stand in for the SMS
// gateway by printing to the log; register by SMS login; password login, set and reset; guest and
// bound third-party logins; user info get/edit; avatar, role, bind status).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

final class Account {
    private static final SecureRandom RND = new SecureRandom();
    private static final String MOBILE = "1\\d{10}", MD5 = "[0-9a-fA-F]{32}";
    private static final String[] EDITABLE = {"email", "avatar", "nick_name", "address", "company_name",
            "mingpian_upload_type", "zhiwei", "weibo_name", "sex", "hangye", "company_type", "gongneng", "caizhi",
            "mingpian", "weixin", "birthday", "card_public", "province", "city", "district", "jieshao", "product",
            "qq", "real_name", "telphone"};
    private static final String[] OAUTH = {"weixin", "qq", "sina"};

    private Account() {
    }

    static void install(final ApiServer s) {
        s.route("request_sms_code", r -> sms(s, r.str("mobile"), false));
        s.route("sms_find_pwd", r -> sms(s, r.str("user_login_mobile"), true));
        s.route("mobile_login", r -> {
            String mobile = r.str("mobile");
            if (!checkCode(s, mobile, r.str("sms_code"))) {
                return fail("验证码错误或已过期");
            }
            JsonObject u = s.store().find("users", "mobile", mobile);
            boolean created = u == null;
            if (created) {
                JsonObject row = new JsonObject();
                row.addProperty("mobile", mobile);
                row.addProperty("nick_name", "用户" + mobile.substring(7));
                u = newUser(s, row);
            }
            if (str(u, "_pwd").isEmpty()) {
                return token(s, r, u, 5, created ? "注册成功，请设置登录密码" : "请设置登录密码");
            }
            return token(s, r, u, 1, "登录成功");
        });
        s.route("user_login", r -> {
            JsonObject u = s.store().find("users", "mobile", r.str("user_login_name"));
            if (u == null || str(u, "_pwd").isEmpty() || !str(u, "_pwd").equalsIgnoreCase(r.str("user_login_pwd"))) {
                return fail(u != null && str(u, "_pwd").isEmpty() ? "该账号未设置密码，请用验证码登录" : "用户名或密码错误");
            }
            return token(s, r, u, 1, "登录成功");
        });
        s.route("set_pwd", r -> {
            JsonObject u = r.user();
            if (!str(u, "_pwd").isEmpty() && !str(u, "_pwd").equalsIgnoreCase(r.str("old_pwd"))) {
                return fail("原密码不正确");
            }
            return setPwd(u, r.str("user_login_pwd"));
        });
        s.route("reset_pwd", r -> {
            JsonObject u = s.store().find("users", "mobile", r.str("mobile"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            return checkCode(s, r.str("mobile"), r.str("sms_code")) ? setPwd(u, r.str("user_login_pwd")) : fail("验证码错误或已过期");
        });
        s.route("oauth_login", r -> {
            String name = r.str("oauth_name");
            JsonObject u = r.has("oauth_openid") ? s.store().find("users", "_bind_" + name, r.str("oauth_openid")) : null;
            return u == null ? fail("该账号未绑定，请先用手机号登录后绑定") : token(s, r, u, 1, "登录成功");
        });
        s.route("youke_login", r -> {
            if (!r.has("device_id")) {
                return fail("缺少设备号");
            }
            JsonObject u = s.store().find("users", "_device", r.str("device_id"));
            if (u == null) {
                JsonObject row = new JsonObject();
                row.addProperty("_device", r.str("device_id"));
                row.addProperty("nick_name", "游客");
                row.addProperty("visitor", 1);
                u = newUser(s, row);
                u.addProperty("nick_name", "游客" + str(u, "id"));
            }
            return token(s, r, u, 1, "登录成功");
        });
        s.route("userapi.get_user_info", r -> info(s, r.user()));
        s.route("userapi.user_info_edit", r -> edit(s, r));
        s.route("userapi.modify_avatar", r -> set(r.user(), "avatar", r.str("avatar"), "头像已更新"));
        s.route("update_img", r -> r.has("avatar") ? set(r.user(), "avatar", r.str("avatar"), "头像已更新") : ok(""));
        s.route("change_user_type", r -> {
            r.user().addProperty("u_type", r.num("user_type", 0));
            return ok("设置成功");
        });
        s.route("set_company_type", r -> set(r.user(), "company_type", r.str("company_type"), "设置成功"));
        s.route("get_dind_status", r -> {
            JsonObject u = r.user(), o = ok("");
            for (String n : OAUTH) {
                o.addProperty(n, str(u, "_bind_" + n).isEmpty() ? 0 : 1);
            }
            return o;
        });
        s.route("bind_account", r -> {
            JsonObject u = r.user();
            String name = r.str("oauth_name"), openid = r.str("oauth_openid");
            if (!java.util.Arrays.asList(OAUTH).contains(name) || openid.isEmpty()) {
                return fail("授权信息不完整");
            }
            JsonObject other = s.store().find("users", "_bind_" + name, openid);
            if (other != null && other != u) {
                return fail("该账号已绑定其他用户");
            }
            return set(u, "_bind_" + name, openid, "绑定成功");
        });
        s.route("cancle_bind_account", r -> {
            r.user().remove("_bind_" + r.str("oauth_name"));
            return ok("已解除绑定");
        });
    }

    private static String str(JsonObject o, String k) {
        return Store.norm(o.get(k));
    }

    private static JsonObject set(JsonObject u, String k, String v, String msg) {
        u.addProperty(k, v);
        return ok(msg);
    }

    private static JsonObject sms(ApiServer s, String mobile, boolean registered) {
        if (!mobile.matches(MOBILE)) {
            return fail("请输入正确的手机号");
        }
        if (registered && s.store().find("users", "mobile", mobile) == null) {
            return fail("该手机号未注册");
        }
        String[] last = s.smsCodes.get(mobile);
        long now = System.currentTimeMillis();
        if (last != null && now - Long.parseLong(last[1]) < 60000) {
            return fail("验证码已发送，请60秒后再试");
        }
        String code = String.format(Locale.ROOT, "%06d", RND.nextInt(1000000));
        s.smsCodes.put(mobile, new String[]{code, Long.toString(now)});
        System.out.println("[sms] " + mobile + " 验证码 " + code);
        return ok("验证码已发送");
    }

    /** A code is good once, for 10 minutes. */
    private static boolean checkCode(ApiServer s, String mobile, String code) {
        String[] c = s.smsCodes.get(mobile);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - Long.parseLong(c[1]) > 600000) {
            return false;
        }
        s.smsCodes.remove(mobile);
        return true;
    }

    private static JsonObject newUser(ApiServer s, JsonObject row) {
        JsonObject u = s.store().insert("users", row);
        u.addProperty("user_id", str(u, "id"));
        return u;
    }

    private static JsonObject setPwd(JsonObject u, String md5) {
        if (!md5.matches(MD5)) {
            return fail("请输入密码");
        }
        u.addProperty("_pwd", md5.toLowerCase(Locale.ROOT));
        return ok("密码设置成功");
    }

    /** A new session: the UserToken at the top level and in ds, and the SID cookie. */
    private static JsonObject token(ApiServer s, Req r, JsonObject u, int status, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, str(u, "id"));
        r.setSid = token;
        if (!u.has("_hxmm")) {
            u.addProperty("_hxmm", Long.toHexString(RND.nextLong()));
        }
        JsonObject t = new JsonObject();
        t.addProperty("user_id", str(u, "id"));
        t.addProperty("token", token);
        t.addProperty("j_tags", "group_" + str(u, "group_id"));
        t.addProperty("hxmm", str(u, "_hxmm"));
        JsonObject o = ok(t);
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        for (Map.Entry<String, JsonElement> e : t.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    /** The user in ds and obj, and its fields again at the top level. */
    static JsonObject info(ApiServer s, JsonObject u) {
        JsonObject v = s.store().view("users", u);
        v.addProperty("user_id", str(u, "id"));
        JsonObject tips = vipTips(s, u);
        if (tips != null) {
            v.add("vip_expire_tips", tips);
        }
        JsonObject o = ApiServer.one(v);
        for (Map.Entry<String, JsonElement> e : v.entrySet()) {
            if (!o.has(e.getKey())) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /**
     * The "我的" page's VIP popup: 1 = VIP ending within 30 days; 2 = VIP ended, 3 = never VIP, both
     * listing the user's unused VIP coupons (no coupons, no popup).
     */
    private static JsonObject vipTips(ApiServer s, JsonObject u) {
        String expire = str(u, "vip_expire_time");
        JsonObject t = new JsonObject();
        if (str(u, "group_id").equals("2")) {
            try {
                long end = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(expire.length() >= 10 ? expire.substring(0, 10) : expire).getTime();
                long left = end - System.currentTimeMillis();
                if (left < -86400000L || left > 30L * 86400000L) {
                    return null;
                }
            } catch (java.text.ParseException e) {
                return null;
            }
            t.addProperty("pop_type", 1);
            t.addProperty("title", "VIP即将到期");
            t.addProperty("tips", "您的VIP将于" + expire + "到期");
            return t;
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        JsonObject key = new JsonObject();
        key.add("user_id", u.get("id"));
        key.addProperty("_used", 0);
        key.addProperty("target_type", 1);
        for (JsonObject c : s.store().match("coupons", key)) {
            JsonObject i = new JsonObject();
            i.add("title", c.get("title"));
            i.addProperty("reduce_price", (int) Double.parseDouble(str(c, "deduction").isEmpty() ? "0" : str(c, "deduction")));
            list.add(i);
        }
        if (list.size() == 0) {
            return null;
        }
        t.addProperty("pop_type", expire.isEmpty() ? 3 : 2);
        t.addProperty("title", expire.isEmpty() ? "您还不是VIP" : "您的VIP已过期");
        t.addProperty("tips", "您有" + list.size() + "张VIP优惠券可用");
        t.add("list", list);
        return t;
    }

    /** Updates the editable fields, keeping each field's type; a profile completed for the first time earns a coupon. */
    private static JsonObject edit(ApiServer s, Req r) {
        JsonObject u = r.user();
        for (String k : EDITABLE) {
            if (r.p.has(k)) {
                JsonElement old = u.get(k);
                if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
                    u.addProperty(k, r.num(k, 0));
                } else {
                    u.addProperty(k, r.str(k));
                }
            }
        }
        int coupon = 0;
        if (!u.has("_coupon_given") && !str(u, "nick_name").isEmpty() && !str(u, "company_name").isEmpty()
                && !str(u, "zhiwei").isEmpty() && !str(u, "email").isEmpty()) {
            u.addProperty("_coupon_given", 1);
            JsonObject c = new JsonObject();
            c.addProperty("user_id", u.get("id").getAsLong());
            c.addProperty("title", "完善资料奖励券");
            c.addProperty("deduction", 20);
            c.addProperty("deduction_limit", 100);
            c.addProperty("target_type", 1);
            s.store().insert("coupons", c);
            coupon = 1;
        }
        JsonObject ds = new JsonObject();
        ds.addProperty("can_get_coupon", coupon);
        JsonObject o = ok(ds);
        o.addProperty("msg", "修改成功");
        return o;
    }
}
