/*
 * Robolectric tests for the course, video and small-video detail screens, run on a 360 by 3000 dp
 * screen, that act through the UI and then check the stub server's tables. Helpers such as login,
 * open, waitFor, rows, key and field come from ScreenJobs. field reads private members of the
 * activities by name, so a test can wait on a loading flag or click a view held in a view holder.
 * Tests that leave rows behind remove them under the server's lock, the comment test in a finally
 * block. The share tests snapshot OnekeyShare.getLastShown before acting and wait for a different
 * object to appear.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.online.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 课程与视频页的其余工作：删除自己的课程评论、小视频/视频收藏、分享按钮、课程简介页 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CourseExtrasJobsTest extends ScreenJobs {
    /**
     * Base of every link asserted below; share URLs and the intro page are this plus a path and
     * the id.
     */
    static final String HOST = "http://m.company.example";

    /**
     * Course screens take the id as an int keyId extra, while VideoDetailActivity below receives
     * it as a String.
     */
    static Intent course(int id) {
        return new Intent().putExtra("keyId", id);
    }

    /**
     * contentEquals compares against the TextView's CharSequence directly, so a spanned title
     * still matches.
     */
    static void waitCourse(CailiaoDaxueCourseDetailActivity a, String title) throws Exception {
        waitFor("title", () -> title.contentEquals(((TextView) a.findViewById(R.id.titleTv)).getText()));
    }

    // ---- 评论详情：作者删除自己的评论 ----

    @Test
    public void authorDeletesOwnCourseCommentWithItsReplies() throws Exception {
        login();
        int cid = CourseJobsTest.courseId("金属3D打印概论");
        JsonObject group = new JsonObject(), mine = new JsonObject(), reply = new JsonObject();
        synchronized (server) {
            // 自己在小组讨论里的评论：删除接口只凭 id，两种评论的 id 不重，删课程评论不会删到它
            group.addProperty("article_id", 1);
            group.addProperty("user_id", 1);
            group.addProperty("content", "我在小组里的评论");
            server.store().insert("topic_comments", group);
            mine.addProperty("course_id", cid);
            mine.addProperty("user_id", 1);
            mine.addProperty("content", "我发的待删评论");
            server.store().insert("course_comments", mine);
            reply.addProperty("course_id", cid);
            // The reply points at mine through the id read back from mine after insert, linking it
            // as both parent and root.
            reply.add("parent_id", mine.get("id"));
            reply.add("root_id", mine.get("id"));
            reply.addProperty("user_id", 3);
            reply.addProperty("content", "对待删评论的回复");
            server.store().insert("course_comments", reply);
        }
        try {
            org.robolectric.android.controller.ActivityController<CailiaoDaxueCourseDetailActivity> dc = open(CailiaoDaxueCourseDetailActivity.class, course(cid));
            CailiaoDaxueCourseDetailActivity d = dc.get();
            ((android.support.v4.view.ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(2);
            clickRow(d.findViewById(R.id.viewPager), "我发的待删评论");
            // Opens the comment detail with the Intent the row click started.
            CailiaoDaxueCourseCommentDetailActivity a = open(CailiaoDaxueCourseCommentDetailActivity.class, next(d)).get();
            View delete = outsideLists(root(a), R.id.deleteIv);
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();
            // The delete icon shows a dialog whose "删除评价" row confirms.
            clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除评价");
            // An empty result for the course means the reply went with the comment it answered;
            // the next line checks that user 1's group comment survived.
            waitFor("deleted", () -> rows("course_comments", key("course_id", cid)).isEmpty());
            assertEquals(1, rows("topic_comments", key("content", "我在小组里的评论")).size());
            // The detail screen closes itself after the delete.
            waitFor("closed", a::isFinishing);
            // Pausing and resuming the course screen makes it reload the discussion list.
            dc.pause().resume(); // 回到课程的讨论页：删掉的评论不再显示
            waitFor("gone from the tab", () -> text(d.findViewById(R.id.viewPager), "我发的待删评论") == null);
        } finally {
            // Removal by object runs even when an assertion failed, so the inserted rows never
            // leak into later tests.
            synchronized (server) {
                server.store().rows("topic_comments").remove(group);
                server.store().rows("course_comments").remove(mine);
                server.store().rows("course_comments").remove(reply);
            }
        }
    }

    // ---- 讨论交流：该课程推荐的小组与通讯录 ----

    @Test
    public void discussionTabShowsTheGroupsThisCourseRecommends() throws Exception {
        CailiaoDaxueCourseDetailActivity d = open(CailiaoDaxueCourseDetailActivity.class, course(503)).get();
        ((android.support.v4.view.ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(2);
        View pager = d.findViewById(R.id.viewPager);
        waitText(pager, "新能源电池材料采购群");
        // The recommended group is listed once as a group and once in the contact list, so exactly
        // two TextViews carry its name; a group the course does not recommend must not appear.
        waitFor("小组与通讯录各一行", () -> count(pager, "新能源电池材料采购群") == 2);
        assertNull(text(pager, "碳纤维及复合材料交流群"));
        clickRow(pager, "新能源电池材料采购群");
        Intent i = next(d);
        assertEquals(TopicGroupDetialActivity.class.getName(), i.getComponent().getClassName());
        // The group id travels as a String keyId.
        assertEquals("3", i.getStringExtra("keyId"));
    }

    /**
     * Counts TextViews under v whose text equals s, walking ViewGroups depth first; other leaf
     * views count 0.
     */
    private static int count(View v, String s) {
        if (v instanceof TextView) {
            return s.contentEquals(((TextView) v).getText()) ? 1 : 0;
        }
        int n = 0;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                n += count(((android.view.ViewGroup) v).getChildAt(i), s);
            }
        }
        return n;
    }

    // ---- 收藏 ----

    @Test
    public void smallVideoFavouriteTogglesOnTheServerAndInTheCount() throws Exception {
        login();
        SmallVideoDetailNewActivity a = open(SmallVideoDetailNewActivity.class, new Intent().putExtra("keyId", 703).putExtra("KEY_NEXT_ID", "")).get();
        // Waits on the activity's private ifLoadDetailSuccess flag, since the favourite count is
        // only valid after the detail has loaded.
        waitFor("stats", () -> (Boolean) field(a, "ifLoadDetailSuccess"));
        TextView save = (TextView) field(field(a, "mViewHolder"), "tvShoucang");
        assertEquals("收藏 0", save.getText().toString());
        InFlight.answered(); // 播放记录与详情的回应都已到
        // Waits again after InFlight.answered so the click is made on the fully updated state.
        waitFor("stats", () -> (Boolean) field(a, "ifLoadDetailSuccess"));
        save.performClick();
        // The latest toast text is put in the wait's message, so a timeout shows what the app
        // reported.
        waitFor("saved " + ShadowToast.getTextOfLatestToast(), () -> "收藏 1".contentEquals(save.getText()));
        // Small videos are stored in shouchang with favourite_type 11; the second click removes
        // the row and returns the count to 0.
        assertEquals(1, rows("shouchang", key("id", 703, "favourite_type", 11, "user_id", 1)).size());
        save.performClick();
        waitFor("unsaved", () -> "收藏 0".contentEquals(save.getText()));
        assertTrue(rows("shouchang", key("id", 703, "favourite_type", 11, "user_id", 1)).isEmpty());
    }

    @Test
    public void videoFavouriteIsKeptPerUserAndRemovedOnTheNextVisit() throws Exception {
        login();
        VideoDetailActivity a = open(VideoDetailActivity.class, new Intent().putExtra("keyId", "603")).get();
        waitFor("detail", () -> field(a, "mDetailBean") != null);
        a.findViewById(R.id.imgShoucang).performClick();
        waitFor("saved", () -> rows("favourites", key("article_id", 603, "favourite_type", 2, "user_id", 1)).size() == 1);
        waitFor("toast", () -> ShadowToast.showedToast("收藏成功！"));
        // A second screen for the same video reads the saved state from the server, so its click
        // removes the favourite rather than adding another.
        VideoDetailActivity b = open(VideoDetailActivity.class, new Intent().putExtra("keyId", "603")).get();
        waitFor("detail", () -> field(b, "mDetailBean") != null);
        b.findViewById(R.id.imgShoucang).performClick();
        waitFor("removed", () -> rows("favourites", key("article_id", 603, "favourite_type", 2, "user_id", 1)).isEmpty());
        waitFor("toast", () -> ShadowToast.showedToast("已取消收藏！"));
    }

    // ---- 分享(ShareSDK 替身记下分享的内容) ----

    static HashMap<String, Object> shared(OnekeyShare before) throws Exception {
        // Compares by reference against before, so only a share shown after the snapshot counts,
        // even if an earlier test left one behind; returns that share's parameter map.
        waitFor("shared", () -> OnekeyShare.getLastShown() != null && OnekeyShare.getLastShown() != before);
        return OnekeyShare.getLastShown().getParams();
    }

    @Test
    public void courseShareSendsTheCourseLinkAndIsRecorded() throws Exception {
        login();
        CailiaoDaxueCourseDetailActivity a = open(CailiaoDaxueCourseDetailActivity.class, course(501)).get();
        waitCourse(a, "石墨烯材料入门");
        // Snapshot taken before the click so shared waits for this test's share.
        OnekeyShare before = OnekeyShare.getLastShown();
        a.findViewById(R.id.llShare).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        JobsSupport.shareReported(d.findViewById(R.id.ll_weixin));
        HashMap<String, Object> p = shared(before);
        assertEquals("Wechat", p.get("platform"));
        assertEquals(HOST + "/app/course/detail.aspx?category=501", p.get("url"));
        assertEquals("石墨烯材料入门", p.get("title"));
        // Picking a platform closes the share dialog.
        assertFalse(d.isShowing());
        // Sharing is recorded twice on the server: a share_records row of type 0 and a
        // course_operations row of type 3 for user 1.
        waitFor("share recorded", () -> rows("share_records", key("api_name", "course", "share_id", 501, "type", 0)).size() == 1);
        waitFor("operation", () -> !rows("course_operations", key("course_id", 501, "type", 3, "user_id", 1)).isEmpty());
        synchronized (server) {
            server.store().rows("share_records").removeAll(rows("share_records", key("api_name", "course")));
        }
    }

    @Test
    public void videoAndSmallVideoShareButtonsSendTheirLinks() throws Exception {
        VideoDetailActivity v = open(VideoDetailActivity.class, new Intent().putExtra("keyId", "602")).get();
        waitFor("detail", () -> field(v, "mDetailBean") != null);
        OnekeyShare before = OnekeyShare.getLastShown();
        // The video screen shares straight from its QQ button, while the small video opens a
        // dialog first.
        v.findViewById(R.id.imgShareQQ).performClick();
        HashMap<String, Object> p = shared(before);
        assertEquals("QQ", p.get("platform"));
        assertEquals(HOST + "/app/video/detail.aspx?category=602", p.get("url"));
        assertEquals("碳纤维复材应用", p.get("title"));

        SmallVideoDetailNewActivity s = open(SmallVideoDetailNewActivity.class, new Intent().putExtra("keyId", 702).putExtra("KEY_NEXT_ID", "")).get();
        waitFor("holder", () -> field(s, "mViewHolder") != null);
        ((View) field(field(s, "mViewHolder"), "tvShare")).performClick();
        // For the small video the snapshot is taken after the dialog opens but before the platform
        // is picked, since only that tap produces the share.
        before = OnekeyShare.getLastShown();
        JobsSupport.shareReported(ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_moment));
        p = shared(before);
        assertEquals("WechatMoments", p.get("platform"));
        assertEquals(HOST + "/app/video/small.aspx?category=702", p.get("url"));
        assertEquals("碳纤维板弯曲测试", p.get("title"));
        synchronized (server) {
            server.store().rows("share_records").removeAll(rows("share_records", key("api_name", "video")));
            server.store().rows("share_records").removeAll(rows("share_records", key("api_name", "small_video")));
        }
    }

    // ---- 课程简介 ----

    @Test
    public void introTabLoadsTheCoursesDescriptionPage() throws Exception {
        CailiaoDaxueCourseDetailActivity a = open(CailiaoDaxueCourseDetailActivity.class, course(501)).get();
        // Reads the WebView held by the private courseJianjie page through field.
        WebView web = (WebView) field(field(a, "courseJianjie"), "webView");
        String page = HOST + "/app/university/course_description.aspx?course_id=501";
        waitFor("intro loaded", () -> page.equals(shadowOf(web).getLastLoadedUrl()));
        // Fetches the URL the WebView loaded and checks that the served HTML carries the course
        // title and description; the html is the failure message.
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, c.getResponseCode());
        String html = read(c.getInputStream());
        assertTrue(html, html.contains("<h1>石墨烯材料入门</h1>") && html.contains("从结构、制备到应用，系统认识石墨烯。"));
    }

    /**
     * Reads the whole stream in 4 KB chunks until read reports no more bytes, then decodes it as
     * UTF-8.
     */
    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
