// Part of the stand-in API server: the web pages and documents the app loads
// (CommonWebViewActivity's pages and the endpoints those screens call).
package stubserver;

import com.google.gson.JsonObject;

final class Pages {
    private Pages() {
    }

    static void install(final ApiServer s) {
        final Store db = s.store();

        // 网页：web_pages 中每行一页(path, title, body)，页面里的链接经 MyBrowserAPI.handleClick 回调 app
        for (final JsonObject page : db.rows("web_pages")) {
            s.webPage(Store.norm(page.get("path")), r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + Store.norm(page.get("title")) + "</title></head><body>" + Store.norm(page.get("body")) + "</body></html>");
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

    private static JsonObject claimed(Store db, JsonObject user, JsonObject prize) {
        JsonObject key = new JsonObject();
        key.add("prize_id", prize.get("id"));
        key.add("user_id", user.get("id"));
        java.util.List<JsonObject> l = db.match("prize_claims", key);
        return l.isEmpty() ? null : l.get(0);
    }
}
