// Part of the stand-in API server: contacts, groups, topics, supply/demand and messages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Contact {
    /** 非会员每天可发出的好友申请数 */
    static final int FREE_FRIEND_REQUESTS = 5;

    private Contact() {
    }

    static void install(ApiServer s) {
        final Store db = s.store();
        installLists(s);
        installTopics(s);
        installWeiboTopics(s);

        // ---- 好友：表 friends {user_id 申请人, target_id 被申请人, status 0 待审 1 好友 2 已拒, from_type, remark} ----
        s.route("get_user_detail", r -> {
            JsonObject u = db.find("users", "id", r.str("id"));
            if (u == null) {
                return ApiServer.fail("用户不存在");
            }
            JsonObject me = r.userOrNull();
            JsonObject o = card(db, u);
            JsonObject f = switchStatus(db, me, u, o);
            if (me != null) {
                o.addProperty("friend_source", f == null ? "" : source(f));
            }
            return ApiServer.one(o);
        });
        // 名片墙：有名片(填了公司)的用户，不含自己，每张带我与他的好友状态(MingpianBean)
        s.route("mingpianqiang_list", r -> {
            JsonObject me = r.userOrNull();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : db.rows("users")) {
                if (!Store.norm(u.get("company_name")).isEmpty() && (me == null || !id(u).equals(id(me)))) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "nick_name", "avatar", "company_name", "zhiwei", "hangye", "product",
                            "qiyehao_img", "mingpian_vip_img", "renzheng_img"}) {
                        o.addProperty(k, Store.norm(u.get(k)));
                    }
                    switchStatus(db, me, u, o);
                    rows.add(o);
                }
            }
            return s.page(r, "people", rows);
        });
        s.route("get_add_friend", r -> {
            JsonObject me = r.user();
            String target = r.str("id");
            if (db.find("users", "id", target) == null || target.equals(id(me))) {
                return ApiServer.fail("不能添加该用户");
            }
            JsonObject ds = new JsonObject();
            boolean vip = "2".equals(Store.norm(me.get("group_id")));
            ds.addProperty("is_vip", vip ? 1 : 0);
            JsonObject mine = between(db, id(me), target);
            JsonObject theirs = between(db, target, id(me));
            if (theirs != null && theirs.get("status").getAsInt() == 1 || mine != null && mine.get("status").getAsInt() == 1) {
                return ApiServer.fail("你们已经是好友了");
            }
            if (!vip && sentToday(db, id(me)) >= FREE_FRIEND_REQUESTS) {
                ds.addProperty("success", 0);
                JsonObject o = ApiServer.ok(ds);
                o.addProperty("msg", "今日加好友次数已用完");
                return o;
            }
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("user_id", id(me));
                mine.addProperty("target_id", target);
                db.insert("friends", mine);
            }
            mine.addProperty("status", 0);
            mine.addProperty("from_type", r.num("from_type", 1));
            mine.addProperty("from_group_id", r.str("from_group_id"));
            mine.addProperty("day", Store.now().substring(0, 10));
            ds.addProperty("success", 1);
            JsonObject o = ApiServer.ok(ds);
            o.addProperty("msg", "申请已发送");
            return o;
        });
        // 审核对方发来的申请：status 1 通过，0 拒绝(带 remark)
        s.route("shenghe_tongguo", r -> {
            JsonObject me = r.user();
            JsonObject req = between(db, r.str("id"), id(me));
            if (req == null || req.get("status").getAsInt() != 0) {
                return ApiServer.fail("没有待审核的好友申请");
            }
            boolean pass = r.num("status", 0) == 1;
            req.addProperty("status", pass ? 1 : 2);
            req.addProperty("remark", r.str("remark"));
            return ApiServer.ok(pass ? "已通过" : "已拒绝");
        });
        s.route("del_friend", r -> {
            JsonObject me = r.user();
            List<JsonObject> gone = new ArrayList<>();
            for (JsonObject f : db.rows("friends")) {
                if (pair(f, id(me), r.str("id")) && f.get("status").getAsInt() == 1) {
                    gone.add(f);
                }
            }
            if (gone.isEmpty()) {
                return ApiServer.fail("对方不是你的好友");
            }
            db.rows("friends").removeAll(gone);
            return ApiServer.ok("已删除");
        });
        // 查看微信号：自己没填微信 → 1 先完善；好友或会员 → 3 显示；否则 2 开通会员
        s.route("get_user_weixin_info", r -> {
            JsonObject me = r.user();
            JsonObject u = db.find("users", "id", r.str("id"));
            if (u == null) {
                return ApiServer.fail("用户不存在");
            }
            JsonObject ds = new JsonObject();
            boolean friends = isFriend(db, id(me), id(u));
            boolean vip = "2".equals(Store.norm(me.get("group_id")));
            int action = Store.norm(me.get("weixin")).isEmpty() ? 1 : friends || vip ? 3 : 2;
            ds.addProperty("action_type", action);
            ds.addProperty("weixin", action == 3 ? Store.norm(u.get("weixin")) : "");
            ds.addProperty("show_copy", action == 3 && !Store.norm(u.get("weixin")).isEmpty() ? 1 : 0);
            return ApiServer.ok(ds);
        });
        s.route("get_my_friend", r -> {
            JsonObject me = r.user();
            JsonArray ds = new JsonArray();
            for (JsonObject u : db.rows("users")) {
                if (isFriend(db, id(me), id(u))) {
                    ds.add(member(db, me, u));
                }
            }
            return ApiServer.ok(ds);
        });
        // 加好友推荐：list_type 2 可能认识(同行业或同省)，1 感兴趣的人(其余)，0 通讯录联系人(我上传的手机通讯录里的会员)，
        // 不含自己和好友；不带 list_type 是找人(按 keyword 搜昵称或公司，不含自己)
        s.route("get_contact_list", r -> {
            boolean suggest = r.has("list_type");
            JsonObject me = suggest ? r.user() : r.userOrNull();
            List<JsonObject> rows = new ArrayList<>();
            String kw = r.str("keyword");
            for (JsonObject u : db.rows("users")) {
                if (me != null && (id(u).equals(id(me)) || suggest && isFriend(db, id(me), id(u)))) {
                    continue;
                }
                boolean near = me != null && (same(u, me, "hangye") || same(u, me, "province"));
                int type = r.num("list_type", 1);
                boolean fits = !suggest || (type == 0 ? inPhoneBook(db, me, u) : (type == 2) == near);
                if (fits && (kw.isEmpty() || Store.norm(u.get("nick_name")).contains(kw)
                        || Store.norm(u.get("company_name")).contains(kw))) {
                    rows.add(member(db, me, u));
                }
            }
            return s.page(r, "people", rows);
        });
        // 手机通讯录(ContactAddMobileActivity)：存下调用者上传的通讯录(mobile_contacts，替换上一次的)，逐条按手机号找会员：
        // 找到的是该会员的一行(local_name 为通讯录里的名字)，找不到的 id "0"(可发邀请)；自己的号码不列
        s.route("upload_mobile_contact", r -> {
            JsonObject me = r.user();
            JsonElement given = r.p.get("contacts");
            JsonArray contacts = given == null ? new JsonArray()
                    : given.isJsonArray() ? given.getAsJsonArray() : new JsonParser().parse(given.getAsString()).getAsJsonArray();
            JsonObject mine = new JsonObject();
            mine.addProperty("user_id", id(me));
            db.rows("mobile_contacts").removeAll(db.match("mobile_contacts", mine));
            List<String> seen = new ArrayList<>();
            JsonArray ds = new JsonArray();
            for (JsonElement e : contacts) {
                String name = Store.norm(e.getAsJsonObject().get("name"));
                // 号码只留数字，去掉国家码 86
                String mobile = Store.norm(e.getAsJsonObject().get("mobile")).replaceAll("\\D", "").replaceFirst("^86(?=\\d{11}$)", "");
                if (mobile.isEmpty() || seen.contains(mobile) || mobile.equals(Store.norm(me.get("mobile")))) {
                    continue;
                }
                seen.add(mobile);
                JsonObject c = mine.deepCopy();
                c.addProperty("local_name", name);
                c.addProperty("mobile", mobile);
                db.insert("mobile_contacts", c);
                JsonObject u = db.find("users", "mobile", mobile);
                JsonObject o = u == null ? new JsonObject() : member(db, me, u);
                if (u == null) {
                    o.addProperty("id", "0");
                }
                o.addProperty("local_name", name);
                o.addProperty("mobile", mobile);
                ds.add(o);
            }
            return ApiServer.ok(ds);
        });
        // 邀请短信的内容(通讯录里还不是会员的人)：按对方在通讯录里的名字写，带邀请页(share_lists 的 invite)的地址
        s.route("get_send_message", r -> {
            JsonObject me = r.user();
            JsonObject invite = db.find("share_lists", "channel", "invite");
            JsonObject o = ApiServer.ok("");
            o.addProperty("content", r.str("name") + "您好，我是" + Store.norm(me.get("nick_name")) + "，" + Store.norm(invite.get("title"))
                    + "：http://" + r.host + Store.norm(invite.get("link")));
            return o;
        });
    }

    /** 该会员的手机号在 me 上传的通讯录里 */
    private static boolean inPhoneBook(Store db, JsonObject me, JsonObject u) {
        JsonObject key = new JsonObject();
        key.addProperty("user_id", id(me));
        key.addProperty("mobile", Store.norm(u.get("mobile")));
        return !Store.norm(u.get("mobile")).isEmpty() && db.count("mobile_contacts", key) > 0;
    }

    static void installLists(ApiServer s) {
        final Store db = s.store();
        // ---- 通讯录群(Home 的 contact_groups / group_members)：详情带我的加入状态；need_join 为已加入者 0 ----
        s.route("contact_group_detail", r -> {
            JsonObject g = db.find("contact_groups", "id", r.str("id"));
            if (g == null) {
                return ApiServer.fail("通讯录不存在");
            }
            boolean joined = joined(db, g, r.user());
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "notice", "company_tags"}) {
                o.addProperty(k, Store.norm(g.get(k)));
            }
            o.addProperty("join_status", joined ? 1 : 0);
            o.addProperty("need_join", joined || Store.norm(g.get("need_join")).isEmpty() ? 0 : g.get("need_join").getAsInt());
            return ApiServer.one(o);
        });
        // 改通讯录名称/公告 {obj: ContactGroupDetailBean 的 JSON}：群里的成员才能改
        s.route("contact_group_add", r -> {
            JsonObject me = r.user();
            JsonObject obj = new JsonParser().parse(r.str("obj")).getAsJsonObject();
            JsonObject g = db.find("contact_groups", "id", Store.norm(obj.get("id")));
            if (g == null) {
                return ApiServer.fail("通讯录不存在");
            }
            if (!joined(db, g, me)) {
                return ApiServer.fail("加入后才能修改");
            }
            if (Store.norm(obj.get("title")).trim().isEmpty()) {
                return ApiServer.fail("请输入内容！");
            }
            g.addProperty("title", Store.norm(obj.get("title")));
            g.addProperty("notice", Store.norm(obj.get("notice")));
            return ApiServer.ok("修改成功");
        });
        // 标签树 {id}：field_options 中 parent_id 逐层向下，tree 为 JSON 文本 {id, title, value, children}
        s.route("get_tag_tree", r -> {
            JsonObject o = ApiServer.ok("");
            o.addProperty("tree", tree(db, r.str("id"), "", 3).toString());
            return o;
        });

        // ---- 企业名录：contact_groups 中 category 1 的行 {title, company_tags, need_join}；
        //      入录申请 directory_entries {group_id, user_id, check_status 0 待审 1 通过, 所填企业信息} ----
        s.route("contact_company_detail", r -> {
            JsonObject d = directory(db, r.str("id"));
            if (d == null) {
                return ApiServer.fail("企业名录不存在");
            }
            JsonObject key = new JsonObject();
            key.add("group_id", d.get("id"));
            key.addProperty("user_id", id(r.user()));
            List<JsonObject> mine = db.match("directory_entries", key);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "company_tags"}) {
                o.addProperty(k, Store.norm(d.get(k)));
            }
            o.addProperty("join_status", !mine.isEmpty() && "1".equals(Store.norm(mine.get(0).get("check_status"))) ? 1 : 0);
            o.addProperty("need_join", mine.isEmpty() && !Store.norm(d.get("need_join")).isEmpty() ? d.get("need_join").getAsInt() : 0);
            return ApiServer.one(o);
        });
        // 我的企业：最近一次入录所填的企业信息，没有则为我所在企业(company_members 已通过)的名称与图片
        s.route("get_user_company", r -> {
            String uid = id(r.user());
            JsonObject key = new JsonObject();
            key.addProperty("user_id", uid);
            List<JsonObject> entries = db.match("directory_entries", key);
            if (!entries.isEmpty()) {
                return ApiServer.one(db.view("directory_entries", entries.get(0)));
            }
            key.addProperty("check_status", 1);
            for (JsonObject m : db.match("company_members", key)) {
                JsonObject c = db.find("companies", "company_id", Store.norm(m.get("company_id")));
                if (c != null) {
                    JsonObject o = new JsonObject();
                    o.add("title", c.get("company_name"));
                    o.add("img_url", c.get("main_pic"));
                    return ApiServer.one(o);
                }
            }
            return ApiServer.ok("");
        });
        s.route("join_enterprise_contact", r -> {
            JsonObject me = r.user();
            if (directory(db, r.str("id")) == null) {
                return ApiServer.fail("企业名录不存在");
            }
            if (r.str("title").trim().isEmpty()) {
                return ApiServer.fail("企业名称不能为空!");
            }
            JsonObject row = r.pick("title", "img_url", "contact", "hangye", "company_tags", "province", "city", "district",
                    "contact_mobile", "product", "content");
            row.addProperty("group_id", r.str("id"));
            row.addProperty("user_id", id(me));
            row.addProperty("check_status", 0);
            db.insert("directory_entries", row);
            return ApiServer.ok("已提交，等待审核");
        });

        // ---- 系统消息：表 messages {_to_user_id, title, content, post_time, is_read "0"/"1", jumpDic}，新的在前 ----
        // 列出的这一页即是读过了(回应里还是读之前的 is_read，未读的照样带红点)，用户的未读数随之减少
        s.route("message_center_url", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("_to_user_id", id(r.user()));
            JsonObject page = s.page(r, "messages", db.match("messages", key));
            for (JsonElement m : page.getAsJsonArray("ds")) {
                db.find("messages", "id", Store.norm(m.getAsJsonObject().get("id"))).addProperty("is_read", "1");
            }
            return page;
        });

        // ---- 收到的意向：表 company_zixun {_to_user_id 企业号的用户, category_id 0 合作…5 名片, 留言人信息} ----
        s.route("get_company_zixun", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("_to_user_id", id(r.user()));
            key.addProperty("category_id", r.str("category_id"));
            return s.page(r, "company_zixun", db.match("company_zixun", key));
        });

        // ---- 供需：表 gongxu(Content 的 get_gongxu 列出){category_id 12 供应 / 13 需求, category_name, title, img_url, user_id, type} ----
        s.list("gongying_list", "gongxu", "user_id|by_user_id", "group_id", "category_id");
        s.list("get_demand_list", "demands", "user_id|by_user_id", "group_id", "category_id");
        // 分类标签：type 8 供应的应用领域
        s.list("get_category_tags", "category_tags", "type");
        // 发布供应：进入供需列表的"供应"(category_id 12)，也在发布人的供应列表里
        s.route("publish_gongying", r -> {
            JsonObject u = r.user();
            if (r.str("title").trim().isEmpty()) {
                return ApiServer.fail("请填写供应标题");
            }
            if (r.str("type").isEmpty()) {
                return ApiServer.fail("请选择应用领域");
            }
            JsonObject row = r.pick("title", "content", "type", "img_url", "exhibit_category", "exhibit_id");
            String imgs = r.str("img_url");
            row.addProperty("img_url", imgs.contains(",") ? imgs.substring(0, imgs.indexOf(',')) : imgs);
            row.addProperty("img_list", imgs);
            row.addProperty("category_id", 12);
            row.addProperty("category_name", "供应");
            row.add("user_id", u.get("id"));
            db.insert("gongxu", row);
            return ApiServer.ok("发布成功");
        });
    }

    /** 小组讨论：文章 group_articles(Home 列出)，评论 topic_comments {article_id, root_id 0=一级, user_id, content}，赞 topic_comment_zan，关注 follows */
    static void installTopics(ApiServer s) {
        final Store db = s.store();
        s.route("get_topic_article_detail", r -> {
            JsonObject a = db.find("group_articles", "id", r.str("id"));
            if (a == null) {
                return ApiServer.fail("内容不存在");
            }
            JsonObject o = db.view("group_articles", a);
            JsonObject author = author(db, a);
            o.addProperty("user_id", author == null ? "" : id(author));
            o.addProperty("content", Store.norm(a.get("content")));
            if (!o.has("albums")) {
                o.add("albums", new JsonArray());
            }
            JsonObject me = r.userOrNull();
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", me == null ? "" : id(me));
            follow.addProperty("target_id", author == null ? "" : id(author));
            o.addProperty("follow_status", me != null && db.count("follows", follow) > 0 ? 1 : 0);
            JsonObject g = db.find("contact_groups", "id", Store.norm(a.get("group_id")));
            if (g != null) {
                JsonObject group = new JsonObject();
                group.add("title", g.get("title"));
                group.add("img_url", g.get("img_url"));
                group.addProperty("template_id", Store.norm(g.get("template_id")).isEmpty() ? 0 : g.get("template_id").getAsInt());
                JsonObject key = new JsonObject();
                key.add("group_id", g.get("id"));
                JsonArray members = new JsonArray();
                for (JsonObject m : db.match("group_members", key)) {
                    JsonObject u = db.find("users", "id", Store.norm(m.get("user_id")));
                    JsonObject av = new JsonObject();
                    av.addProperty("avatar", u == null ? "" : Store.norm(u.get("avatar")));
                    members.add(av);
                }
                group.addProperty("member_count", members.size());
                group.add("member_list", members);
                o.add("group", group);
            }
            return ApiServer.one(o);
        });
        // 微博的评论：topic_comments 中 weibo_id 为该微博的一级评论(回复照常挂在 root_id 下)
        s.route("weibo_comment", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("weibo_id", r.str("id"));
            key.addProperty("root_id", "0");
            return comments(s, r, db.match("topic_comments", key));
        });
        s.route("get_group_comment_list", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("article_id", r.str("id"));
            key.addProperty("root_id", "0");
            return comments(s, r, db.match("topic_comments", key));
        });
        s.route("get_comment_comment_list", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("root_id", r.str("id"));
            return comments(s, r, db.match("topic_comments", key));
        });
        s.route("publish_comment_article", r -> {
            JsonObject u = r.user();
            if (db.find("group_articles", "id", r.str("id")) == null) {
                return ApiServer.fail("内容不存在");
            }
            return comment(db, u, r.str("id"), "0", r.str("content"));
        });
        // 回复：id 为被回复的评论(一级评论或其下的回复)，回复都挂在一级评论下
        s.route("publish_comment_comment", r -> {
            JsonObject u = r.user();
            JsonObject target = db.find("topic_comments", "id", r.str("id"));
            if (target == null) {
                return ApiServer.fail("评论不存在");
            }
            String root = "0".equals(Store.norm(target.get("root_id"))) ? id(target) : Store.norm(target.get("root_id"));
            JsonObject o = comment(db, u, Store.norm(target.get("article_id")), root, r.str("content"));
            if (o.get("status").getAsInt() == 1 && !root.equals(id(target))) {
                JsonObject to = db.find("users", "id", Store.norm(target.get("user_id")));
                JsonObject row = db.find("topic_comments", "id", Store.norm(o.getAsJsonObject("ds").get("id")));
                row.addProperty("content", "回复 " + Store.norm(to == null ? null : to.get("nick_name")) + " :" + r.str("content"));
            }
            return o;
        });
        s.route("set_article_zan", r -> {
            JsonObject u = r.user();
            if (db.find("topic_comments", "id", r.str("id")) == null) {
                return ApiServer.fail("评论不存在");
            }
            JsonObject key = new JsonObject();
            key.addProperty("comment_id", r.str("id"));
            key.addProperty("user_id", id(u));
            db.rows("topic_comment_zan").removeAll(db.match("topic_comment_zan", key));
            if (r.num("status", 0) == 1) {
                db.insert("topic_comment_zan", key);
            }
            return ApiServer.ok(r.num("status", 0) == 1 ? "已点赞" : "已取消");
        });
        s.route("delete_tipic_comment", r -> {
            JsonObject u = r.user();
            String table = "topic_comments";
            JsonObject c = db.find(table, "id", r.str("id"));
            if (c == null || !id(u).equals(Store.norm(c.get("user_id")))) {
                // 课程评论详情也用本接口删除自己的课程评论(连同其下回复)
                table = "course_comments";
                c = db.find(table, "id", r.str("id"));
            }
            if (c == null || !id(u).equals(Store.norm(c.get("user_id")))) {
                return ApiServer.fail("只能删除自己的评论");
            }
            JsonObject key = new JsonObject();
            key.addProperty("root_id", id(c));
            db.rows(table).removeAll(db.match(table, key));
            db.rows(table).remove(c);
            return ApiServer.ok("已删除");
        });
        s.route("del_topic_article", r -> {
            JsonObject u = r.user();
            JsonObject a = db.find("group_articles", "id", r.str("id"));
            JsonObject author = a == null ? null : author(db, a);
            if (author == null || !id(author).equals(id(u))) {
                return ApiServer.fail("只能删除自己发布的内容");
            }
            db.rows("group_articles").remove(a);
            return ApiServer.ok("已删除");
        });
        // 关注用户 {id, status 1 关注 / 0 取消}
        s.route("weibo_fouces_on", r -> {
            JsonObject u = r.user();
            if (db.find("users", "id", r.str("id")) == null || r.str("id").equals(id(u))) {
                return ApiServer.fail("不能关注该用户");
            }
            JsonObject key = new JsonObject();
            key.addProperty("user_id", id(u));
            key.addProperty("target_id", r.str("id"));
            db.rows("follows").removeAll(db.match("follows", key));
            if (r.num("status", 1) == 1) {
                db.insert("follows", key);
            }
            return ApiServer.ok(r.num("status", 1) == 1 ? "已关注" : "已取消关注");
        });
    }

    /** 话题 weibo_topics {id, title, img_url, summary, click}；关注 topic_follows {user_id, topic_id}；帖子 weibos {user_id, content 含 "#话题#", albums} */
    static void installWeiboTopics(ApiServer s) {
        final Store db = s.store();
        // 大V分类(seed-weibo.json)：全部分类读 img_url，大V认证第一步读 logo 和 content
        s.list("weibo_bigv_category", "bigv_categories");
        // {title} 按标题找一个(阅读数 +1)；否则列表：list_type 1 我关注的、3 uid 发过帖的，keyword 搜标题
        s.route("weibo_topic", r -> {
            JsonObject me = r.userOrNull();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : db.rows("weibo_topics")) {
                String title = Store.norm(t.get("title"));
                if (r.has("title")) {
                    if (!title.equals(r.str("title"))) {
                        continue;
                    }
                    t.addProperty("click", t.get("click").getAsInt() + 1);
                } else if (!title.contains(r.str("keyword"))) {
                    continue;
                } else if (r.num("list_type", 0) == 1 && (me == null || !followsTopic(db, id(me), t))) {
                    continue;
                } else if (r.num("list_type", 0) == 3 && posts(db, title, r.str("uid")).isEmpty()) {
                    continue;
                }
                rows.add(t);
            }
            JsonObject o = s.page(r, "weibo_topics", rows);
            for (com.google.gson.JsonElement e : o.getAsJsonArray("ds")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject key = new JsonObject();
                key.add("topic_id", t.get("id"));
                t.addProperty("follow_count", db.count("topic_follows", key));
                t.addProperty("article_count", posts(db, Store.norm(t.get("title")), "").size());
                t.addProperty("follow_status", me != null && followsTopic(db, id(me), t) ? 1 : 0);
            }
            return o;
        });
        // 关注/取消话题 {id, status 1|0}
        s.route("weibo_topic_focus", r -> {
            JsonObject u = r.user();
            if (db.find("weibo_topics", "id", r.str("id")) == null) {
                return ApiServer.fail("该话题不存在");
            }
            JsonObject key = new JsonObject();
            key.addProperty("user_id", id(u));
            key.addProperty("topic_id", r.str("id"));
            db.rows("topic_follows").removeAll(db.match("topic_follows", key));
            if (r.num("status", 1) == 1) {
                db.insert("topic_follows", key);
            }
            return ApiServer.ok(r.num("status", 1) == 1 ? "已关注" : "已取消关注");
        });
        // 帖子 {topic 标题?, uid?}：作者的昵称与头像
        s.route("weibo_list", r -> {
            List<JsonObject> rows = r.has("topic") ? posts(db, r.str("topic"), r.str("uid")) : posts(db, null, r.str("uid"));
            JsonObject o = s.page(r, "weibos", rows);
            for (com.google.gson.JsonElement e : o.getAsJsonArray("ds")) {
                JsonObject w = e.getAsJsonObject();
                JsonObject u = db.find("users", "id", Store.norm(w.get("user_id")));
                w.addProperty("nick_name", u == null ? "" : Store.norm(u.get("nick_name")));
                w.addProperty("avatar", u == null ? "" : Store.norm(u.get("avatar")));
                w.addProperty("add_time_show", Store.norm(w.get("add_time")));
            }
            return o;
        });
    }

    private static boolean followsTopic(Store db, String uid, JsonObject t) {
        JsonObject key = new JsonObject();
        key.addProperty("user_id", uid);
        key.add("topic_id", t.get("id"));
        return db.count("topic_follows", key) > 0;
    }

    /** 话题(标题，null 不限)下的帖子，uid 非空时只要他发的 */
    private static List<JsonObject> posts(Store db, String title, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : db.rows("weibos")) {
            if ((title == null || Store.norm(w.get("content")).contains("#" + title + "#"))
                    && (uid.isEmpty() || uid.equals(Store.norm(w.get("user_id"))))) {
                out.add(w);
            }
        }
        return out;
    }

    /** 文章作者：行的 user_id，旧行按昵称找 */
    private static JsonObject author(Store db, JsonObject a) {
        if (a.has("user_id")) {
            return db.find("users", "id", Store.norm(a.get("user_id")));
        }
        return db.find("users", "nick_name", Store.norm(a.get("nick_name")));
    }

    private static JsonObject comment(Store db, JsonObject u, String articleId, String root, String content) {
        if (content.trim().isEmpty()) {
            return ApiServer.fail("请输入评论内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("article_id", articleId);
        row.addProperty("root_id", root);
        row.addProperty("user_id", id(u));
        row.addProperty("content", content.trim());
        db.insert("topic_comments", row);
        JsonObject o = ApiServer.ok(row);
        o.addProperty("msg", "评论成功");
        return o;
    }

    /** 评论行(WeiboComment)：作者、赞数与我是否赞过，新的在前 */
    private static JsonObject comments(ApiServer s, Req r, List<JsonObject> rows) {
        Store db = s.store();
        JsonObject me = r.userOrNull();
        JsonObject o = s.page(r, "topic_comments", rows);
        JsonArray ds = new JsonArray();
        for (com.google.gson.JsonElement e : o.getAsJsonArray("ds")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject u = db.find("users", "id", Store.norm(c.get("user_id")));
            JsonObject user = new JsonObject();
            user.addProperty("id", Store.norm(c.get("user_id")));
            user.addProperty("name", u == null ? "" : Store.norm(u.get("nick_name")));
            user.addProperty("avatar", u == null ? "" : Store.norm(u.get("avatar")));
            c.add("user", user);
            c.add("add_time_show", c.get("add_time"));
            JsonObject key = new JsonObject();
            key.add("comment_id", c.get("id"));
            c.addProperty("thumbup_count", db.count("topic_comment_zan", key));
            key.addProperty("user_id", me == null ? "" : id(me));
            c.addProperty("thumbup_status", me != null && db.count("topic_comment_zan", key) > 0 ? 1 : 0);
            ds.add(c);
        }
        o.add("ds", ds);
        return o;
    }

    private static JsonObject tree(Store db, String id, String title, int depth) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("title", title);
        node.addProperty("value", title);
        JsonArray children = new JsonArray();
        if (depth > 0) {
            JsonObject key = new JsonObject();
            key.addProperty("parent_id", id);
            for (JsonObject c : db.match("field_options", key)) {
                children.add(tree(db, id(c), Store.norm(c.get("title")), depth - 1));
            }
        }
        node.add("children", children);
        return node;
    }

    /** 用户是否在这个通讯录群里(group_members) */
    static boolean joined(Store db, JsonObject g, JsonObject u) {
        JsonObject key = new JsonObject();
        key.add("group_id", g.get("id"));
        key.addProperty("user_id", id(u));
        return db.count("group_members", key) > 0;
    }

    /** 企业名录：category 1 的通讯录群，否则 null */
    private static JsonObject directory(Store db, String id) {
        JsonObject g = db.find("contact_groups", "id", id);
        return g != null && "1".equals(Store.norm(g.get("category"))) ? g : null;
    }

    static String id(JsonObject u) {
        return Store.norm(u.get("id"));
    }

    private static boolean same(JsonObject a, JsonObject b, String k) {
        String v = Store.norm(a.get(k));
        return !v.isEmpty() && v.equals(Store.norm(b.get(k)));
    }

    /** The request row from one user to another, or null. */
    private static JsonObject between(Store db, String from, String to) {
        for (JsonObject f : db.rows("friends")) {
            if (Store.norm(f.get("user_id")).equals(from) && Store.norm(f.get("target_id")).equals(to)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Sets o's switch_status (0 none, 1 pending, 2 friends, 3 refused) and switch_type (1 sent by me,
     * 2 waiting for my approval) for the viewer me (none: 0); returns the friend request row, or null.
     */
    private static JsonObject switchStatus(Store db, JsonObject me, JsonObject u, JsonObject o) {
        int sw = 0, type = 0;
        JsonObject f = null;
        if (me != null) {
            JsonObject mine = between(db, id(me), id(u));
            JsonObject theirs = between(db, id(u), id(me));
            f = friendRow(mine, theirs);
            if (f != null && f.get("status").getAsInt() == 1) {
                sw = 2;
            } else if (mine != null && mine.get("status").getAsInt() == 0) {
                sw = 1;
                type = 1;
            } else if (theirs != null && theirs.get("status").getAsInt() == 0) {
                sw = 1;
                type = 2;
            } else if (f != null) {
                sw = 3;
            }
        }
        o.addProperty("switch_status", sw);
        o.addProperty("switch_type", type);
        return f;
    }

    private static JsonObject friendRow(JsonObject a, JsonObject b) {
        if (a != null && a.get("status").getAsInt() == 1 || b == null) {
            return a;
        }
        return b;
    }

    private static boolean pair(JsonObject f, String a, String b) {
        String u = Store.norm(f.get("user_id")), t = Store.norm(f.get("target_id"));
        return u.equals(a) && t.equals(b) || u.equals(b) && t.equals(a);
    }

    static boolean isFriend(Store db, String a, String b) {
        for (JsonObject f : db.rows("friends")) {
            if (pair(f, a, b) && f.get("status").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    private static int sentToday(Store db, String uid) {
        JsonObject key = new JsonObject();
        key.addProperty("user_id", uid);
        key.addProperty("day", Store.now().substring(0, 10));
        return db.count("friends", key);
    }

    private static String source(JsonObject f) {
        switch (f.get("from_type").getAsInt()) {
            case 0:
                return "来自群组";
            case 4:
                return "来自手机通讯录";
            case 9:
                return "来自名片";
            default:
                return "来自人脉推荐";
        }
    }

    /** A user's card fields (ContactMemberDetailBean). */
    private static JsonObject card(Store db, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "nick_name", "avatar", "mobile", "email", "company_name", "zhiwei", "hangye",
                "product", "province", "city", "renzheng_img", "user_vip_img"}) {
            o.addProperty(k, Store.norm(u.get(k)));
        }
        o.addProperty("weibo_name", Store.norm(u.get("nick_name")));
        // 动态图片：他发的帖子(weibos，新的在前)里的图，最多 4 张
        JsonArray pics = new JsonArray();
        for (JsonObject w : posts(db, null, id(u))) {
            for (com.google.gson.JsonElement a : w.has("albums") ? w.getAsJsonArray("albums") : new JsonArray()) {
                if (pics.size() < 4) {
                    JsonObject p = new JsonObject();
                    p.add("img_url", a.getAsJsonObject().get("thumb_path"));
                    pics.add(p);
                }
            }
        }
        o.add("weibo_pics", pics);
        // 行业活跃度：同行业用户按发帖数排的名次(发过帖才上榜)
        JsonArray rank = new JsonArray();
        String hangye = Store.norm(u.get("hangye"));
        int mine = posts(db, null, id(u)).size();
        if (!hangye.isEmpty() && mine > 0) {
            int ahead = 0;
            for (JsonObject x : db.rows("users")) {
                if (hangye.equals(Store.norm(x.get("hangye"))) && posts(db, null, id(x)).size() > mine) {
                    ahead++;
                }
            }
            JsonObject h = new JsonObject();
            h.addProperty("hangye", hangye);
            h.addProperty("rank", ahead + 1);
            rank.add(h);
        }
        o.add("hangye_active_rank", rank);
        return o;
    }

    /** A user as a list row (GroupMemberBean), with the viewer's friend state. */
    private static JsonObject member(Store db, JsonObject me, JsonObject u) {
        String my = me == null ? "" : id(me);
        JsonObject o = new JsonObject();
        o.addProperty("id", id(u));
        o.addProperty("user_id", id(u));
        o.addProperty("name", Store.norm(u.get("nick_name")));
        for (String k : new String[]{"avatar", "mobile", "company_name", "zhiwei", "hangye", "renzheng_img", "user_vip_img"}) {
            o.addProperty(k, Store.norm(u.get(k)));
        }
        o.addProperty("img_url", Store.norm(u.get("avatar")));
        JsonObject mine = between(db, my, id(u));
        int sw = isFriend(db, my, id(u)) ? 2 : mine == null ? 0 : mine.get("status").getAsInt() == 0 ? 1 : 3;
        o.addProperty("switch_status", sw);
        o.addProperty("remark", sw == 3 ? Store.norm(mine.get("remark")) : "");
        o.addProperty("content", sw == 3 ? "" : Store.norm(u.get("company_name")));
        int common = 0;
        for (JsonObject x : db.rows("users")) {
            if (isFriend(db, my, id(x)) && isFriend(db, id(u), id(x))) {
                common++;
            }
        }
        o.addProperty("common_friends_count", common);
        return o;
    }
}
