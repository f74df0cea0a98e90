// Part of the stand-in API server: VIP membership, wallet, mall and rewards.
// Payment is not here: no route marks an order paid, so orders stay unpaid and a user becomes VIP
// (group_id 2) only through test code that edits the store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Registers VIP, wallet, mall, lottery, visitor and voting handlers that all work on the one
 * in-memory Store, so inserted coupons, spent lottery chances and vote counts last only as long as
 * that Store. Per-user lists come from own, which matches rows on user_id. The lottery picks a
 * prize by its _weight and turns any prize with a _deduction into a VIP coupon. The wallet balance
 * is summed from account_log amounts rather than read from a stored figure.
 */
final class Vip {
    private static final Random RANDOM = new Random();

    private Vip() {
    }

    static void install(final ApiServer s) {
        final Store db = s.store();

        // ---- 会员购买 ----
        s.route("get_vip_pop_info", r -> {
            JsonArray plans = new JsonArray();
            for (JsonObject row : db.rows("vip_plans")) {
                if (!row.has("_places") || ("," + Store.norm(row.get("_places")) + ",").contains("," + r.str("place") + ",")) {
                    plans.add(db.view("vip_plans", row));
                }
            }
            JsonObject ds = new JsonObject();
            ds.add("vip_list", plans);
            return ApiServer.ok(ds);
        });
        // 当前用户未用的优惠券(target_type 1 = VIP 套餐)
        s.route("mall_get_coupon", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("user_id", r.uid());
            key.addProperty("_used", 0);
            if (r.has("target_type")) {
                key.addProperty("target_type", r.str("target_type"));
            }
            return s.page(r, "coupons", db.match("coupons", key));
        });
        s.route("get_quanyi", r -> {
            JsonObject o = s.page(r, "vip_quanyi", db.rows("vip_quanyi"));
            o.addProperty("url", "/app/vip/quanyi.aspx");
            return o;
        });
        // 会员跑马灯：已付款的 VIP 订单(orders 中 type 1、pay_status 1；支付总是未付，只有测试代码能记下已付)，新的在前
        s.route("get_vip_log", r -> {
            JsonArray ds = new JsonArray();
            for (JsonObject o : db.match("orders", Course.key("type", "1", "pay_status", "1"))) {
                JsonObject u = db.find("users", "id", Store.norm(o.get("user_id")));
                JsonObject plan = db.find("vip_plans", "category", Store.norm(o.get("target_id")));
                JsonObject row = new JsonObject();
                row.add("id", o.get("id"));
                row.addProperty("title", Course.masked(u == null ? "" : Store.norm(u.get("mobile")))
                        + " 开通了" + (plan == null ? "会员" : Store.norm(plan.get("title"))));
                ds.add(row);
            }
            return ApiServer.ok(ds);
        });
        s.list("get_vip_bangzhu", "vip_help");
        s.route("get_lottery", r -> {
            JsonObject o = s.page(r, "lottery_prizes", db.rows("lottery_prizes"));
            o.addProperty("title", "会员幸运大抽奖");
            JsonObject u = r.userOrNull();
            o.addProperty("chance_count", u == null ? 0 : chances(db, u).get("chance_count").getAsInt());
            o.addProperty("content", "1.每位用户每天可抽奖1次\\n2.抽中的优惠券放入我的优惠券，购买VIP时抵扣");
            return o;
        });
        // 抽一次：扣一次机会，按 _weight 抽奖品；带 _deduction 的奖品作为优惠券发给用户
        s.route("get_luck", r -> {
            JsonObject u = r.user();
            JsonObject c = chances(db, u);
            int left = c.get("chance_count").getAsInt();
            if (left <= 0) {
                return ApiServer.fail("您的抽奖次数已用完");
            }
            c.addProperty("chance_count", left - 1);
            List<JsonObject> prizes = db.rows("lottery_prizes");
            int total = 0;
            for (JsonObject p : prizes) {
                total += p.get("_weight").getAsInt();
            }
            int pick = RANDOM.nextInt(Math.max(1, total));
            JsonObject prize = prizes.get(0);
            for (JsonObject p : prizes) {
                pick -= p.get("_weight").getAsInt();
                if (pick < 0) {
                    prize = p;
                    break;
                }
            }
            boolean won = prize.has("_deduction");
            if (won) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("user_id", u.get("id").getAsLong());
                coupon.addProperty("title", prize.get("title").getAsString());
                coupon.add("deduction", prize.get("_deduction"));
                coupon.add("deduction_limit", prize.get("_deduction_limit"));
                coupon.addProperty("target_type", 1);
                coupon.addProperty("expire_time_show", "有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000)));
                db.insert("coupons", coupon);
            }
            JsonObject o = ApiServer.ok(won ? "恭喜中奖" : "谢谢参与");
            o.addProperty("zhong", won ? 1 : 0);
            o.addProperty("draw_id", prize.get("id").getAsInt());
            o.addProperty("draw_title", prize.get("title").getAsString());
            o.addProperty("chance_count", left - 1);
            return o;
        });

