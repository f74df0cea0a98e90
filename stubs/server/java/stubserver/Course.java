// Part of the stand-in API server: courses, videos and comments (材料大学 / 云课堂: categories,
// topics, course detail with episodes, the user's purchase/collection/progress state, threaded
// course comments with likes, learning history, share rewards, classroom-VIP plans and benefits;
// video series; short videos with plays and comments).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.one;

final class Course {
    private Course() {
    }

    static void install(final ApiServer s) {
        final Store db = s.store();
        s.list("get_cailiao_daxue_category", "course_categories", "type");
        s.list("get_cailiao_daxue_zhuanti", "course_zhuanti");
        // 推荐课程(换一批：每页 3 条)
        s.route("get_tuijian_course", r -> s.page(r, "courses", db.filter("courses", r, "is_tuijian|list_type")));
        // 课程列表：按分类；list_type 1 = 热门(学习人数多的在前)
        s.route("caliaodaxue_course_list", r -> {
            List<JsonObject> rows = db.filter("courses", r, "category_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows) {
                out.add(withLearners(db, c));
            }
            if (r.num("list_type", 0) == 1) {
                out.sort(Comparator.comparingInt((JsonObject c) -> -c.get("total_play").getAsInt()));
            }
            return s.page(r, "courses", out);
        });
        // 首页数据：当前用户最近学习的课程
        s.route("get_cailiao_daxue_homepage_data", r -> {
            JsonObject ds = new JsonObject();
            JsonObject u = r.userOrNull();
            if (u != null) {
                List<JsonObject> mine = progressOf(db, u);
                if (!mine.isEmpty()) {
                    JsonObject c = db.find("courses", "id", Store.norm(mine.get(0).get("course_id")));
                    if (c != null) {
                        JsonObject latest = new JsonObject();
                        latest.add("course_id", c.get("id"));
                        latest.add("title", c.get("title"));
                        latest.add("img_url", c.get("img_url"));
                        ds.add("latested_play_course", latest);
                    }
                }
            }
            return ok(ds);
        });
        s.route("cailiaodaxue_course_detail", r -> {
            JsonObject c = db.find("courses", "id", r.str("id"));
            if (c == null) {
                return fail("课程不存在");
            }
            JsonObject d = db.view("courses", withLearners(db, c));
            JsonObject u = r.userOrNull();
            String uid = u == null ? "" : Store.norm(u.get("id"));
            d.addProperty("is_vip", u != null && "1".equals(Store.norm(u.get("is_course_vip"))) ? 1 : 0);
            d.addProperty("hasBuy", u != null && !db.match("course_orders", key("user_id", uid, "course_id", r.str("id"), "pay_status", "1")).isEmpty() ? 1 : 0);
            d.addProperty("is_collection", u != null && !db.match("course_collections", key("user_id", uid, "course_id", r.str("id"))).isEmpty() ? 1 : 0);
            JsonArray videos = new JsonArray();
            for (JsonObject v : db.match("course_videos", key("course_id", r.str("id")))) {
                videos.add(db.view("course_videos", v));
            }
            d.add("course_video_list", videos);
            if (u != null) {
                List<JsonObject> p = db.match("course_progress", key("user_id", uid, "course_id", r.str("id")));
                if (!p.isEmpty()) {
                    JsonObject latest = new JsonObject();
                    latest.add("id", p.get(0).get("video_id"));
                    latest.add("record_time", p.get(0).get("record_time"));
                    d.add("latested_learn", latest);
                }
            }
            return one(d);
        });
        // type 1 播放, 2 收藏(切换, 需登录), 3 分享
        s.route("report_course_video_operation_data", r -> {
            if (db.find("courses", "id", r.str("id")) == null) {
                return fail("课程不存在");
            }
            int type = r.num("type", 0);
            if (type == 2) {
                JsonObject k = key("user_id", Store.norm(r.user().get("id")), "course_id", r.str("id"));
                List<JsonObject> have = db.match("course_collections", k);
                if (have.isEmpty()) {
                    db.insert("course_collections", k);
                    return ok("收藏成功");
                }
                db.rows("course_collections").removeAll(have);
                return ok("已取消收藏");
            }
            JsonObject u = r.userOrNull();
            JsonObject op = r.pick("course_id|id", "video_id", "type");
            op.addProperty("user_id", u == null ? "" : Store.norm(u.get("id")));
            db.insert("course_operations", op);
            return ok("");
        });
        // 学习进度：每个用户每门课一条，最新的在前；未登录不记录
        s.route("report_progress", r -> {
            JsonObject u = r.userOrNull();
            if (u == null) {
                return ok("未登录，不记录进度");
            }
            JsonObject k = key("user_id", Store.norm(u.get("id")), "course_id", r.str("id"));
            db.rows("course_progress").removeAll(db.match("course_progress", k));
            k.addProperty("video_id", r.num("video_id", 0));
            k.addProperty("total_time", r.num("total_time", 0));
            k.addProperty("record_time", r.num("record_time", 0));
            db.insert("course_progress", k);
            return ok("");
        });
        s.route("cailiaodaxue_course_customer_service", r -> {
            List<JsonObject> rows = db.rows("course_kefu");
            return rows.isEmpty() ? fail("暂无客服") : ok(db.view("course_kefu", rows.get(0)));
        });
        // 课程简介页(CailiaoDaxueCourseJianjieFragment 的 WebView 打开)：该课程的标题和 description(HTML)
        s.webPage("/app/university/course_description.aspx", r -> {
            JsonObject c = db.find("courses", "id", r.str("course_id"));
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课程简介</title></head><body>"
                    + (c == null ? "<p>课程不存在</p>" : "<h1>" + Store.norm(c.get("title")) + "</h1>" + Store.norm(c.get("description")))
                    + "</body></html>";
        });
        // 课程评论：分页的是顶层评论，各带其下全部回复
        s.route("cailiao_daxue_comment_list", r -> {
            JsonObject u = r.userOrNull();
            List<JsonObject> top = db.match("course_comments", key("course_id", r.str("id"), "root_id", "0"));
            JsonObject page = s.page(r, "course_comments", top);
            JsonArray list = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("ds")) {
                JsonObject c = comment(db, e.getAsJsonObject(), u);
                JsonArray children = new JsonArray();
                List<JsonObject> replies = db.match("course_comments", key("root_id", Store.norm(c.get("id"))));
                for (int i = replies.size() - 1; i >= 0; i--) {
                    children.add(comment(db, db.view("course_comments", replies.get(i)), u));
                }
                c.add("child_comment_list", children);
                list.add(c);
            }
            JsonObject ds = new JsonObject();
            ds.add("comment_list", list);
            page.add("ds", ds);
            return page;
        });
        s.route("cailiao_daxue_publish_comment", r -> {
            long uid = r.uid();
            String content = r.str("comment_content").trim();
            if (content.isEmpty()) {
                return fail("请输入评论内容");
            }
            if (db.find("courses", "id", r.str("id")) == null) {
                return fail("课程不存在");
            }
            String root = "0";
            if (r.num("parent_id", 0) > 0) {
                JsonObject parent = db.find("course_comments", "id", r.str("parent_id"));
                if (parent == null) {
                    return fail("评论不存在");
                }
                root = "0".equals(Store.norm(parent.get("root_id"))) ? Store.norm(parent.get("id")) : Store.norm(parent.get("root_id"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("course_id", r.num("id", 0));
            row.addProperty("parent_id", r.num("parent_id", 0));
            row.addProperty("root_id", Long.parseLong(root));
            row.addProperty("user_id", uid);
            row.addProperty("content", content);
            db.insert("course_comments", row);
            return ok("评论成功");
        });
        s.route("cailiaodaxue_comment_zan", r -> {
            long uid = r.uid();
            if (db.find("course_comments", "id", r.str("id")) == null) {
                return fail("评论不存在");
            }
            JsonObject k = key("user_id", String.valueOf(uid), "comment_id", r.str("id"));
            List<JsonObject> have = db.match("course_comment_likes", k);
            if (r.num("status", 0) == 1) {
                if (!have.isEmpty()) {
                    return fail("已经点过赞了");
                }
                db.insert("course_comment_likes", k);
                return ok("点赞成功");
            }
            db.rows("course_comment_likes").removeAll(have);
            return ok("已取消点赞");
        });
        // 学习记录：学过(有进度)或买过的课程，最近的在前
        s.route("yun_video_list_history", r -> {
            JsonObject u = r.user();
            String uid = Store.norm(u.get("id"));
            Map<String, JsonObject> courses = new LinkedHashMap<>();
            for (JsonObject p : progressOf(db, u)) {
                JsonObject c = db.find("courses", "id", Store.norm(p.get("course_id")));
                if (c != null) {
                    JsonObject y = history(c, Store.norm(p.get("add_time")));
                    double total = p.get("total_time").getAsDouble();
                    y.addProperty("progress_str", total > 0 ? "已学" + Math.min(100, Math.round(p.get("record_time").getAsDouble() * 100 / total)) + "%" : "已学习");
                    courses.put(Store.norm(c.get("id")), y);
                }
            }
            for (JsonObject o : db.match("course_orders", key("user_id", uid, "pay_status", "1"))) {
                JsonObject c = db.find("courses", "id", Store.norm(o.get("course_id")));
                if (c != null && !courses.containsKey(Store.norm(c.get("id")))) {
                    JsonObject y = history(c, Store.norm(o.get("add_time")));
                    y.addProperty("progress_str", "未学习");
                    courses.put(Store.norm(c.get("id")), y);
                }
            }
            return s.page(r, "courses", new ArrayList<>(courses.values()));
        });
        s.route("caliaodaxue_course_shangjin_list", r -> {
            JsonObject u = r.userOrNull();
            JsonArray list = new JsonArray();
            if (u != null) {
                for (JsonObject row : db.match("course_share_rewards", key("user_id", Store.norm(u.get("id"))))) {
                    list.add(db.view("course_share_rewards", row));
                }
            }
            JsonObject ds = new JsonObject();
            ds.add("reward_list", list);
            return ok(ds);
        });
        // 赏金播报：各用户分享课程得的赏金(course_share_rewards)，得主的手机号打码
        s.route("get_shangjing_list", r -> {
            JsonArray ds = new JsonArray();
            for (JsonObject row : db.rows("course_share_rewards")) {
                JsonObject u = db.find("users", "id", Store.norm(row.get("user_id")));
                JsonObject o = new JsonObject();
                o.add("id", row.get("id"));
                o.addProperty("mobile", masked(u == null ? "" : Store.norm(u.get("mobile"))));
                o.add("amount", row.get("amount"));
                ds.add(o);
            }
            return ok(ds);
        });
        s.list("get_yun_vip_category", "yun_vip_categories");
        // 云课堂会员权益：每个分类下会员可看的课程(VIP 专享与付费课程)
        s.route("get_yun_kc_quanyi", r -> {
            JsonArray ds = new JsonArray();
            for (JsonObject cat : db.rows("course_categories")) {
                JsonArray list = new JsonArray();
                for (JsonObject c : db.match("courses", key("category_id", Store.norm(cat.get("id"))))) {
                    if (!"0".equals(Store.norm(c.get("course_type")))) {
                        list.add(history(c, ""));
                    }
                }
                if (list.size() > 0) {
                    JsonObject g = new JsonObject();
                    g.add("category_id", cat.get("id"));
                    g.add("title", cat.get("title"));
                    g.add("list", list);
                    ds.add(g);
                }
            }
            return ok(ds);
        });

        // ---- 视频(系列) ----
        s.route("get_video_detail", r -> {
            JsonObject v = db.find("videos", "id", r.str("id"));
            if (v == null) {
                return fail("视频不存在");
            }
            v.addProperty("click", v.get("click").getAsInt() + 1);
            JsonObject d = db.view("videos", v);
            JsonObject me = r.userOrNull(); // 收藏状态按用户(FAVOUR_ADD/DEL, favourite_type 2)
            d.addProperty("is_favourite", me != null && db.count("favourites", key("article_id", r.str("id"), "favourite_type", "2", "user_id", Store.norm(me.get("id")))) > 0 ? 1 : 0);
            JsonArray list = new JsonArray();
            for (JsonObject e : db.match("video_episodes", key("video_id", r.str("id")))) {
                list.add(db.view("video_episodes", e));
            }
            d.add("video_list", list);
            return one(d);
        });
        // 相关视频：除 with_id 自己以外的视频
        s.route("get_video_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : db.filter("videos", r)) {
                if (!r.has("with_id") || !r.str("with_id").equals(Store.norm(v.get("id")))) {
                    rows.add(v);
                }
            }
            return s.page(r, "videos", rows);
        });

        // ---- 小视频 ----
        s.route("get_small_video_detail", r -> {
            List<JsonObject> all = db.rows("small_videos");
            JsonObject v = db.find("small_videos", "id", r.str("id"));
            if (v == null) {
                return fail("视频不存在");
            }
            JsonObject u = r.userOrNull();
            JsonObject d = smallVideo(db, v, u);
            if (r.num("with_next", 0) == 1) {
                int i = all.indexOf(v);
                if (i > 0) {
                    d.add("pre_video", smallVideo(db, all.get(i - 1), u));
                }
                if (i < all.size() - 1) {
                    d.add("next_video", smallVideo(db, all.get(i + 1), u));
                }
            }
            return ok(d);
        });
        s.route("record_small_video_play_log", r -> {
            JsonObject v = db.find("small_videos", "id", r.str("id"));
            if (v == null) {
                return fail("视频不存在");
            }
            v.addProperty("play_count", v.get("play_count").getAsInt() + 1);
            return ok("");
        });
        s.route("get_video_comment_list", r -> {
            JsonObject u = r.userOrNull();
            JsonObject page = s.page(r, "video_comments", db.match("video_comments", key("video_id", r.str("VideoID"))));
            JsonArray ds = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("ds")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject user = db.find("users", "id", Store.norm(c.get("user_id")));
                JsonObject o = new JsonObject();
                o.add("ID", c.get("id"));
                o.add("Comment", c.get("content"));
                o.addProperty("NickName", user == null ? "" : Store.norm(user.get("nick_name")));
                o.addProperty("UserAvatar", user == null ? "" : Store.norm(user.get("avatar")));
                o.add("Time", c.get("add_time"));
                o.addProperty("Place", user == null ? "" : Store.norm(user.get("city")));
                o.addProperty("ThumbupCount", db.count("video_comment_likes", key("comment_id", Store.norm(c.get("id")))));
                o.addProperty("ThumbupStatus", u != null && db.count("video_comment_likes", key("comment_id", Store.norm(c.get("id")), "user_id", Store.norm(u.get("id")))) > 0 ? 1 : 0);
                ds.add(o);
            }
            page.add("ds", ds);
            return page;
        });
        s.route("add_comment", r -> {
            long uid = r.uid();
            if (r.str("content").trim().isEmpty()) {
                return fail("请输入评论内容");
            }
            if (db.find("small_videos", "id", r.str("id")) == null) {
                return fail("视频不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("video_id", r.num("id", 0));
            row.addProperty("user_id", uid);
            row.addProperty("content", r.str("content"));
            db.insert("video_comments", row);
            return ok("评论成功");
        });
        // 视频评论点赞(明文 id)：切换
        s.route("update_thumbup", r -> {
            long uid = r.uid();
            if (db.find("video_comments", "id", r.str("id")) == null) {
                return fail("评论不存在");
            }
            JsonObject k = key("user_id", String.valueOf(uid), "comment_id", r.str("id"));
            List<JsonObject> have = db.match("video_comment_likes", k);
            if (have.isEmpty()) {
                db.insert("video_comment_likes", k);
                return ok("点赞成功");
            }
            db.rows("video_comment_likes").removeAll(have);
            return ok("已取消点赞");
        });
    }

    /** 138****0002 for an 11-digit mobile, else as given. */
    static String masked(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /** A key object of name, value pairs. */
    static JsonObject key(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The user's progress rows, newest first. */
    private static List<JsonObject> progressOf(Store db, JsonObject u) {
        return db.match("course_progress", key("user_id", Store.norm(u.get("id"))));
    }

    /** A copy of the course with total_play = seed learners + users with progress in it. */
    private static JsonObject withLearners(Store db, JsonObject c) {
        JsonObject out = c.deepCopy();
        int base = c.has("_learners") ? c.get("_learners").getAsInt() : 0;
        out.addProperty("total_play", base + db.count("course_progress", key("course_id", Store.norm(c.get("id")))));
        return out;
    }

    /** A YunCourseBean row for a course. */
    private static JsonObject history(JsonObject c, String time) {
        JsonObject y = new JsonObject();
        y.add("id", c.get("id"));
        y.add("title", c.get("title"));
        y.add("img_url", c.get("img_url"));
        y.add("tag_img", c.get("tag_img"));
        y.addProperty("progress_str", "");
        y.addProperty("time_group", time.length() >= 10 ? time.substring(0, 10) : time);
        return y;
    }

    /** A course comment as the app reads it, with its author and the caller's like state. */
    private static JsonObject comment(Store db, JsonObject c, JsonObject me) {
        String id = Store.norm(c.get("id"));
        JsonObject author = db.find("users", "id", Store.norm(c.get("user_id")));
        JsonObject user = new JsonObject();
        user.addProperty("user_id", Store.norm(c.get("user_id")));
        user.addProperty("name", author == null ? "" : Store.norm(author.get("nick_name")));
        user.addProperty("avatar", author == null ? "" : Store.norm(author.get("avatar")));
        c.add("user", user);
        c.addProperty("like_count", db.count("course_comment_likes", key("comment_id", id)));
        c.addProperty("is_like", me != null && db.count("course_comment_likes", key("comment_id", id, "user_id", Store.norm(me.get("id")))) > 0 ? 1 : 0);
        return c;
    }

    /** A short video with its comment count and the caller's like (12) and favourite (11) state. */
    private static JsonObject smallVideo(Store db, JsonObject v, JsonObject me) {
        JsonObject d = db.view("small_videos", v);
        String id = Store.norm(v.get("id"));
        d.addProperty("comment_count", db.count("video_comments", key("video_id", id)));
        String[][] kinds = {{"thumbup", "12"}, {"favourite", "11"}};
        for (String[] k : kinds) {
            d.addProperty(k[0] + "_count", db.count("shouchang", key("id", id, "favourite_type", k[1])));
            d.addProperty(k[0] + "_status", me != null && db.count("shouchang", key("id", id, "favourite_type", k[1], "user_id", Store.norm(me.get("id")))) > 0 ? 1 : 0);
        }
        return d;
    }
}
