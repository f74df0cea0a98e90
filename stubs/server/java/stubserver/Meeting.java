// Part of the stand-in API server: meetings, events, tickets and live.
// Tables (seed-meeting.json): meetings, meeting_categories, gyl_categories, peixun_categories,
// toupiao, tickets, redeem_codes; written here: meeting_signups and their unpaid orders (HcaiSignUp's
// JoinHaocailiao rows go to hcai_signups).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class Meeting {
    /** 购票页(TicketOrderActivity)票种下的广告位 */
    static final String TICKET_AD_PLACE = "167";

    private Meeting() {
    }

    static void install(ApiServer s) {
        final Store db = s.store();
        s.route("investment_meeting_url", r -> {
            List<JsonObject> rows = meetings(db, r);
            JsonObject page = s.page(r, "meetings", rows);
            JsonObject user = r.userOrNull();
            for (int i = 0; i < page.getAsJsonArray("ds").size(); i++) {
                decorate(db, page.getAsJsonArray("ds").get(i).getAsJsonObject(), user);
                if (r.num("my_type", 0) == 2) {
                    signUpState(db, page.getAsJsonArray("ds").get(i).getAsJsonObject(), user);
                }
            }
            return page;
        });
        s.list("investment_meeting_type_url", "meeting_categories");
        s.list("get_meeting_category", "meeting_categories", "is_hot");
        s.list("get_gyl_metting_category", "gyl_categories");
        s.list("get_peixun_metting_category", "peixun_categories");
        s.route("get_gongyinglian_home", r -> home(db, r, "gyl_categories", "gyl_tag", 5));
        s.route("get_peixun_home", r -> home(db, r, "peixun_categories", "training_tag", 4));
        s.route("get_toupiao_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : db.filter("toupiao", r)) {
                if (inYearMonth(row.get("time").getAsString(), r)) {
                    rows.add(row);
                }
            }
            sortByTime(rows, r);
            JsonObject page = s.page(r, "toupiao", rows);
            for (int i = 0; i < page.getAsJsonArray("ds").size(); i++) {
                JsonObject o = page.getAsJsonArray("ds").get(i).getAsJsonObject();
                o.addProperty("month", month(o.get("time").getAsString()));
            }
            return page;
        });
        // 门票：会议的票种、是否已报名、能否兑换，及购票页广告位的广告
        s.route("buy_ticket", r -> {
            JsonObject m = db.find("meetings", "id", r.str("id"));
            if (m == null) {
                return ApiServer.fail("会议不存在");
            }
            JsonObject user = r.userOrNull();
            JsonObject ds = new JsonObject();
            ds.addProperty("title", m.get("title").getAsString());
            ds.addProperty("img_url", m.get("img_url").getAsString());
            for (String k : new String[]{"can_exchange", "group_id", "share_reduction"}) {
                ds.add(k, m.get(k));
            }
            ds.addProperty("hasBaoming", user != null && signedUp(db, m, user) ? 1 : 0);
            JsonArray tickets = new JsonArray();
            for (JsonObject t : db.filter("tickets", r, "activity_id|id")) {
                tickets.add(db.view("tickets", t));
            }
            ds.add("ticket_list", tickets);
            JsonArray ads = new JsonArray();
            for (JsonObject ad : db.match("ads", Course.key("place", TICKET_AD_PLACE))) {
                ads.add(db.view("ads", ad));
            }
            ds.add("ad_list", ads);
            return ApiServer.ok(ds);
        });
        // 兑换码：0 通过，1 不通过，2 已兑换
        s.route("check_duihuanma_url", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("activity_id", r.str("activity_id"));
            key.addProperty("code", r.str("code"));
            List<JsonObject> found = db.match("redeem_codes", key);
            JsonObject ds = new JsonObject();
            if (found.isEmpty()) {
                ds.addProperty("status", 1);
                ds.addProperty("msg", "兑换码不存在");
            } else if (found.get(0).get("used").getAsInt() == 1) {
                ds.addProperty("status", 2);
                ds.addProperty("msg", "该兑换码已使用");
            } else {
                ds.addProperty("status", 0);
                ds.addProperty("msg", "兑换码有效");
            }
            return ApiServer.ok(ds);
        });
        // 直播推流地址：只给直播会议的发布者
        s.route("meeting_living_url", r -> {
            JsonObject m = db.find("meetings", "id", r.str("id"));
            if (m == null || m.get("live_type").getAsInt() != 1) {
                return ApiServer.fail("该会议没有直播");
            }
            if (!Store.norm(m.get("user_id")).equals(String.valueOf(r.uid()))) {
                return ApiServer.fail("只有会议发布者可以直播");
            }
            JsonObject o = ApiServer.ok("");
            o.addProperty("pushUrl", "rtmp://live.company.example/live/meeting" + m.get("id").getAsString());
            return o;
        });
        s.route("get_share_message", r -> {
            JsonObject m = db.find("meetings", "id", r.str("id"));
            if (m == null) {
                return ApiServer.fail("会议不存在");
            }
            JsonObject info = new JsonObject();
            info.add("amount", m.get("share_amount"));
            info.add("pop_time", m.get("pop_time"));
            info.add("group_id", m.get("group_id"));
            JsonObject o = ApiServer.ok(info);
            o.add("info", info);
            return o;
        });
        s.route("get_register_today", r -> people(s, r, "add_time"));
        s.route("get_huoyue_today", r -> people(s, r, "active_time"));
        // 会议报名 (SignUpManagerUtils.signUp, loopj GET on baomingApi.ashx)：一人一次；票价 × 张数(有效兑换码为 0，
        // 兑换码用掉)；金额大于 0 时另记一笔未支付的订单(orders，type 6)
        s.route("baomingapi.baoming", r -> {
            JsonObject u = r.user();
            JsonObject m = db.find("meetings", "id", r.str("activity_id"));
            if (m == null) {
                return ApiServer.fail("会议不存在");
            }
            // 被主办方拒绝(check_status 2)的报名可以重新报名，新的一行代替它
            JsonObject before = signUp(db, m, u);
            if (before != null && Store.norm(before.get("check_status")).equals("2")) {
                db.rows("meeting_signups").remove(before);
            } else if (before != null) {
                return ApiServer.fail("您已报名该会议");
            }
            BigDecimal amount = BigDecimal.ZERO;
            if (r.has("ticket_id")) {
                JsonObject key = new JsonObject();
                key.addProperty("id", r.str("ticket_id"));
                key.add("activity_id", m.get("id"));
                List<JsonObject> t = db.match("tickets", key);
                if (t.isEmpty() || t.get(0).get("can_buy").getAsInt() != 1) {
                    return ApiServer.fail("该票种不可购买");
                }
                if (r.has("ticket_code")) {
                    key = new JsonObject();
                    key.add("activity_id", m.get("id"));
                    key.addProperty("code", r.str("ticket_code"));
                    key.addProperty("used", 0);
                    List<JsonObject> code = db.match("redeem_codes", key);
                    if (code.isEmpty()) {
                        return ApiServer.fail("兑换码无效");
                    }
                    code.get(0).addProperty("used", 1);
                } else {
                    int qty = Math.max(r.num("quantity", 1), t.get(0).get("min_count").getAsInt());
                    amount = new BigDecimal(t.get(0).get("price").getAsString()).multiply(BigDecimal.valueOf(qty));
                }
            }
            JsonObject row = r.pick("contact", "mobile", "email", "company_name", "job", "content", "ticket_id", "quantity");
            row.add("user_id", u.get("id"));
            row.add("activity_id", m.get("id"));
            row.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            db.insert("meeting_signups", row);
            JsonObject o = ApiServer.ok("报名成功");
            if (amount.signum() > 0) {
                JsonObject order = new JsonObject();
                order.add("user_id", u.get("id"));
                order.addProperty("order_id", "NM" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + db.rows("orders").size());
                order.addProperty("type", 6);
                order.add("target_id", m.get("id"));
                order.addProperty("totalAmount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                order.addProperty("pay_status", 0);
                db.insert("orders", order);
                o.add("order_id", order.get("order_id"));
                o.add("totalAmount", order.get("totalAmount"));
            }
            return o;
        });
        // 加入好材料 (loopj GET on baomingApi.ashx)
        s.route("baomingapi.joinhaocailiao", r -> {
            JsonObject u = r.user();
            JsonObject key = new JsonObject();
            key.add("user_id", u.get("id"));
            key.addProperty("category_id", r.str("category_id"));
            if (!db.match("hcai_signups", key).isEmpty()) {
                return ApiServer.fail("您已提交过申请");
            }
            JsonObject row = r.pick("contact", "mobile", "email", "company_name", "category_id", "content");
            row.add("user_id", u.get("id"));
            db.insert("hcai_signups", row);
            return ApiServer.ok("提交成功，我们会尽快与您联系");
        });
    }

    /** Meetings kept by the list filters of INVESTMENT_MEETING_URL. */
    private static List<JsonObject> meetings(Store db, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // "0" is the client's "全部" for tags and categories
        String[] tagKeys = {"gyl_tag", "training_tag", "category_id", "hyhy_leixing", "fabu_type", "list_type", "rec_by_id",
                "rec_by_article_id", "rec_by_group_id", "rec_by_company_group_id", "rec_by_forum_group_id"};
        // my_type 1：当前用户发布的会议，2：当前用户报名的会议(都要登录)
        String mine = r.num("my_type", 0) == 1 ? String.valueOf(r.uid()) : null;
        JsonObject signer = r.num("my_type", 0) == 2 ? r.user() : null;
        for (JsonObject m : db.filter("meetings", r)) {
            boolean keep = true;
            for (String k : tagKeys) {
                if (r.has(k) && !"0".equals(r.str(k)) && !r.str(k).equals(Store.norm(m.get(k)))) {
                    keep = false;
                }
            }
            if (mine != null && !mine.equals(Store.norm(m.get("user_id"))) || signer != null && signUp(db, m, signer) == null) {
                keep = false;
            }
            if (r.has("isRecommend") && r.num("isRecommend", 0) == 1 && m.get("isRecommend").getAsInt() != 1) {
                keep = false;
            }
            String time = m.get("time").getAsString();
            int type = r.num("type", 0);
            if (type == 2 && time.compareTo(today) >= 0 || type == 3 && m.get("live_type").getAsInt() != 1
                    || type == 4 && m.get("is_top").getAsInt() != 1) {
                keep = false;
            }
            if (!inYearMonth(time, r) || !inTimeScale(time, r.num("time_scale", 0))) {
                keep = false;
            }
            if (keep) {
                rows.add(m);
            }
        }
        sortByTime(rows, r);
        return rows;
    }

    /** The row as listed: month from its time, sign-up status for the caller. */
    private static void decorate(Store db, JsonObject o, JsonObject user) {
        String time = o.get("time").getAsString();
        o.addProperty("month", month(time));
        boolean past = time.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
        boolean signed = user != null && signedUp(db, o, user);
        o.addProperty("i_bm_status", signed ? 1 : 0);
        o.addProperty("bm_status", past ? "已结束" : signed ? "已报名" : "可报名");
    }

    private static boolean signedUp(Store db, JsonObject meeting, JsonObject user) {
        return signUp(db, meeting, user) != null;
    }

    /** The user's sign-up row for the meeting, or null. */
    private static JsonObject signUp(Store db, JsonObject meeting, JsonObject user) {
        JsonObject key = new JsonObject();
        key.add("user_id", user.get("id"));
        key.add("activity_id", meeting.get("id"));
        List<JsonObject> found = db.match("meeting_signups", key);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * 我报名的会议一行(MeetingAdapterDelegate)：已结束的 i_bm_status 0；进行中的按报名的状态给左边的字和右边的按钮 ——
     * 有未支付的订单 1 立即购票，主办方拒绝(check_status 2) 4 重新报名，买了票(ticket_id) 2 查看签到码，其余 3 查看报名
     */
    private static void signUpState(Store db, JsonObject o, JsonObject user) {
        JsonObject signup = signUp(db, o, user);
        boolean past = o.get("time").getAsString().compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
        o.addProperty("i_bm_status", past ? 0 : 1);
        JsonObject key = new JsonObject();
        key.add("user_id", user.get("id"));
        key.addProperty("type", 6);
        key.add("target_id", o.get("id"));
        key.addProperty("pay_status", 0);
        if (!db.match("orders", key).isEmpty()) {
            state(o, "待支付", "#D32825", 1);
        } else if (Store.norm(signup.get("check_status")).equals("2")) {
            state(o, "报名未通过", "#D32825", 4);
        } else if (!Store.norm(signup.get("ticket_id")).isEmpty()) {
            state(o, "报名成功", "#06BE6A", 2);
        } else {
            state(o, "已报名", "#2D50BA", 3);
        }
    }

    private static void state(JsonObject o, String text, String color, int button) {
        o.addProperty("left_text", text);
        o.addProperty("left_text_color", color);
        o.addProperty("right_btn_type", button);
    }

    private static int month(String time) {
        return Integer.parseInt(time.substring(5, 7));
    }

    private static boolean inYearMonth(String time, Req r) {
        if (r.has("year") && !time.startsWith(r.str("year") + "-")) {
            return false;
        }
        return !r.has("month") || r.num("month", 0) == month(time);
    }

    /** time_scale: 0 all, 1 within a month, 2 within three months, 3 over three months, 4 past. */
    private static boolean inTimeScale(String time, int scale) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = f.format(c.getTime());
        c.add(Calendar.MONTH, 1);
        String oneMonth = f.format(c.getTime());
        c.add(Calendar.MONTH, 2);
        String threeMonths = f.format(c.getTime());
        switch (scale) {
            case 1:
                return time.compareTo(today) >= 0 && time.compareTo(oneMonth) <= 0;
            case 2:
                return time.compareTo(today) >= 0 && time.compareTo(threeMonths) <= 0;
            case 3:
                return time.compareTo(threeMonths) > 0;
            case 4:
                return time.compareTo(today) < 0;
            default:
                return true;
        }
    }

    /** sort_type 1: by time, earliest first; otherwise as stored (newest rows first). */
    private static void sortByTime(List<JsonObject> rows, Req r) {
        if (r.num("sort_type", 0) == 1) {
            Collections.sort(rows, (a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
        }
    }

    /** Category sections of the training / supply-chain home: each tag with its first 4 meetings. */
    private static JsonObject home(Store db, Req r, String tagTable, String tagKey, int listType) {
        JsonArray ds = new JsonArray();
        for (JsonObject tag : db.rows(tagTable)) {
            JsonObject sec = new JsonObject();
            sec.add("id", tag.get("id"));
            sec.add("title", tag.get("title"));
            JsonArray list = new JsonArray();
            for (JsonObject m : db.rows("meetings")) {
                if (list.size() < 4 && m.get("list_type").getAsInt() == listType
                        && Store.norm(m.get(tagKey)).equals(Store.norm(tag.get("id")))) {
                    JsonObject o = db.view("meetings", m);
                    decorate(db, o, r.userOrNull());
                    list.add(o);
                }
            }
            sec.add("list", list);
            ds.add(sec);
        }
        return ApiServer.ok(ds);
    }

    /** Users registered / active in the period time_type: 0 today, 1 this month, 2 this week. */
    private static JsonObject people(ApiServer s, Req r, String timeField) {
        Calendar c = Calendar.getInstance();
        int type = r.num("time_type", 0);
        if (type == 1) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (type == 2) {
            c.add(Calendar.DAY_OF_MONTH, -6);
        }
        String from = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : s.store().rows("users")) {
            String t = Store.norm(u.get(timeField));
            // 活跃：有登录会话的用户也算今日活跃
            if (t.compareTo(from) >= 0 || "active_time".equals(timeField) && s.sessions.containsValue(Store.norm(u.get("id")))) {
                rows.add(u);
            }
        }
        JsonObject page = s.page(r, "users", rows);
        for (int i = 0; i < page.getAsJsonArray("ds").size(); i++) {
            JsonObject o = page.getAsJsonArray("ds").get(i).getAsJsonObject();
            o.add("name", o.get("nick_name"));
            o.add("user_id", o.get("id"));
        }
        return page;
    }
}
