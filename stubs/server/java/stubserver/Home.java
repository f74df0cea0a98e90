// Part of the stand-in API server: the home page, splash ad, news columns and the tabs of the start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class Home {
    private Home() {
    }

    static void install(final ApiServer s) {
        final Store st = s.store();

        // 广告位：place 单个，或 places "1,70,58" / 数字；每条带 place，启动页(35)另给 qidongtu_time
        s.route("get_ad", r -> {
            List<String> places = Arrays.asList((r.has("places") ? r.str("places") : r.str("place")).split("\\s*,\\s*"));
            JsonArray ds = new JsonArray();
            int seconds = 0;
            for (JsonObject ad : st.rows("ads")) {
                if (places.contains(Store.norm(ad.get("place")))) {
                    ds.add(st.view("ads", ad));
                    if (seconds == 0 && ad.has("_show_seconds")) {
                        seconds = ad.get("_show_seconds").getAsInt();
                    }
                }
            }
            JsonObject o = ApiServer.ok(ds);
            o.addProperty("qidongtu_time", seconds);
            return o;
        });
        // 广告点击计数(AppUtils.jiluguanggaodianji，明文 id)：每次跳转前都发，页面与路由的跳转没有广告(id 0)，只计真的广告
        s.route("recode_ad_click", r -> {
            JsonObject ad = st.find("ads", "id", r.str("id"));
            if (ad != null) {
                ad.addProperty("_clicks", ad.get("_clicks").getAsInt() + 1);
            }
            return ApiServer.ok("");
        });

        // 资讯列表：type(频道/栏目号)、category、tag_id、is_hot、is_recommend|isRecommend、needVip、keyword；
        // is_focus=1 为我订阅的订阅号发布的资讯(需登录)
        s.route("news_list_url", r -> {
            List<JsonObject> rows = st.filter("news", r, "type", "category", "tag_id", "is_hot",
                    "is_recommend|isRecommend", "needVip");
            // 专题(category_id)：资讯所在栏目(zhuanti_sections)属于该专题
            if (r.has("category_id")) {
                List<JsonObject> kept = new ArrayList<>();
                for (JsonObject n : rows) {
                    JsonObject sec = st.find("zhuanti_sections", "id", Store.norm(n.get("section_id")));
                    if (sec != null && Store.norm(sec.get("category_id")).equals(r.str("category_id"))) {
                        kept.add(n);
                    }
                }
                rows = kept;
            }
            if (r.num("is_focus", 0) == 1) {
                List<String> mine = subscribed(st, r.uid());
                List<JsonObject> kept = new ArrayList<>();
                for (JsonObject n : rows) {
                    if (mine.contains(Store.norm(n.get("_dingyuehao_id")))) {
                        kept.add(n);
                    }
                }
                rows = kept;
            }
            return s.page(r, "news", rows);
        });

        // 资讯栏目：ding_status 为登录用户的选择，否则取栏目默认；固定栏目总是已订阅
        s.route("get_new_tabs", r -> {
            JsonObject user = r.userOrNull();
            JsonArray ds = new JsonArray();
            for (JsonObject tab : st.rows("news_tabs")) {
                JsonObject v = st.view("news_tabs", tab);
                int ding = tab.get("_ding").getAsInt();
                if (user != null) {
                    JsonObject key = new JsonObject();
                    key.add("user_id", user.get("id"));
                    key.add("tab_id", tab.get("id"));
                    List<JsonObject> own = st.match("news_tab_ding", key);
                    if (!own.isEmpty()) {
                        ding = own.get(0).get("status").getAsInt();
                    }
                }
                v.addProperty("ding_status", tab.get("is_fixed").getAsInt() == 1 ? 1 : ding);
                ds.add(v);
            }
            return ApiServer.ok(ds);
        });
        s.route("set_news_tab_foucus_status", r -> {
            long uid = r.uid();
            JsonObject tab = st.find("news_tabs", "id", r.str("id"));
            if (tab == null) {
                return ApiServer.fail("栏目不存在");
            }
            int status = r.num("status", 0) == 1 ? 1 : 0;
            if (status == 0 && tab.get("is_fixed").getAsInt() == 1) {
                return ApiServer.fail("固定栏目不能取消");
            }
            JsonObject key = new JsonObject();
            key.addProperty("user_id", uid);
            key.add("tab_id", tab.get("id"));
            st.rows("news_tab_ding").removeAll(st.match("news_tab_ding", key));
            key.addProperty("status", status);
            st.rows("news_tab_ding").add(key);
            return ApiServer.ok(status == 1 ? "已添加" : "已移除");
        });

        // 首页推荐会议(会议表见 Meeting)：推荐的会议，还没开的在前，各按时间近的在前
        s.route("recommend_meeting_url", r -> {
            final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject m : st.rows("meetings")) {
                if (Store.norm(m.get("isRecommend")).equals("1")) {
                    kept.add(m);
                }
            }
            kept.sort((a, b) -> {
                String ta = Store.norm(a.get("time")), tb = Store.norm(b.get("time"));
                boolean fa = ta.compareTo(today) >= 0, fb = tb.compareTo(today) >= 0;
                return fa != fb ? (fa ? -1 : 1) : fa ? ta.compareTo(tb) : tb.compareTo(ta);
            });
            return s.page(r, "meetings", kept);
        });

        // 研报、项目(首页推荐及各自列表页的筛选)；专家列表见 Content
        s.list("industry_research_url", "research", "is_recommend|isRecommend", "company", "hangye", "xingzhi",
                "rec_by_video_id", "rec_by_article_id", "rec_by_group_id", "rec_by_company_group_id", "rec_by_forum_group_id");
        // 研报列表的三个筛选菜单(公司、行业、类型)：field_options 中该字段的选项，items 为 SortItem{item, value}
        s.route("company_type_url", r -> Content.items(st, "field_options", field("research_company")));
        s.route("industry_type_url", r -> Content.items(st, "field_options", field("research_hangye")));
        s.route("charge_type_url", r -> Content.items(st, "field_options", field("research_xingzhi")));
        s.list("project_list_url", "projects", "is_recommend|isRecommend", "needVip");
        // 创业大街头部(seed-chuangye.json)：广告位 90 的轮播，近 7 天加入的项目、投资人(investors)与约见(yuejian)数
        s.route("get_chuangye_home", r -> {
            JsonArray banners = new JsonArray();
            for (JsonObject ad : st.rows("ads")) {
                if ("90".equals(Store.norm(ad.get("place")))) {
                    banners.add(st.view("ads", ad));
                }
            }
            JsonObject message = new JsonObject();
            message.addProperty("new_xm_count", thisWeek(st, "projects"));
            message.addProperty("new_tzr_count", thisWeek(st, "investors"));
            message.addProperty("yue_count", thisWeek(st, "yuejian"));
            JsonObject ds = new JsonObject();
            ds.add("banners", banners);
            ds.add("message", message);
            return ApiServer.ok(ds);
        });

        // 社群：list_type 3 为推荐社群，5 为我加入或创建的(要登录)；join_status 为当前用户是否已加入；
        // category 0 通讯录 / 1 企业名录；rec_by_* 只留行里同名字段为该值的(推荐它们的内容)
        s.route("contact_list", r -> {
            List<String> keys = new ArrayList<>(Arrays.asList("hangye", "category", "rec_by_article_id", "rec_by_group_id",
                    "rec_by_company_group_id", "rec_by_forum_group_id", "rec_by_video_id"));
            // 类型的「不限」发的是 type 0
            if (!"0".equals(r.str("type"))) {
                keys.add("type");
            }
            List<JsonObject> rows = st.filter("contact_groups", r, keys.toArray(new String[0]));
            int listType = r.num("list_type", 0);
            JsonObject user = listType == 5 ? r.user() : r.userOrNull();
            JsonArray ds = new JsonArray();
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject g : recommendedBy(rows, r)) {
                if (listType == 3 ? g.get("is_recommend").getAsInt() == 1
                        : listType != 5 || Contact.joined(st, g, user) || Store.norm(g.get("user_id")).equals(Contact.id(user))) {
                    kept.add(g);
                }
            }
            JsonObject o = s.page(r, "contact_groups", kept);
            for (JsonElement e : o.getAsJsonArray("ds")) {
                JsonObject g = e.getAsJsonObject();
                g.addProperty("join_status", user != null && Contact.joined(st, g, user) ? 1 : 0);
                ds.add(g);
            }
            o.add("ds", ds);
            return o;
        });
        s.list("get_group_article_list", "group_articles", "group_id");
        // 课程页推荐的小组(帖子见 get_group_article_list)：isRecommend、rec_by_mu_course 同上
        s.route("get_xiaozu_list", r -> s.page(r, "contact_groups", recommendedBy(st.filter("contact_groups", r, "is_recommend|isRecommend"), r)));

        // 小视频(表见 Course)；视频列表 get_video_list 见 Course
        s.list("get_small_video_list", "small_videos");

        // 专栏/研报分类标签
        s.list("get_tags", "tags", "class_layer", "parent_id");

        // 有材标签页(YoucaiWebViewFragment → CommonWebViewFragment "有材")的页面见 Pages(web_pages 中列出 youcai 表的一页)
    }

    /** rec_by_mu_course 给出时只留该课程推荐的社群(rec_courses 中列着该课程 id) */
    private static List<JsonObject> recommendedBy(List<JsonObject> groups, Req r) {
        if (!r.has("rec_by_mu_course")) {
            return groups;
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject g : groups) {
            if (Arrays.asList(Store.norm(g.get("rec_courses")).split(",")).contains(r.str("rec_by_mu_course"))) {
                kept.add(g);
            }
        }
        return kept;
    }

    private static JsonObject field(String name) {
        JsonObject key = new JsonObject();
        key.addProperty("field", name);
        return key;
    }

    /** Rows of the table added in the last 7 days (add_time). */
    private static int thisWeek(Store st, String table) {
        String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 86400000L));
        int n = 0;
        for (JsonObject row : st.rows(table)) {
            if (Store.norm(row.get("add_time")).compareTo(since) >= 0) {
                n++;
            }
        }
        return n;
    }

    /** Ids of the 订阅号 a user subscribed to (Content's "dingyue" rows {user_id, dingyuehao_id}). */
    private static List<String> subscribed(Store st, long uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject sub : st.rows("dingyue")) {
            if (Store.norm(sub.get("user_id")).equals(String.valueOf(uid))) {
                ids.add(Store.norm(sub.get("dingyuehao_id")));
            }
        }
        return ids;
    }
}
