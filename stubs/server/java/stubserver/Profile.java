// Part of the stand-in API server: profile, settings and company endpoints (option lists, privacy
// switches, app version, service phone numbers, "my company" membership, employee red packets).
// scan_pic stands in for the business-card recognition (OCR) service, which can't be had here: it
// only knows the card images registered in the cards table and answers status 0 for any other.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

/**
 * Registers handlers by name on the server that read and change Store tables directly. Privacy
 * choices fall back to each type's default in yingsi_types. Company lists join company_members to
 * companies and count only approved members. Member review sets check_status in place on the
 * stored row. Handlers that call r.uid() need a logged-in caller, while renzhen_status uses
 * userOrNull and also answers for a guest.
 */
final class Profile {
    private Profile() {
    }

    static void install(final ApiServer s) {
        // 隐私信息：每类一行，当前用户的选择存在 yingsi 表，没选过用该类的默认值
        s.route("get_yingsi", r -> ok(yingsi(s, r.uid())));
        s.route("set_yingsi", r -> {
            long uid = r.uid();
            if (s.store().find("yingsi_types", "type", r.str("type")) == null) {
                return fail("没有这一项");
            }
            JsonObject key = new JsonObject();
            key.addProperty("user_id", uid);
            key.addProperty("type", r.num("type", 0));
            s.store().rows("yingsi").removeAll(s.store().match("yingsi", key));
            key.addProperty("status", r.num("status", 0));
            s.store().insert("yingsi", key);
            JsonObject o = ok(yingsi(s, uid));
            o.addProperty("msg", "设置成功");
            return o;
        });
        // 版本检查：该渠道(或不分渠道)最新的一行，字段放在顶层
        s.route("update_auto", r -> {
            for (JsonObject v : s.store().rows("app_versions")) {
                String ch = Store.norm(v.get("channel"));
                if (ch.isEmpty() || ch.equals(r.str("channel"))) {
                    JsonObject o = ok("");
                    for (String k : new String[]{"version", "update_remark", "apk_url", "use_https"}) {
                        o.add(k, v.get(k));
                    }
                    return o;
                }
            }
            return fail("没有版本信息");
        });
        // 客服电话：tels 表按 type
        s.route("get_tel", r -> {
            JsonObject t = s.store().find("tels", "type", r.str("type"));
            if (t == null) {
                return fail("暂无客服电话");
            }
            JsonObject o = ok("");
            o.add("tel", t.get("tel"));
            return o;
        });
        // 完善资料换券的记录：由发出的"完善资料奖励券"得来
        s.route("get_wanshan_info_exchange_record", r -> {
            JsonArray ds = new JsonArray();
            for (JsonObject c : s.store().rows("coupons")) {
                if ("完善资料奖励券".equals(Store.norm(c.get("title")))) {
                    JsonObject u = s.store().find("users", "id", Store.norm(c.get("user_id")));
                    String name = u == null ? "" : Store.norm(u.get("nick_name"));
                    JsonObject row = new JsonObject();
                    row.addProperty("name", name.isEmpty() ? "用户" : name.substring(0, 1) + "**");
                    row.addProperty("content", Store.norm(c.get("deduction")) + "元优惠券");
                    ds.add(row);
                }
            }
            return ok(ds);
        });
        // 名片识别(替身，识别服务无法得到)：只认得 cards 表里登记过的名片图
        s.route("scan_pic", r -> {
            JsonObject c = s.store().find("cards", "img_url", r.str("img_url"));
            return c == null ? fail("未能识别名片信息，请手动填写") : ok(s.store().view("cards", c));
        });
        // 材料馆企业：my_type=1 为当前用户加入/申请的企业(带审核状态)，否则按名称查
        s.route("get_clg_company_list", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (r.num("my_type", 0) == 1) {
                JsonObject key = new JsonObject();
                key.addProperty("user_id", r.uid());
                for (JsonObject m : s.store().match("company_members", key)) {
                    JsonObject c = s.store().find("companies", "company_id", Store.norm(m.get("company_id")));
                    if (c != null) {
                        JsonObject v = company(s, c);
                        v.add("check_status", m.get("check_status"));
                        out.add(v);
                    }
                }
            } else {
                for (JsonObject c : s.store().rows("companies")) {
                    String name = Store.norm(c.get("company_name"));
                    if (r.has("company_name") ? name.equals(r.str("company_name"))
                            : r.has("keyword") && name.contains(r.str("keyword"))) {
                        out.add(company(s, c));
                    }
                }
            }
            JsonObject o = ok(new JsonArray());
            for (JsonObject c : out) {
                o.getAsJsonArray("ds").add(c);
            }
            o.addProperty("total", out.size());
            return o;
        });
        s.route("quit_company", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("user_id", r.uid());
            key.addProperty("company_id", r.str("company_id"));
            List<JsonObject> m = s.store().match("company_members", key);
            if (m.isEmpty()) {
                return fail("你不在该企业");
            }
            s.store().rows("company_members").removeAll(m);
            return ok("已退出该企业");
        });
        // 员工管理：企业的已加入(check_status 1)或待审核(3)成员；已加入的 id 是用户 id(进名片)，待审核的 id 是申请 id
        s.route("get_company_member_list", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("company_id", r.str("company_id"));
            key.addProperty("check_status", r.num("check_status", 1));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.store().match("company_members", key)) {
                JsonObject u = s.store().find("users", "id", Store.norm(m.get("user_id")));
                if (u == null) {
                    continue;
                }
                JsonObject v = new JsonObject();
                String name = Store.norm(u.get("real_name")).isEmpty() ? Store.norm(u.get("nick_name")) : Store.norm(u.get("real_name"));
                v.add("id", r.num("check_status", 1) == 1 ? u.get("id") : m.get("id"));
                v.add("user_id", u.get("id"));
                v.addProperty("name", name);
                v.addProperty("real_name", name);
                v.add("avatar", u.get("avatar"));
                v.add("img_url", u.get("avatar"));
                v.add("mobile", u.get("mobile"));
                v.add("company_name", u.get("company_name"));
                v.add("zhiwei", u.get("zhiwei"));
                v.add("hangye", u.get("hangye"));
                v.add("business_card_positive", u.get("mingpian"));
                rows.add(v);
            }
            return s.page(r, "company_member_view", rows);
        });
        // 审核加入申请：只有企业创建者可以；1 通过，2 拒绝
        s.route("check_company_member", r -> {
            JsonObject m = s.store().find("company_members", "id", r.str("id"));
            if (m == null) {
                return fail("申请不存在");
            }
            JsonObject c = s.store().find("companies", "company_id", Store.norm(m.get("company_id")));
            if (c == null || !Store.norm(c.get("create_user_id")).equals(Long.toString(r.uid()))) {
                return fail("只有企业管理员可以审核");
            }
            int status = r.num("status", 0);
            if (status != 1 && status != 2) {
                return fail("参数错误");
            }
            m.addProperty("check_status", status);
            return ok(status == 1 ? "已通过" : "已拒绝");
        });
        // 员工领红包：红包类别所属企业、已领人数、当前用户是否已认证
        s.route("renzhen_status", r -> {
            JsonObject cat = s.store().find("fuli", "id", r.str("category_id"));
            if (cat == null) {
                return fail("红包不存在");
            }
            JsonObject c = s.store().find("companies", "company_id", Store.norm(cat.get("company_id")));
            JsonObject ds = new JsonObject();
            ds.add("img_url", cat.get("img_url"));
            ds.addProperty("company_name", c == null ? "" : Store.norm(c.get("company_name")));
            JsonObject creator = c == null ? null : s.store().find("users", "id", Store.norm(c.get("create_user_id")));
            ds.addProperty("create_user_name", creator == null ? "" : Store.norm(creator.get("nick_name")));
            JsonObject key = new JsonObject();
            key.addProperty("category_id", r.str("category_id"));
            ds.addProperty("has_get_count", s.store().count("fuli_gets", key));
            JsonObject u = r.userOrNull();
            key.addProperty("user_id", u == null ? "" : Store.norm(u.get("id")));
            ds.addProperty("renzheng_status", u != null && s.store().count("fuli_renzheng", key) > 0 ? 1 : 0);
            return ok(ds);
        });
        // 我的发布：当前用户发布的材料(materials)与审核状态 status 0 通过 / 1 待审核 / 2 不通过(remark 为原因)，
        // 每行带发布时所属企业(companies 的名称与图)
        s.route("my_material_list", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("user_id", r.uid());
            JsonObject page = s.page(r, "materials", s.store().match("materials", key));
            for (com.google.gson.JsonElement e : page.getAsJsonArray("ds")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject c = s.store().find("companies", "company_id", Store.norm(m.get("company_id")));
                if (c != null) {
                    JsonObject company = new JsonObject();
                    company.add("company_name", c.get("company_name"));
                    company.add("main_pic", c.get("main_pic"));
                    m.add("company", company);
                }
            }
            return page;
        });
    }

    private static JsonArray yingsi(ApiServer s, long uid) {
        JsonArray ds = new JsonArray();
        for (JsonObject t : s.store().rows("yingsi_types")) {
            JsonObject key = new JsonObject();
            key.addProperty("user_id", uid);
            key.add("type", t.get("type"));
            List<JsonObject> mine = s.store().match("yingsi", key);
            JsonObject row = new JsonObject();
            row.add("type", t.get("type"));
            row.add("title", t.get("title"));
            row.add("status", mine.isEmpty() ? t.get("status") : mine.get(0).get("status"));
            ds.add(row);
        }
        return ds;
    }

    /** A company as the app reads it, with member_count = approved members. */
    private static JsonObject company(ApiServer s, JsonObject c) {
        JsonObject v = s.store().view("companies", c);
        JsonObject key = new JsonObject();
        key.add("company_id", c.get("company_id"));
        key.addProperty("check_status", 1);
        v.addProperty("member_count", s.store().count("company_members", key));
        return v;
    }
}