        // ---- 钱包 ----
        // 余额(顶层 amount、help_msg)与账单明细(ds，分页)
        s.route("get_account_info", r -> {
            JsonObject u = r.user();
            JsonObject o = s.page(r, "account_log", own(db, "account_log", u));
            o.addProperty("amount", sum(db, "account_log", "amount", u).toPlainString());
            o.addProperty("help_msg", "余额可用于购买会员、商城商品和打赏，提现1-3个工作日到账");
            return o;
        });
        s.route("get_history", r -> s.page(r, "trade_history", own(db, "trade_history", r.user())));
        s.route("get_score_recoder", r -> s.page(r, "score_log", own(db, "score_log", r.user())));

        // ---- 商城 ----
        s.list("mall_category_new", "goods_categories");
        s.list("mall_list", "goods", "needVip");
        // list_type 0: 可砍价商品；1: 我发起的砍价
        s.route("get_bargain_list", r -> {
            if (r.num("list_type", 0) != 1) {
                return s.page(r, "bargain_goods", db.rows("bargain_goods"));
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject b : own(db, "bargain_starts", r.user())) {
                JsonObject g = db.find("bargain_goods", "id", Store.norm(b.get("goods_id")));
                if (g != null) {
                    mine.add(g);
                }
            }
            return s.page(r, "bargain_goods", mine);
        });
        // 下单(obj = OderParams 的 JSON)：记为未支付订单，答 order_id 与 totalAmount
        s.route("mall_msg_order", r -> {
            JsonObject u = r.user();
            JsonObject obj = new JsonParser().parse(r.str("obj")).getAsJsonObject();
            BigDecimal total = BigDecimal.ZERO;
            JsonArray goods = new JsonArray();
            for (JsonElement car : obj.has("orderList") ? obj.getAsJsonArray("orderList") : new JsonArray()) {
                JsonObject co = car.getAsJsonObject();
                for (JsonElement g : co.has("goodsList") ? co.getAsJsonArray("goodsList") : new JsonArray()) {
                    JsonObject good = g.getAsJsonObject();
                    BigDecimal amount;
                    try {
                        amount = new BigDecimal(Store.norm(good.get("amount")));
                    } catch (NumberFormatException e) {
                        return ApiServer.fail("金额格式不正确");
                    }
                    int qty = good.has("quantity") && good.get("quantity").getAsInt() > 0 ? good.get("quantity").getAsInt() : 1;
                    total = total.add(amount.multiply(BigDecimal.valueOf(qty)));
                    goods.add(good);
                }
            }
            if (goods.size() == 0 || total.signum() <= 0) {
                return ApiServer.fail("请选择金额");
            }
            JsonObject order = new JsonObject();
            order.addProperty("user_id", u.get("id").getAsLong());
            order.addProperty("order_id", "NM" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + db.rows("orders").size());
            order.addProperty("type", obj.has("type") ? obj.get("type").getAsInt() : 0);
            order.addProperty("target_id", obj.has("id") ? Store.norm(obj.get("id")) : "");
            order.addProperty("totalAmount", total.toPlainString());
            order.add("goods", goods);
            order.addProperty("pay_status", 0);
            db.insert("orders", order);
            JsonObject o = ApiServer.ok("下单成功");
            o.addProperty("order_id", order.get("order_id").getAsString());
            o.addProperty("totalAmount", total.toPlainString());
            return o;
        });

        // ---- 打赏 ----
        // 文章的收款方：发文用户，或文章所属的订阅号
        s.route("shangjing_message", r -> {
            JsonObject news = db.find("news", "id", r.str("id"));
            if (news == null) {
                return ApiServer.fail("内容不存在");
            }
            JsonObject ds = new JsonObject();
            JsonObject author = db.find("users", "id", Store.norm(news.get("user_id")));
            JsonObject dyh = db.find("dingyuehao", "id", Store.norm(news.get("_dingyuehao_id")));
            if (author != null) {
                ds.addProperty("shang_img", Store.norm(author.get("avatar")));
                ds.addProperty("shang_username", Store.norm(author.get("nick_name")));
            } else if (dyh != null) {
                ds.addProperty("shang_img", Store.norm(dyh.get("img_url")));
                ds.addProperty("shang_username", Store.norm(dyh.get("title")));
            } else {
                return ApiServer.fail("该文章暂不支持赞赏");
            }
            return ApiServer.one(ds);
        });

