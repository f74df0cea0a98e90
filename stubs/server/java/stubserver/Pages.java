// Part of the stand-in API server: the web pages and documents the app loads
// (CommonWebViewActivity's pages and the endpoints those screens call).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Pages {
    private Pages() {
    }

    static void install(final ApiServer s) {
        final Store db = s.store();

        // 网页：web_pages 中每行一页，由地址的参数(查询串与解密后的 param)和库里的数据生成，见 render
        for (final JsonObject page : db.rows("web_pages")) {
            s.webPage(Store.norm(page.get("path")), r -> render(db, page, r));
        }

        // 研报下载(页面 type 56)：下载量 +1；PAY_YANBAO 记下该用户的研报订单(支付总是未付)
        s.route("download_count_add", r -> {
            JsonObject report = db.find("research", "id", r.str("article_id"));
            if (report == null) {
                return ApiServer.fail("研报不存在");
            }
            report.addProperty("down_num", report.has("down_num") ? report.get("down_num").getAsInt() + 1 : 1);
            return ApiServer.ok("");
        });
        // 附件下载上报 REPORT_DATA {report_type}(附件页下载完 is_report 为 1 的文件后)：记一条 download_reports
        s.route("report_data", r -> {
            JsonObject row = r.pick("report_type");
            JsonObject u = r.userOrNull();
            row.addProperty("user_id", u == null ? "" : Store.norm(u.get("id")));
            db.insert("download_reports", row);
            return ApiServer.ok("");
        });
        s.route("pay_yanbao", r -> {
            JsonObject u = r.user();
            if (db.find("research", "id", r.str("article_id")) == null) {
                return ApiServer.fail("研报不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("article_id", r.str("article_id"));
            order.add("user_id", u.get("id"));
            order.addProperty("pay_status", 0);
            db.insert("yanbao_orders", order);
            return ApiServer.ok("订单已生成");
        });

        // 说明文字 GETJIESHAO {type}(9 = 赏金规则)：顶层 content
        s.route("getjieshao", r -> {
            JsonObject row = db.find("jieshao", "type", r.str("type"));
            if (row == null) {
                return ApiServer.fail("暂无说明");
            }
            JsonObject o = ApiServer.ok("");
            o.add("content", row.get("content"));
            return o;
        });

        // 商品详情页：商品的分享信息(goods_shareinfo 按 goods_id，无行时不减免、不弹框)
        s.route("get_product_shareinfo", r -> {
            if (db.find("goods", "id", r.str("id")) == null) {
                return ApiServer.fail("商品不存在");
            }
            JsonObject row = db.find("goods_shareinfo", "goods_id", r.str("id"));
            JsonObject o = ApiServer.ok("");
            o.addProperty("reduction_per_invite", row == null ? "0" : Store.norm(row.get("reduction_per_invite")));
            o.addProperty("pop_share", row == null ? 0 : row.get("pop_share").getAsInt());
            o.addProperty("pop_share_msg", row == null ? "" : Store.norm(row.get("pop_share_msg")));
            o.addProperty("isShow", row == null ? 0 : row.get("isShow").getAsInt());
            o.addProperty("content", row == null ? "" : Store.norm(row.get("content")));
            return o;
        });
        // 分享商品后的礼物 GET_GIFT_MESSAGE {id}：有分享立减(reduction_per_invite)的商品，分享人第一次分享时得一张该额的商城券(target_type 2)
        s.route("get_gift_message", r -> {
            JsonObject info = db.find("goods_shareinfo", "goods_id", r.str("id"));
            JsonObject goods = db.find("goods", "id", r.str("id"));
            JsonObject u = r.userOrNull();
            int amount = info == null || goods == null ? 0 : info.get("reduction_per_invite").getAsInt();
            boolean give = u != null && amount > 0
                    && db.match("coupons", Course.key("user_id", Store.norm(u.get("id")), "_gift_goods_id", r.str("id"))).isEmpty();
            if (give) {
                JsonObject c = new JsonObject();
                c.add("user_id", u.get("id"));
                c.addProperty("title", Store.norm(goods.get("title")) + "分享券");
                c.addProperty("deduction", amount);
                c.addProperty("target_type", 2);
                c.addProperty("_gift_goods_id", r.str("id"));
                db.insert("coupons", c);
            }
            JsonObject o = ApiServer.ok("");
            o.addProperty("has_gifts", give ? 1 : 0);
            o.addProperty("gifts_title", give ? "分享成功，送您一张" + amount + "元优惠券" : "");
            return o;
        });
        // 积分商品 GET_PRODUCT_POINT {id} → ds(point_price)
        s.route("get_product_point", r -> {
            JsonObject row = db.find("point_goods", "id", r.str("id"));
            return row == null ? ApiServer.fail("商品不存在") : ApiServer.ok(db.view("point_goods", row));
        });
        // 加入购物车 MALL_ADD_CAR {id, quantity, type(1 = 积分商品)}：同一商品累加数量，行在 mall_cart
        s.route("mall_add_car", r -> {
            JsonObject u = r.user();
            // 普通商品加入的是所选规格(goods_specs 的 id)，未选规格时是商品本身
            boolean known = r.num("type", 0) == 1 ? db.find("point_goods", "id", r.str("id")) != null
                    : db.find("goods_specs", "id", r.str("id")) != null || db.find("goods", "id", r.str("id")) != null;
            if (!known) {
                return ApiServer.fail("商品不存在");
            }
            JsonObject key = new JsonObject();
            key.add("user_id", u.get("id"));
            key.addProperty("goods_id", r.str("id"));
            key.addProperty("type", r.num("type", 0));
            int quantity = Math.max(1, r.num("quantity", 1));
            java.util.List<JsonObject> had = db.match("mall_cart", key);
            if (had.isEmpty()) {
                key.addProperty("quantity", quantity);
                db.insert("mall_cart", key);
            } else {
                had.get(0).addProperty("quantity", had.get(0).get("quantity").getAsInt() + quantity);
            }
            return ApiServer.ok("加入购物车成功");
        });

        // 订单详情页：该订单可领的分享奖品(order_prizes 按 order_id)，领过的不再弹
        s.route("get_share_result", r -> {
            JsonObject u = r.user();
            JsonObject prize = db.find("order_prizes", "order_id", r.str("id"));
            JsonObject ds = new JsonObject();
            ds.addProperty("is_pop", prize != null && claimed(db, u, prize) == null ? 1 : 0);
            if (prize != null) {
                ds.add("prize_id", prize.get("id"));
                ds.add("title", prize.get("title"));
            }
            return ApiServer.ok(ds);
        });
        s.route("get_share_prize", r -> {
            JsonObject u = r.user();
            JsonObject prize = db.find("order_prizes", "id", r.str("id"));
            if (prize == null) {
                return ApiServer.fail("奖品不存在");
            }
            if (claimed(db, u, prize) != null) {
                return ApiServer.fail("已领取过");
            }
            JsonObject claim = new JsonObject();
            claim.add("prize_id", prize.get("id"));
            claim.add("user_id", u.get("id"));
            db.insert("prize_claims", claim);
            return ApiServer.ok("领取成功：" + Store.norm(prize.get("title")));
        });
    }

    /**
     * 一页：标题，body(固定说明)；table 时按参数 key(默认 id)找到那一行，显示其 title 与 fields，
     * 没有这行就说内容不存在；list 时列出该表(where 的字段相等，year_field 以参数 year 开头)的各行；
     * links 是给该行(或列出的每行)的 MyBrowserAPI.handleClick 链接，{字段} 取行的值，其次取参数；
     * login 时有用户(参数 user_id/ud 或会话)显示其昵称与 user_fields(读用户时算的，如积分)，否则给登录链接(49)
     */
    static String render(Store db, JsonObject page, Req r) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(Store.norm(page.get("title")))).append("</title></head><body>");
        JsonObject row = null;
        if (page.has("table")) {
            row = db.find(Store.norm(page.get("table")), "id", pageId(page, r));
            if (row == null) {
                return h.append("<h1>").append(esc(Store.norm(page.get("title")))).append("</h1><p>内容不存在</p></body></html>").toString();
            }
        }
        h.append("<h1>").append(esc(Store.norm((row == null ? page : row).get("title")))).append("</h1>");
        if (row != null) {
            for (JsonElement f : page.has("fields") ? page.getAsJsonArray("fields") : new JsonArray()) {
                if (!Store.norm(row.get(f.getAsString())).isEmpty()) {
                    h.append("<p class=\"").append(f.getAsString()).append("\">").append(esc(Store.norm(row.get(f.getAsString())))).append("</p>");
                }
            }
        }
        h.append(Store.norm(page.get("body")));
        if (page.has("login")) {
            JsonObject u = db.find("users", "id", r.has("user_id") ? r.str("user_id") : r.str("ud"));
            u = u != null ? u : r.userOrNull();
            h.append(u != null ? "<p class=\"user\">" + esc(Store.norm(u.get("nick_name"))) + "</p>" : link("{\"type\":49}", "登录后查看"));
            for (JsonElement f : u != null && page.has("user_fields") ? page.getAsJsonArray("user_fields") : new JsonArray()) {
                h.append("<p class=\"").append(f.getAsString()).append("\">").append(esc(Store.norm(db.view("users", u).get(f.getAsString())))).append("</p>");
            }
        }
        if (page.has("list")) {
            h.append("<ul>");
            for (JsonObject item : db.match(Store.norm(page.get("list")), page.has("where") ? page.getAsJsonObject("where") : new JsonObject())) {
                if (!page.has("year_field") || Store.norm(item.get(Store.norm(page.get("year_field")))).startsWith(r.str("year"))) {
                    h.append("<li>").append(esc(Store.norm(item.get("title")))).append(links(page, item, r)).append("</li>");
                }
            }
            h.append("</ul>");
        } else {
            h.append(links(page, row, r));
        }
        return h.append("</body></html>").toString();
    }

    /** 页面所讲那行的 id：参数 key("a|b" 取先给出的，默认 id) */
    static String pageId(JsonObject page, Req r) {
        String[] keys = (page.has("key") ? Store.norm(page.get("key")) : "id").split("\\|");
        for (String k : keys) {
            if (r.has(k)) {
                return r.str(k);
            }
        }
        return r.str(keys[0]);
    }

    private static String links(JsonObject page, JsonObject row, Req r) {
        StringBuilder h = new StringBuilder();
        for (JsonElement e : page.has("links") ? page.getAsJsonArray("links") : new JsonArray()) {
            JsonObject jump = new JsonObject();
            String text = "";
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                String v = Store.norm(kv.getValue());
                Matcher m = Pattern.compile("\\{(\\w+)}").matcher(v);
                StringBuffer out = new StringBuffer();
                while (m.find()) {
                    String k = m.group(1);
                    m.appendReplacement(out, Matcher.quoteReplacement(row != null && row.has(k) ? Store.norm(row.get(k)) : r.str(k)));
                }
                v = m.appendTail(out).toString();
                if ("text".equals(kv.getKey())) {
                    text = v;
                } else {
                    if (v.matches("-?\\d+")) {
                        jump.addProperty(kv.getKey(), Long.parseLong(v));
                    } else {
                        jump.addProperty(kv.getKey(), v);
                    }
                }
            }
            h.append(" ").append(link(jump.toString(), text));
        }
        return h.toString();
    }

    private static String link(String json, String text) {
        return "<a href=\"javascript:void(0)\" onclick='window.MyBrowserAPI.handleClick(" + esc(new Gson().toJson(json)) + ", \"\")'>"
                + esc(text) + "</a>";
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    private static JsonObject claimed(Store db, JsonObject user, JsonObject prize) {
        JsonObject key = new JsonObject();
        key.add("prize_id", prize.get("id"));
        key.add("user_id", user.get("id"));
        java.util.List<JsonObject> l = db.match("prize_claims", key);
        return l.isEmpty() ? null : l.get(0);
    }
}
