// Part of the stand-in API server: news, columns, research and content pages (article detail with
// likes, favourites and comments; the old newsApi/guanzhuApi scripts; ranking, expert and big-data
// lists; subscription accounts; the platform-info lists and the share endpoints).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Content {
    private Content() {
    }

    /** 共用 id 空间的内容表：{表, 分享的 api_name, 详情页地址(接 id)} */
    static final String[][] CONTENT = {
            {"news", "news", "/app/news/detail.aspx?id="},
            {"haocailiao", "haocailiao", "/app/haocailiao/detail.aspx?id="},
            {"research", "yanbao", "/app/yanbao/yanbao_detail.aspx?id="},
            {"projects", "project", "/app/chuangye/project_detail.aspx?id="},
            {"meetings", "activity", "/app/activity/activity_detail.aspx?id="},
            {"courses", "course", "/app/course/detail.aspx?category="},
            {"videos", "video", "/app/video/detail.aspx?category="},
            {"small_videos", "small_video", "/app/video/small.aspx?category="},
            {"professors", "professor", "/app/zhiku/zhuanjia_detail.aspx?id="},
            {"bigdata_articles", "bigdata", "/app/bigdata/bigdata_yingyong/bigdata_yingyong.aspx?id="},
    };

    /** 非会员在专家库里能看到的条数，其余由付费墙(edata code 3)挡住 */
    static final int FREE_PROFESSORS = 10;

    static void install(final ApiServer s) {
        final Store db = s.store();

        // ---- 资讯详情 NewsDetail2Activity ----
        s.route("get_news_page_detail", r -> {
            JsonObject news = db.find("news", "id", r.str("id"));
            if (news == null) {
                return ApiServer.fail("内容不存在");
            }
            JsonObject u = r.userOrNull();
            String uid = u == null ? "" : Store.norm(u.get("id"));
            JsonObject ds = new JsonObject();
            ds.addProperty("thumbup_count", relations(db, "shouchang", r.str("id"), "1", null).size());
            ds.addProperty("thumbup_status", u != null && !relations(db, "shouchang", r.str("id"), "1", uid).isEmpty() ? 1 : 0);
            ds.addProperty("favourite_count", relations(db, "favourites", r.str("id"), "", null).size());
            ds.addProperty("favourite_status", u != null && !relations(db, "favourites", r.str("id"), "", uid).isEmpty() ? 1 : 0);
            ds.addProperty("page_type", news.has("page_type") ? news.get("page_type").getAsInt() : 0);
            return ApiServer.ok(ds);
        });
        // 点赞/收藏状态：favourite_type 无 = 会议, 1 = 资讯点赞, 2 = 视频(经 FAVOUR_ADD/DEL 存在 favourites), 11/12 = 小视频
        s.route("get_shouchang_status", r -> {
            JsonObject ds = new JsonObject();
            ds.addProperty("favourite_status", relations(db, "2".equals(r.str("favourite_type")) ? "favourites" : "shouchang", r.str("article_id"), r.str("favourite_type"), String.valueOf(r.uid())).isEmpty() ? 0 : 1);
            return ApiServer.ok(ds);
        });
        s.route("shouchang", r -> {
            String uid = String.valueOf(r.uid()), id = r.str("id"), type = r.str("favourite_type");
            List<JsonObject> have = relations(db, "shouchang", id, type, uid);
            boolean on = r.has("status") ? r.num("status", 0) == 1 : have.isEmpty();
            if (on && have.isEmpty()) {
                JsonObject row = relation(uid, id, type);
                row.addProperty("id", id); // 与 Course 的读法一致：id 即被点赞/收藏的对象
                db.insert("shouchang", row);
            } else if (!on) {
                db.rows("shouchang").removeAll(have);
            }
            return ApiServer.ok("1".equals(type) ? (on ? "点赞成功" : "已取消点赞") : (on ? "收藏成功" : "已取消收藏"));
        });
        // 收藏(我的收藏)：GET_FOCUSE_STATE_URL 在顶层给 favourite
        s.route("get_focuse_state_url", r -> {
            JsonObject o = ApiServer.ok("");
            o.addProperty("favourite", relations(db, "favourites", r.str("article_id"), r.str("favourite_type"), String.valueOf(r.uid())).isEmpty() ? 0 : 1);
            return o;
        });
        s.route("favour_add", r -> {
            String uid = String.valueOf(r.uid()), id = r.str("article_id"), type = r.str("favourite_type");
            if (db.find("news", "id", id) == null && type.isEmpty()) {
                return ApiServer.fail("内容不存在");
            }
            if (!relations(db, "favourites", id, type, uid).isEmpty()) {
                return ApiServer.fail("您已收藏过了");
            }
            db.insert("favourites", relation(uid, id, type));
            return ApiServer.ok("收藏成功");
        });
        s.route("favour_del", r -> {
            String uid = String.valueOf(r.uid()), id = r.has("article_id") ? r.str("article_id") : r.str("id");
            List<JsonObject> have = relations(db, "favourites", id, r.str("favourite_type"), uid);
            if (have.isEmpty()) {
                return ApiServer.fail("您还没有收藏");
            }
            db.rows("favourites").removeAll(have);
            return ApiServer.ok("已取消收藏");
        });
        // type 1：通讯录群 article_id 的附件(group_files)，否则文章的附件
        s.route("get_attatch", r -> {
            String table = r.num("type", 0) == 1 ? "group_files" : "news_files";
            return s.page(r, table, db.filter(table, r, "article_id"));
        });
        s.route("submit_comment_url", r -> {
            JsonObject u = r.user();
            if (db.find("news", "id", r.str("article_id")) == null) {
                return ApiServer.fail("内容不存在");
            }
            if (r.str("txtContent").trim().isEmpty()) {
                return ApiServer.fail("评论内容不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("article_id", r.str("article_id"));
            row.addProperty("content", r.str("txtContent"));
            row.addProperty("user_id", u.get("id").getAsLong());
            row.addProperty("user_name", Store.norm(u.get("nick_name")));
            db.insert("news_comments", row);
            return ApiServer.ok("评论成功");
        });

        // ---- 旧版脚本 newsApi.ashx / guanzhuApi.ashx (Volley/loopj，明文参数) ----
        s.route("newsapi.getcategory", r -> items(db, "news_categories", new JsonObject()));
        s.route("guanzhuapi.getbankuai", r -> items(db, "capital_bankuai", new JsonObject()));
        s.list("newsapi.getzhuanticat1", "zhuanti");
        s.route("newsapi.zhuanti_home2", r -> sections(s, r.str("category_id")));
        s.route("newsapi.guihua_home", r -> sections(s, "guihua"));
        // 订阅号(type 1)/企业号(type 2)，hasding 为当前用户是否已订阅
        s.route("newsapi.getdingyuehao", r -> dingyuehao(s, r));
        s.route("get_mydingyue", r -> dingyuehao(s, r));
        s.route("do_dingyue", r -> {
            String uid = String.valueOf(r.uid()), id = r.str("id");
            if (db.find("dingyuehao", "id", id) == null) {
                return ApiServer.fail("订阅号不存在");
            }
            JsonObject key = new JsonObject();
            key.addProperty("user_id", uid);
            key.addProperty("dingyuehao_id", id);
            List<JsonObject> have = db.match("dingyue", key);
            boolean on = r.has("status") ? r.num("status", 0) == 1 : have.isEmpty();
            if (on && have.isEmpty()) {
                db.insert("dingyue", key);
            } else if (!on) {
                db.rows("dingyue").removeAll(have);
            }
            JsonObject o = ApiServer.ok(on ? "订阅成功" : "已取消订阅");
            o.addProperty("hasding", on ? 1 : 0);
            return o;
        });

        // ---- 列表 ----
        s.list("yingyonglist", "bigdata_articles", "category_id");
        // 新材料馆(seed-clg.json)：材料仓的 C/M/F 材料、材料馆的视频
        s.list("get_cmf_data", "clg_materials");
        s.list("get_clg_video", "clg_videos");
        s.route("get_active_bangdan_list", r -> {
            List<JsonObject> rows = db.filter("active_rank", r, "time_type", "hangye", "company_type");
            rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("active_degree").getAsInt()).reversed());
            return s.page(r, "active_rank", rows);
        });
        // 专家库：非会员只能看前 FREE_PROFESSORS 位，之后给 edata code 3(列表末尾的开通会员)
        s.route("professor_list_url", r -> {
            List<JsonObject> rows = db.filter("professors", r, "type", "zhuanjia_lingyu", "province");
            if ("1".equals(r.str("sort_type"))) {
                rows.sort(Comparator.comparing((JsonObject o) -> Store.norm(o.get("add_time"))).reversed());
            }
            JsonObject u = r.userOrNull();
            boolean vip = u != null && "2".equals(Store.norm(u.get("group_id")));
            if (vip || rows.size() <= FREE_PROFESSORS) {
                return s.page(r, "professors", rows);
            }
            JsonObject o = s.page(r, "professors", new ArrayList<>(rows.subList(0, FREE_PROFESSORS)));
            JsonObject edata = new JsonObject();
            edata.addProperty("code", 3);
            edata.addProperty("place", 95);
            edata.addProperty("content", "开通会员查看全部" + rows.size() + "位专家");
            o.add("edata", edata);
            return o;
        });
        // 字段选项：GET_FIELD{name} 给 items；GET_MINGPIAN_SAIXUAN{id} 给 ds(1892 行业, 3156 企业类型)
        s.route("get_field", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("field", r.str("name"));
            return items(db, "field_options", key);
        });
        s.route("get_mingpian_saixuan", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("parent_id", r.str("id"));
            JsonObject o = items(db, "field_options", key);
            o.add("ds", o.get("items"));
            return o;
        });
        // ---- 材料百科 ----
        // GET_CAILIAO_BAIKE：baike_categories 按 group_id 分组，每组 {categoryList}；GET_HOT_ZHUANTI：其中 is_hot 的分类
        s.route("get_cailiao_baike", r -> {
            java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
            for (JsonObject c : db.rows("baike_categories")) {
                groups.computeIfAbsent(Store.norm(c.get("group_id")), k -> new JsonArray()).add(db.view("baike_categories", c));
            }
            JsonArray ds = new JsonArray();
            for (JsonArray list : groups.values()) {
                JsonObject g = new JsonObject();
                g.add("categoryList", list);
                ds.add(g);
            }
            return ApiServer.ok(ds);
        });
        s.route("get_hot_zhuanti", r -> {
            JsonObject hot = new JsonObject();
            hot.addProperty("is_hot", 1);
            return s.page(r, "baike_categories", db.match("baike_categories", hot));
        });
        // 专栏标签 GET_TAGS_DETAIL {id}：该标签(一行的列表)
        s.list("get_tags_detail", "tags", "id");
        installPlatformAndShare(s);
    }

    /**
     * 平台信息(PlatformInfoActivity)的三个列表与分享：新品是 category 为"新品"的资讯(点开即资讯详情)，
     * 供需 gongxu(category_id 12 供应 / 13 需求，新的在前)，名片 namecards。
     */
    static void installPlatformAndShare(final ApiServer s) {
        final Store db = s.store();
        s.route("all_new_product_url", r -> {
            List<JsonObject> rows = db.filter("news", r, "is_recommend|isRecommend");
            rows.removeIf(o -> !"新品".equals(Store.norm(o.get("category"))));
            return s.page(r, "news", rows);
        });
        s.route("get_gongxu", r -> {
            List<JsonObject> rows = db.filter("gongxu", r, "category_id", "is_recommend|isRecommend");
            rows.sort(Comparator.comparing((JsonObject o) -> Store.norm(o.get("add_time"))).reversed());
            return s.page(r, "gongxu", rows);
        });
        s.list("namecard_list_url", "namecards", "is_recommend|isRecommend");

        // ---- 分享：msg 为链接(相对路径由 app 补上服务器前缀)，title/zhaiyao/img 为分享卡片 ----
        // 详情分享 SHARE_URL {article_id}：内容共用一个 id 空间(资讯、研报、项目、会议、课程、视频…)，在存着它的表里找，链接是它的详情页
        s.route("share_url", r -> {
            String id = r.has("article_id") ? r.str("article_id") : r.str("id");
            for (String[] c : CONTENT) {
                JsonObject row = db.find(c[0], "id", id);
                if (row != null) {
                    return share(c[2] + id, Store.norm(row.get("title")), Store.norm(row.get("zhaiyao")),
                            Store.norm(row.get("img_url")), c[1], id);
                }
            }
            return ApiServer.fail("内容不存在");
        });
        // 列表分享 SHARE_LIST_LINK {channel, category?}：share_lists 中该频道的行，category 跟在链接后；
        // 分享的是库里一行(行有 table，如小组讨论、微博话题)时标题是 category 所指那行的
        // 旧页面(全部新品)的 userApi.ashx?action=GetListShareLink 同此
        ApiServer.Handler shareList = r -> {
            JsonObject row = db.find("share_lists", "channel", r.str("channel"));
            if (row == null) {
                return ApiServer.fail("该内容暂不支持分享");
            }
            String link = Store.norm(row.get("link"));
            if (!r.str("category").isEmpty()) {
                link += (link.contains("?") ? "&" : "?") + "category=" + r.str("category");
            }
            JsonObject held = row.has("table") ? db.find(Store.norm(row.get("table")), "id", r.str("category")) : null;
            return share(link, Store.norm((held != null ? held : row).get("title")), Store.norm(row.get("zhaiyao")), Store.norm(row.get("img")),
                    Store.norm(row.get("api_name")), r.str("category"));
        };
        s.route("share_list_link", shareList);
        s.route("userapi.getlistsharelink", shareList);
        // 网页分享 SHARE_LINK {link_url}：所给地址(链接即它)的页面，标题是页面的标题，页面讲一行内容时是那行的(参数同页面所用)
        s.route("share_link", r -> {
            String url = r.str("link_url");
            String path = url.replaceFirst("^https?://[^/]+", "").replaceFirst("\\?.*$", "");
            JsonObject page = db.find("web_pages", "path", path);
            if (page == null) {
                return ApiServer.fail("该页面暂不支持分享");
            }
            Req q = new Req(s, "", path);
            for (String kv : url.contains("?") ? url.substring(url.indexOf('?') + 1).split("&") : new String[0]) {
                q.p.addProperty(kv.replaceFirst("=.*", ""), java.net.URLDecoder.decode(kv.replaceFirst("^[^=]*=?", ""), "UTF-8"));
            }
            if (q.p.has("param")) {
                try {
                    for (Map.Entry<String, JsonElement> e : new JsonParser().parse(ApiServer.decrypt(q.str("param"))).getAsJsonObject().entrySet()) {
                        q.p.add(e.getKey(), e.getValue());
                    }
                } catch (Exception e) {
                    return ApiServer.fail("参数错误");
                }
            }
            JsonObject row = page.has("table") ? db.find(Store.norm(page.get("table")), "id", Pages.pageId(page, q)) : null;
            JsonObject shown = row != null ? row : page;
            return share(url, Store.norm(shown.get("title")), Store.norm(shown.get("zhaiyao")),
                    Store.norm(shown.get(row != null ? "img_url" : "img")), "page", row != null ? Store.norm(row.get("id")) : path);
        });
        // 分享完成 SET_SHARE_STATUS {api_name, id, type(0 微信 1 朋友圈 3 微博 4 QQ), channel…}
        s.route("set_share_status", r -> {
            JsonObject row = r.pick("api_name", "id", "type", "channel", "category", "article_id", "link_url");
            row.add("share_id", row.remove("id"));
            JsonObject u = r.userOrNull();
            row.addProperty("user_id", u == null ? "" : Store.norm(u.get("id")));
            db.insert("share_records", row);
            return ApiServer.ok("分享成功");
        });
    }

    private static JsonObject share(String link, String title, String zhaiyao, String img, String apiName, String id) {
        JsonObject o = ApiServer.ok(link);
        o.addProperty("title", title);
        o.addProperty("zhaiyao", zhaiyao);
        o.addProperty("img", img);
        o.addProperty("api_name", apiName);
        o.addProperty("id", id);
        return o;
    }

    /** Rows of a user-to-article relation; uid null = everyone's. */
    private static List<JsonObject> relations(Store db, String table, String articleId, String type, String uid) {
        JsonObject key = relation(uid, articleId, type);
        if (uid == null) {
            key.remove("user_id");
        }
        return db.match(table, key);
    }

    private static JsonObject relation(String uid, String articleId, String type) {
        JsonObject key = new JsonObject();
        key.addProperty("user_id", uid);
        key.addProperty("article_id", articleId);
        key.addProperty("favourite_type", type);
        return key;
    }

    /** {status, items: rows of the table matching key} (the old scripts and GET_FIELD read "items"). */
    static JsonObject items(Store db, String table, JsonObject key) {
        JsonArray items = new JsonArray();
        for (JsonObject row : db.match(table, key)) {
            items.add(db.view(table, row));
        }
        JsonObject o = ApiServer.ok("");
        o.add("items", items);
        return o;
    }

    /** A topic's sections, each {id, title, ds: its news}, as "category"; with the topic's img_url. */
    private static JsonObject sections(ApiServer s, String topic) {
        Store db = s.store();
        JsonObject key = new JsonObject();
        key.addProperty("category_id", topic);
        JsonArray category = new JsonArray();
        for (JsonObject sec : db.match("zhuanti_sections", key)) {
            JsonObject out = db.view("zhuanti_sections", sec);
            JsonObject nk = new JsonObject();
            nk.add("section_id", sec.get("id"));
            JsonArray ds = new JsonArray();
            // 栏目里是资讯，或材料学院的院校(baike_schools)
            for (String t : new String[]{"news", "baike_schools"}) {
                for (JsonObject n : db.match(t, nk)) {
                    ds.add(db.view(t, n));
                }
            }
            out.add("ds", ds);
            category.add(out);
        }
        JsonObject t = db.find("zhuanti", "id", topic);
        JsonObject o = ApiServer.ok("");
        o.add("category", category);
        o.addProperty("img_url", t == null ? "/upload/home/banner1.png" : Store.norm(t.get("img_url")));
        return o;
    }

    private static JsonObject dingyuehao(ApiServer s, Req r) {
        Store db = s.store();
        JsonObject u = r.userOrNull();
        List<JsonObject> rows = db.filter("dingyuehao", r, "c_type|type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject v = row.deepCopy();
            JsonObject key = new JsonObject();
            key.add("dingyuehao_id", row.get("id"));
            v.addProperty("dingNum", db.count("dingyue", key));
            if (u != null) {
                key.add("user_id", u.get("id"));
            }
            v.addProperty("hasding", u != null && db.count("dingyue", key) > 0 ? 1 : 0);
            v.addProperty("myCreate", u != null && Store.norm(u.get("id")).equals(Store.norm(row.get("user_id"))) ? 1 : 0);
            out.add(v);
        }
        return s.page(r, "dingyuehao", out);
    }
}