        // ---- 谁看过我(名片墙会员) ----
        // time_type 0 今天，1 近 7 天，2 近 30 天
        s.route("get_visitor_list", r -> {
            JsonObject u = r.user();
            if (!Store.norm(u.get("mpq_vip_type")).matches("[1-9]\\d*")) {
                return ApiServer.fail("开通名片墙会员后可查看谁看过我");
            }
            String since = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()
                    - new long[]{0, 6, 29}[Math.max(0, Math.min(2, r.num("time_type", 0)))] * 86400000L));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : own(db, "visitors", u)) {
                JsonObject who = db.find("users", "id", Store.norm(v.get("visitor_id")));
                if (who != null && Store.norm(v.get("add_time")).compareTo(since) >= 0) {
                    JsonObject m = new JsonObject();
                    m.add("id", who.get("id"));
                    m.add("user_id", who.get("id"));
                    m.add("name", who.get("nick_name"));
                    m.add("avatar", who.get("avatar"));
                    m.add("img_url", who.get("avatar"));
                    m.add("company_name", who.get("company_name"));
                    m.add("zhiwei", who.get("zhiwei"));
                    m.add("hangye", who.get("hangye"));
                    m.add("user_vip_img", who.get("user_vip_img"));
                    m.add("add_time", v.get("add_time"));
                    rows.add(m);
                }
            }
            return s.page(r, "visitors", rows);
        });

        // ---- 材女郎评选 ----
        s.list("get_list_cailiao", "cailiao_cards", "category_id");
        s.list("high_school_comment", "hs_comments", "type");
        s.route("high_school_comment_commit", r -> {
            JsonObject u = r.user();
            if (r.str("txtContent").trim().isEmpty()) {
                return ApiServer.fail("评论不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("type", r.str("type"));
            row.addProperty("content", r.str("txtContent"));
            row.addProperty("user_id", u.get("id").getAsLong());
            row.add("nick_name", u.get("nick_name"));
            row.add("avatar", u.get("avatar"));
            db.insert("hs_comments", row);
            return ApiServer.ok("评论成功");
        });

        // ---- 旧接口：新品(fabuApi)与好材料榜(guanzhuApi) ----
        s.list("fabuapi.xinpinlist_bypage", "xinpin");
        s.route("guanzhuapi.gethaocailiaodetail", r -> {
            JsonObject row = db.find("haocailiao", "id", r.str("id"));
            if (row == null) {
                return ApiServer.ok(new JsonArray());
            }
            JsonObject d = db.view("haocailiao", row);
            JsonObject u = r.userOrNull();
            d.addProperty("hasVote", u != null && !db.match("haocailiao_votes", voteKey(row, u)).isEmpty() ? 1 : 0);
            JsonArray ds = new JsonArray();
            ds.add(d);
            return ApiServer.ok(ds);
        });
        s.route("guanzhuapi.vote", r -> {
            JsonObject u = r.user();
            JsonObject row = db.find("haocailiao", "id", r.str("id"));
            if (row == null) {
                return ApiServer.fail("内容不存在");
            }
            if (!db.match("haocailiao_votes", voteKey(row, u)).isEmpty()) {
                return ApiServer.fail("您已经投过票了");
            }
            db.insert("haocailiao_votes", voteKey(row, u));
            row.addProperty("voteNum", row.get("voteNum").getAsInt() + 1);
            return ApiServer.ok("投票成功");
        });
    }

    private static JsonObject voteKey(JsonObject row, JsonObject u) {
        JsonObject k = new JsonObject();
        k.add("haocailiao_id", row.get("id"));
        k.add("user_id", u.get("id"));
        return k;
    }

    /** The user's lottery row, made with one chance the first time. */
    private static JsonObject chances(Store db, JsonObject u) {
        JsonObject key = new JsonObject();
        key.add("user_id", u.get("id"));
        List<JsonObject> have = db.match("lottery_chances", key);
        if (!have.isEmpty()) {
            return have.get(0);
        }
        key.addProperty("chance_count", 1);
        return db.insert("lottery_chances", key);
    }

    /** Rows of a table that belong to the user, newest first as stored. */
    private static List<JsonObject> own(Store db, String table, JsonObject u) {
        JsonObject key = new JsonObject();
        key.add("user_id", u.get("id"));
        return db.match(table, key);
    }

    private static BigDecimal sum(Store db, String table, String field, JsonObject u) {
        BigDecimal t = BigDecimal.ZERO;
        for (JsonObject row : own(db, table, u)) {
            t = t.add(new BigDecimal(Store.norm(row.get(field))));
        }
        return t;
    }
}
