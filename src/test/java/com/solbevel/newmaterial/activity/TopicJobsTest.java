/*
 * Drives the group-discussion article page and its comment page through real clicks under
 * Robolectric, then checks what reached the store behind server(). Before each test, server() is
 * called, the application runs initAll(), and every cookie in NoHttp's store is removed, so no
 * session cookie survives from an earlier test. After each test, InFlight.drain() runs. A test
 * logs in with loginAs if it needs a user, opens an activity with an extra, polls with until() for
 * text the responses put on screen, and then reads rows through row() or comments(). Comment and
 * like rows a test adds are removed again, so article 4 keeps the single comment that other tests
 * expect to see as (1).
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.WeiboComment;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.solbevel.newmaterial.activity.AccountJobsTest.*;
import static org.junit.Assert.*;

/** 小组讨论文章与评论：详情、评论、关注作者、回复、点赞、删除：经真实页面到 stand-in 服务器再回到页面 */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    @Before
    public void start() {
        server();
        NewMaterialApplication.getInstance().initAll();
        NoHttp.getCookieManager().getCookieStore().removeAll();
    }

    /** 列表头(文章)：RecyclerView 的头部，排版前不在窗口里 */
    private static View headerView(TopicArticleDetailActivity a) throws Exception {
        // headerView is a private field of the activity, so it is read by reflection. Renaming
        // that field makes every header() lookup fail with NoSuchFieldException.
        java.lang.reflect.Field f = TopicArticleDetailActivity.class.getDeclaredField("headerView");
        f.setAccessible(true);
        return (View) f.get(a);
    }

    /**
     * Reads the current text of a TextView inside the list header. It is called repeatedly inside
     * until() polls, and it throws ClassCastException if id is not a TextView.
     */
    private static String header(TopicArticleDetailActivity a, int id) throws Exception {
        return ((TextView) headerView(a).findViewById(id)).getText().toString();
    }

    /**
     * Returns all topic_comments rows whose key column equals value, as store().match finds them;
     * an empty list means there are none. The read holds the server object's monitor, the same
     * lock every other store access in these tests takes.
     */
    private static List<JsonObject> comments(String key, String value) {
        synchronized (server()) {
            JsonObject k = new JsonObject();
            k.addProperty(key, value);
            return server().store().match("topic_comments", k);
        }
    }

    /** AppUtils 132 打开(keyId String)：所属小组、标题、作者、评论数；"+ 关注" → 服务器记下，变"已关注" */
    @Test
    public void articleDetail_showsAndFollowsAuthor() throws Exception {
        loginAs("13963000001", "读者甲");
        TopicArticleDetailActivity a = open(TopicArticleDetailActivity.class, "keyId", "4");
        // The author name appearing in the header is the sign that the detail response has been
        // bound. The title and group fields are then asserted without polling.
        until(() -> "李工".equals(header(a, R.id.nickName)));
        assertEquals("求推荐：风电叶片用环氧树脂供应商", header(a, R.id.titleTv));
        assertEquals("碳纤维及复合材料交流群", text(a, R.id.tv_userName));
        assertEquals("3个成员", text(a, R.id.memberCount));
        // The comment total is polled on its own. (1) is the single comment already stored on
        // article 4.
        until(() -> "(1)".equals(header(a, R.id.tvRemarkTotalNumber)));
        headerView(a).findViewById(R.id.guanzuTv).performClick();
        until(() -> "已关注".equals(header(a, R.id.guanzuTv)));
        // Only checks that a follows row exists for this reader; which author was followed is not
        // compared.
        assertNotNull(row("follows", "user_id", user("13963000001").get("id").getAsString()));
    }

    /** 分享讨论(频道 小组讨论，category 为文章 id)：ShareSDK 替身收到这篇讨论的标题与它的页 */
    @Test
    public void articleDetail_shareSendsTheDiscussion() throws Exception {
        TopicArticleDetailActivity a = open(TopicArticleDetailActivity.class, "keyId", "4");
        until(() -> "李工".equals(header(a, R.id.nickName)));
        a.findViewById(R.id.llShare).performClick();
        // The share dialog is Robolectric's latest dialog. Passing its WeChat target to
        // JobsSupport.shareReported leaves the parameters on OnekeyShare.getLastShown(), whose
        // title and page are checked below.
        JobsSupport.shareReported(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        HashMap<String, Object> p = OnekeyShare.getLastShown().getParams();
        assertEquals("求推荐：风电叶片用环氧树脂供应商", p.get("title"));
        assertEquals("http://m.company.example/app/group/article_detail.aspx?category=4", p.get("url"));
    }

    /**
     * Returns the row of table whose key column equals value, as store().find gives it, read under
     * the same server lock as comments().
     */
    private static JsonObject row(String table, String key, String value) {
        synchronized (server()) {
            return server().store().find(table, key, value);
        }
    }

    /** 发表评论 → 服务器存下，列表回到第一页、新评论在最前；空白评论只提示 */
    @Test
    public void articleDetail_publishComment() throws Exception {
        loginAs("13963000002", "读者乙");
        TopicArticleDetailActivity a = open(TopicArticleDetailActivity.class, "keyId", "4");
        // 评论发往详情回应里的文章：等详情(小组名)与评论都到了
        until(() -> "(1)".equals(header(a, R.id.tvRemarkTotalNumber)) && !text(a, R.id.tv_userName).isEmpty());
        // Whitespace-only text is the empty case. It must only toast, leaving the total at (1)
        // with nothing stored.
        type(a, R.id.inputEt, "   ");
        assertEquals("请输入你想说的评论", toastAfter(click(a, R.id.tv_submit)));
        type(a, R.id.inputEt, "环氧体系建议看 Tg 和黏度 [微笑]");
        a.findViewById(R.id.tv_submit).performClick();
        // The total moving from (1) to (2) shows that the list was reloaded with the new comment.
        until(() -> "(2)".equals(header(a, R.id.tvRemarkTotalNumber)));
        assertEquals("", text(a, R.id.inputEt));
        String me = user("13963000002").get("id").getAsString();
        JsonObject c = row("topic_comments", "user_id", me);
        assertEquals("环氧体系建议看 Tg 和黏度 [微笑]", c.get("content").getAsString());
        // root_id 0 marks a top-level comment. A reply carries its parent's id instead, which
        // commentDetail_replyAndLike checks as 1.
        assertEquals("0", c.get("root_id").getAsString());
        // Removes the new comment so article 4 is back to one comment for the other tests.
        synchronized (server()) {
            server().store().rows("topic_comments").remove(c);
        }
    }

    /** 点评论行开 TopicCommentActivity(keyBean)：回复列表；回复 → 服务器挂在该评论下并回到列表；点赞数 +1 */
    @Test
    public void commentDetail_replyAndLike() throws Exception {
        loginAs("13963000003", "读者丙");
        TopicArticleDetailActivity a = open(TopicArticleDetailActivity.class, "keyId", "4");
        until(() -> "(1)".equals(header(a, R.id.tvRemarkTotalNumber)));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Taps the existing comment row. next(a) then returns the Intent that tap started, because
        // Robolectric records started activities without launching them, so the test opens the
        // comment page itself.
        JobsSupport.tap(JobsSupport.item(list, "推荐看看固化后的韧性数据"));
        Intent i = next(a);
        assertEquals(TopicCommentActivity.class.getName(), i.getComponent().getClassName());
        // The whole comment travels as a Serializable WeiboComment under keyBean; its user id 3 is
        // the comment author's.
        WeiboComment bean = (WeiboComment) i.getSerializableExtra("keyBean");
        assertEquals("3", bean.getUser().getId());
        TopicCommentActivity c = open(TopicCommentActivity.class, "keyBean", bean);
        // Asserted without polling, so the like count of 1 must be on screen as soon as the page
        // is created.
        assertEquals("1", text(c, R.id.tv_zanCount));
        RecyclerView replies = c.findViewById(R.id.recyclerView);
        until(() -> JobsSupport.item(replies, "我们在用南通一家的，性价比不错") != null);
        type(c, R.id.inputEt, "谢谢推荐");
        c.findViewById(R.id.tv_submit).performClick();
        String me = user("13963000003").get("id").getAsString();
        until(() -> row("topic_comments", "user_id", me) != null);
        // root_id 1 hangs the reply under the tapped comment, whose id is 1.
        assertEquals("1", row("topic_comments", "user_id", me).get("root_id").getAsString());
        until(() -> JobsSupport.item(replies, "谢谢推荐") != null);
        c.findViewById(R.id.iv_dianzan).performClick();
        until(() -> "2".equals(text(c, R.id.tv_zanCount)));
        // Two likes on comment 1: the one already there plus this reader's.
        JsonObject zan = new JsonObject();
        zan.addProperty("comment_id", "1");
        // Removes this reader's reply and like so comment 1 keeps one reply and one like for later
        // tests.
        synchronized (server()) {
            assertEquals(2, server().store().count("topic_comment_zan", zan));
            server().store().rows("topic_comments").remove(row("topic_comments", "user_id", me));
            zan.addProperty("user_id", me);
            server().store().rows("topic_comment_zan").removeAll(server().store().match("topic_comment_zan", zan));
        }
    }

    /** 自己的评论：删除 → 服务器删掉它和它下面的回复，页面关闭；文章页从第一页重新加载，评论和评论数都不再算它 */
    @Test
    public void commentDetail_deleteOwnComment() throws Exception {
        loginAs("13963000004", "读者丁");
        String me = user("13963000004").get("id").getAsString();
        // The article id is looked up by title rather than written in, then reused as the keyId
        // extra.
        String article = row("group_articles", "title", "求推荐：风电叶片用环氧树脂供应商").get("id").getAsString();
        // A top-level comment by this reader is put straight into the store, so this test does not
        // depend on the publish flow.
        JsonObject mine = new JsonObject();
        mine.addProperty("article_id", article);
        mine.addProperty("root_id", "0");
        mine.addProperty("user_id", me);
        mine.addProperty("content", "我的评论");
        synchronized (server()) {
            server().store().insert("topic_comments", mine);
        }
        TopicArticleDetailActivity a = open(TopicArticleDetailActivity.class, "keyId", article);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        until(() -> JobsSupport.item(list, "我的评论") != null);
        assertEquals("(2)", header(a, R.id.tvRemarkTotalNumber));
        JobsSupport.tap(JobsSupport.item(list, "我的评论"));
        TopicCommentActivity c = open(TopicCommentActivity.class, "keyBean", next(a).getSerializableExtra("keyBean"));
        assertEquals(View.VISIBLE, c.findViewById(R.id.deleteIv).getVisibility());
        c.findViewById(R.id.deleteIv).performClick();
        clickDialogText("删除评价");
        // The comment page finishing marks that the delete response has come back.
        until(c::isFinishing);
        assertTrue(comments("user_id", me).isEmpty());
        // The article page must drop the row by itself. After that, the total is back to (1) and
        // the other comment is still listed.
        until(() -> JobsSupport.item(list, "我的评论") == null);
        assertEquals("(1)", header(a, R.id.tvRemarkTotalNumber));
        assertNotNull(JobsSupport.item(list, "推荐看看固化后的韧性数据"));
    }
}
