/*
 * Exercises the course section of the app through real activities running under Robolectric, all
 * talking to a local API server whose store the tests both read and edit. The section covers the
 * home screen, course detail with its episode, intro and discussion pages, the comment thread,
 * remark writing, the study centre, topic and course lists, and the VIP tab. Each test opens an
 * activity, waits for text, views or server rows to appear, clicks widgets, and then checks the
 * next started Intent, a toast, or the rows the server recorded. Because the store is shared by
 * every test, changes to it are made while holding the server's lock. Tests that alter seed data
 * reset it in a finally block or clear it before they start.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 材料大学(云课堂)的各项工作：首页、课程详情(选集/简介/讨论)、评论详情，经真实页面对 stand-in 服务器 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CourseJobsTest extends ScreenJobs {
    // ---- 首页 (CailiaoDaxueActivity → YunKetangFragment) ----

    @Test
    public void homeShowsRecommendedCoursesPagesOnAndOpensTheCourse() throws Exception {
        // The first page of recommended courses must show both seeded titles before anything is
        // clicked; later steps compare against this page.
        CailiaoDaxueActivity a = open(CailiaoDaxueActivity.class, null).get();
        View remen = a.findViewById(R.id.remenRc);
        waitText(remen, "石墨烯材料入门");
        waitText(remen, "锂电池正极材料");
        waitText(a.findViewById(R.id.zhuanTiRc), "锂电产业链专题");
        // 中部广告(place 149)：一张，点开它指的课程
        android.support.v7.widget.RecyclerView middle = a.findViewById(R.id.middleBannerRc);
        // Both counts must reach 1: the adapter can report the item before the RecyclerView has
        // laid out a child, and getChildAt(0) on the next line needs that child.
        waitFor("middle banner", () -> middle.getAdapter().getItemCount() == 1 && middle.getChildCount() == 1);
        android.support.v4.view.ViewPager banner = middle.getChildAt(0).findViewById(R.id.bannerMiddle);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Clicking the banner's first page must start the course detail for the course the ad
        // points to, which is 502.
        banner.getChildAt(0).performClick();
        Intent ad = next(a);
        assertEquals(CailiaoDaxueCourseDetailActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(502, ad.getIntExtra("keyId", 0));
        // Page 2 holds a single course, and assertNull on the next lines proves the batch replaced
        // page 1 rather than being appended to it.
        a.findViewById(R.id.refreshLl).performClick(); // 换一批：第 2 页(只剩 1 门)
        waitText(remen, "复合材料结构设计");
        assertNull(text(remen, "石墨烯材料入门"));
        clickRow(remen, "复合材料结构设计");
        Intent i = next(a);
        assertEquals(CailiaoDaxueCourseDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(courseId("复合材料结构设计"), i.getIntExtra("keyId", 0));
        // Asking for a page past the last one wraps around to page 1, so the first titles come
        // back and the page-2 course disappears.
        a.findViewById(R.id.refreshLl).performClick(); // 再换一批：没有第 3 页，回到第 1 页
        waitText(remen, "石墨烯材料入门");
        assertNull(text(remen, "复合材料结构设计"));
    }

    @Test
    public void homeVipEntryGoesToTheVipTabAndHistoryNeedsLogin() throws Exception {
        // The controller is kept so that pause/resume can simulate coming back from the login page
        // without logging in.
        ActivityController<CailiaoDaxueActivity> c = open(CailiaoDaxueActivity.class, null);
        CailiaoDaxueActivity a = c.get();
        a.findViewById(R.id.vipImg).performClick();
        waitText(a, "年度会员");
        assertEquals("请登入", ((TextView) a.findViewById(R.id.nameTv)).getText().toString());
        a.findViewById(R.id.tvVIPPay).performClick(); // 游客支付：去登录页，不登录就回来
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        // Returning without a login must leave the guest prompt in place; InFlight.answered is
        // called first so that the requests the resume set off have their responses before the
        // name is read.
        c.pause().resume();
        InFlight.answered();
        assertEquals("请登入", ((TextView) a.findViewById(R.id.nameTv)).getText().toString());
        YunHistoryVideoListActivity h = open(YunHistoryVideoListActivity.class, null).get();
        // The history list sends a guest to login after it starts, so the test polls next(h) until
        // a login Intent shows up; a null result just keeps it waiting.
        waitFor("login page", () -> {
            Intent i = next(h);
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }

    @Test
    public void vipTabShowsTheUserOnceLoggedIn() throws Exception {
        ActivityController<CailiaoDaxueActivity> c = open(CailiaoDaxueActivity.class, null);
        CailiaoDaxueActivity a = c.get();
        // The second tab button reaches the same VIP page as the home screen's VIP entry, and it
        // shows the guest prompt until a login.
        a.findViewById(R.id.tabTwoBtn).performClick();
        waitText(a, "年度会员");
        assertEquals("请登入", ((TextView) a.findViewById(R.id.nameTv)).getText().toString());
        // The login happens outside the activity, so the name only changes after pause/resume
        // makes the tab load the user again.
        login(); // 从登录页登录后回来
        c.pause().resume();
        waitFor("name", () -> "张材料".equals(((TextView) a.findViewById(R.id.nameTv)).getText().toString()));
    }

    // ---- 课程详情 (CailiaoDaxueCourseDetailActivity + 选集/简介/讨论) ----

    static Intent course(int id) {
        // The course detail reads its course id as an int extra under keyId; other screens in this
        // file pass keyId as a String instead.
        return new Intent().putExtra("keyId", id);
    }

    static String playing(Activity a) throws Exception {
        // Returns the URL set on the video view, or null when nothing has been set; the VIP test
        // relies on that null.
        return url(a.findViewById(R.id.videoView));
    }

    /** 播放器上的开始按钮 */
    static void tapPlay(Activity a) throws Exception {
        // Reaches the start button by reflection, through the activity's mController field and
        // then the prepare view's mStartPlay field, so renaming either private field breaks every
        // test that taps play.
        Object prepare = ((com.solbevel.newmaterial.player.MyStandardVideoController) field(a, "mController")).getPrepareView();
        ((View) field(prepare, "mStartPlay")).performClick();
    }

    @Test
    public void freeCourseShowsDetailPlaysFirstEpisodeAndPickingAnEpisodeIsRecorded() throws Exception {
        ActivityController<CailiaoDaxueCourseDetailActivity> c = open(CailiaoDaxueCourseDetailActivity.class, course(501));
        CailiaoDaxueCourseDetailActivity a = c.get();
        // contentEquals is used because getText returns a CharSequence, which need not be a
        // String.
        waitFor("title", () -> "石墨烯材料入门".contentEquals(((TextView) a.findViewById(R.id.titleTv)).getText()));
        assertEquals("入门", ((TextView) a.findViewById(R.id.tvTag2)).getText().toString());
        assertEquals("http://m.company.example/upload/video/c1-1.mp4", playing(a));
        View xuanji = a.findViewById(R.id.viewPager);
        clickRow(xuanji, "第2讲 制备方法");
        waitFor("second episode", () -> "http://m.company.example/upload/video/c1-2.mp4".equals(playing(a)));
        // Picking an episode must store a course_operations row of type 1 for course 501 and video
        // 12, that episode's id.
        waitFor("play recorded", () -> !rows("course_operations", key("course_id", 501, "video_id", 12, "type", 1)).isEmpty());
        c.pause().resume(); // 离开一下再回来：重取详情后仍是选的这一集
        InFlight.answered();
        assertEquals("http://m.company.example/upload/video/c1-2.mp4", playing(a));
        // The activity's own videoId field must agree with the URL being played after the reload.
        assertEquals(12, (int) (Integer) field(a, "videoId"));
    }

    @Test
    public void vipOnlyCourseStaysLockedUntilTheUserIsCourseVip() throws Exception {
        // User 1 starts out without course VIP, so course 502 has to refuse to play.
        login();
        ActivityController<CailiaoDaxueCourseDetailActivity> c = open(CailiaoDaxueCourseDetailActivity.class, course(502));
        CailiaoDaxueCourseDetailActivity a = c.get();
        waitFor("title", () -> "高分子改性实务".contentEquals(((TextView) a.findViewById(R.id.titleTv)).getText()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buyVipTv).getVisibility());
        tapPlay(a);
        assertEquals("请开通会员后观看", ShadowToast.getTextOfLatestToast());
        clickRow(a.findViewById(R.id.viewPager), "第1讲 改性原理");
        assertEquals("请开通会员后观看", ShadowToast.getTextOfLatestToast());
        // Neither the play button nor picking an episode may set a video URL while the course is
        // locked.
        assertNull(playing(a));
        // Server code also touches the store, so every edit in this file happens while holding the
        // lock on server.
        synchronized (server) { // 只有测试代码能让用户成为会员
            server.store().find("users", "id", "1").addProperty("is_course_vip", 1);
        }
        try {
            c.pause().resume();
            waitFor("vip plays", () -> "http://m.company.example/upload/video/c2-1.mp4".equals(playing(a)));
        } finally {
            synchronized (server) {
                server.store().find("users", "id", "1").addProperty("is_course_vip", 0);
            }
        }
    }

    @Test
    public void collectTogglesOnTheServer() throws Exception {
        login();
        CailiaoDaxueCourseDetailActivity a = open(CailiaoDaxueCourseDetailActivity.class, course(504)).get();
        waitFor("title", () -> "复合材料结构设计".contentEquals(((TextView) a.findViewById(R.id.titleTv)).getText()));
        a.findViewById(R.id.rightLeftIvCurrent).performClick();
        // Requiring exactly one row also catches a duplicate insert from a single click.
        waitFor("collected", () -> rows("course_collections", key("user_id", 1, "course_id", 504)).size() == 1);
        InFlight.answered(); // 收藏的回应到了，按钮才知道已收藏
        // This second click must toggle off; if it were sent before the first response arrived,
        // the button would still think the course was uncollected.
        a.findViewById(R.id.rightLeftIvCurrent).performClick();
        waitFor("uncollected", () -> rows("course_collections", key("user_id", 1, "course_id", 504)).isEmpty());
    }

    @Test
    public void progressIsReportedOnCloseAndShowsInHistoryAndHome() throws Exception {
        login();
        ActivityController<CailiaoDaxueCourseDetailActivity> c = open(CailiaoDaxueCourseDetailActivity.class, course(505));
        // The test waits until an episode URL is set, so that closing the page reports progress
        // against a real video.
        waitFor("episode", () -> playing(c.get()) != null);
        // Progress is reported when the page closes, so the full pause, stop and destroy sequence
        // is run; the row expected is for video 51 of course 505.
        c.pause().stop().destroy();
        waitFor("progress", () -> !rows("course_progress", key("user_id", 1, "course_id", 505, "video_id", 51)).isEmpty());
        YunHistoryVideoListActivity h = open(YunHistoryVideoListActivity.class, null).get();
        clickRow(root(h), "金属3D打印概论");
        Intent i = next(h);
        assertEquals(CailiaoDaxueCourseDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(505, i.getIntExtra("keyId", 0));
        CailiaoDaxueActivity home = open(CailiaoDaxueActivity.class, null).get();
        // The home marquee shows the last watched course, which is only there once the progress
        // row above exists.
        waitFor("last watched", () -> "金属3D打印概论".contentEquals(((TextView) home.findViewById(R.id.marqueeText)).getText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.llHistory).getVisibility());
    }

    @Test
    public void buyingAPaidCourseOpensTheOrderPageAndConsultationShowsTheContact() throws Exception {
        login();
        CailiaoDaxueCourseDetailActivity a = open(CailiaoDaxueCourseDetailActivity.class, course(503)).get();
        waitFor("title", () -> "锂电池正极材料".contentEquals(((TextView) a.findViewById(R.id.titleTv)).getText()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNotVip).getVisibility());
        // The course price is shown with two decimals and a currency sign.
        assertEquals("¥99.00", ((TextView) a.findViewById(R.id.vipPriceTv)).getText().toString());
        tapPlay(a);
        assertEquals("请开通会员或购买课程后观看", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvBuy).performClick();
        Intent buy = next(a);
        // Buying opens the order page with keyId as a String and a fixed title, unlike the int
        // keyId used to open course detail.
        assertEquals(CarDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("503", buy.getStringExtra("keyId"));
        assertEquals("材料云课堂", buy.getStringExtra("title"));
        a.findViewById(R.id.llBuyZixun).performClick();
        waitFor("kefu dialog", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvMobile) != null
                    && "400-800-1234".contentEquals(((TextView) d.findViewById(R.id.tvMobile)).getText());
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvCall).performClick(); // 拨号盘不要打电话的权限
        Intent dial = next(a);
        // ACTION_DIAL only opens the dialler with the number filled in, so no call permission is
        // needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void courseMaterialsOpenOnlyForABoughtCourse() throws Exception {
        login(); // 用户 1 没买课程 503
        CailiaoDaxueCourseDetailActivity a = open(CailiaoDaxueCourseDetailActivity.class, course(503)).get();
        waitFor("title", () -> "锂电池正极材料".contentEquals(((TextView) a.findViewById(R.id.titleTv)).getText()));
        // The materials row is created after the detail loads, so the test waits for the view to
        // exist before clicking it.
        waitFor("materials row", () -> a.findViewById(R.id.llDownloadCourseData) != null);
        a.findViewById(R.id.llDownloadCourseData).performClick();
        assertEquals("开通会员或购买课程可查看课程资料", ShadowToast.getTextOfLatestToast());

        // The user is switched within the same test, and a fresh activity b is opened so its
        // detail is fetched as user 2.
        loginUser2(); // 用户 2 买过
        CailiaoDaxueCourseDetailActivity b = open(CailiaoDaxueCourseDetailActivity.class, course(503)).get();
        waitFor("playable", () -> "http://m.company.example/upload/video/c3-1.mp4".equals(playing(b)));
        waitFor("materials row", () -> b.findViewById(R.id.llDownloadCourseData) != null);
        b.findViewById(R.id.llDownloadCourseData).performClick();
        Intent i = next(b);
        assertEquals(CailiaoDaxueCourseFujianActivity.class.getName(), i.getComponent().getClassName());
        // The attachment screen receives the course files as a Serializable list of FileBean under
        // keyBean; the first entry is the seeded handout.
        assertEquals("正极材料讲义", ((java.util.List<com.solbevel.newmaterial.bean.FileBean>) i.getSerializableExtra("keyBean")).get(0).getFile_name());
    }

    // ---- 讨论交流 → 评论详情 (CailiaoDaxueCourseCommentDetailActivity) ----

    @Test
    public void discussionTabOpensTheThreadWhereReplyAndLikeReachTheServer() throws Exception {
        login();
        CailiaoDaxueCourseDetailActivity d = open(CailiaoDaxueCourseDetailActivity.class, course(501)).get();
        ((android.support.v4.view.ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(2);
        clickRow(d.findViewById(R.id.viewPager), "讲得很清楚，适合入门");
        Intent i = next(d);
        assertEquals(CailiaoDaxueCourseCommentDetailActivity.class.getName(), i.getComponent().getClassName());
        // The thread screen gets the course id as a String under keyId.
        assertEquals("501", i.getStringExtra("keyId"));

        CailiaoDaxueCourseCommentDetailActivity a = open(CailiaoDaxueCourseCommentDetailActivity.class, i).get();
        View list = a.findViewById(R.id.recyclerView);
        waitText(list, "同感，第二讲更精彩");
        // The root comment's seeded like count is 1; outsideLists is used so the count is read
        // from the header and not from a reply row.
        assertEquals("1", ((TextView) outsideLists(root(a), R.id.tv_zanCount)).getText().toString());

        EditText input = (EditText) field(a, "mCommentEt");
        View submit = ((View) input.getParent()).findViewById(R.id.tv_submit); // 表情键盘上的浮层
        // Input made only of spaces counts as empty and must be rejected with a toast.
        input.setText("  ");
        submit.performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        input.setText("补充：注意分散工艺");
        submit.performClick();
        waitText(list, "补充：注意分散工艺");
        // The reply is stored under root_id 101, the id of the thread's root comment, with user 1
        // as its author.
        assertEquals(1, rows("course_comments", key("course_id", 501, "root_id", 101, "user_id", 1, "content", "补充：注意分散工艺")).size());

        // Liking toggles: the first click takes the count from 1 to 2 and adds a like row, and the
        // second click takes it back to 1 and removes the row.
        outsideLists(root(a), R.id.iv_dianzan).performClick();
        waitFor("liked", () -> "2".contentEquals(((TextView) outsideLists(root(a), R.id.tv_zanCount)).getText()));
        assertEquals(1, rows("course_comment_likes", key("user_id", 1, "comment_id", 101)).size());
        outsideLists(root(a), R.id.iv_dianzan).performClick();
        waitFor("unliked", () -> "1".contentEquals(((TextView) outsideLists(root(a), R.id.tv_zanCount)).getText()));
        assertTrue(rows("course_comment_likes", key("user_id", 1, "comment_id", 101)).isEmpty());
    }

    // ---- 讨论交流 → 写评价 / 全部评价 ----

    static int courseId(String title) throws Exception {
        // Course ids are looked up by title in the seeded store, so tests do not depend on fixed
        // ids.
        return JobsSupport.row("courses", "title", title).get("id").getAsInt();
    }

    static CailiaoDaxueCourseDetailActivity discussionTab(int courseId) throws Exception {
        // Opens the detail for the given course and turns straight to the discussion page at pager
        // index 2.
        CailiaoDaxueCourseDetailActivity d = open(CailiaoDaxueCourseDetailActivity.class, course(courseId)).get();
        ((android.support.v4.view.ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(2);
        return d;
    }

    @Test
    public void writingARemarkStoresItAndTheDiscussionTabReloads() throws Exception {
        login();
        int id = courseId("石墨烯材料入门");
        CailiaoDaxueCourseDetailActivity d = discussionTab(id);
        clickRow(d.findViewById(R.id.viewPager), "写评价");
        Intent i = next(d);
        assertEquals(CailiaoDaxueCourseDetailFabuPingjiaActivity.class.getName(), i.getComponent().getClassName());
        CailiaoDaxueCourseDetailFabuPingjiaActivity a = open(CailiaoDaxueCourseDetailFabuPingjiaActivity.class, i).get();
        // Submitting with no text must show a toast and keep the page open.
        a.findViewById(R.id.submitTv).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.contentEt)).setText("案例丰富，推荐给同事");
        a.findViewById(R.id.submitTv).performClick();
        try {
            // A successful submit closes the page, and the closing is used as the signal that the
            // server has answered.
            waitFor("closed", a::isFinishing);
            // A top-level remark is stored with parent_id 0 and root_id 0.
            assertEquals(1, rows("course_comments", key("course_id", id, "parent_id", 0, "root_id", 0, "user_id", 1, "content", "案例丰富，推荐给同事")).size());
            // The discussion page that is still open must reload and show the new remark.
            waitText(d.findViewById(R.id.viewPager), "案例丰富，推荐给同事");
        } finally {
            synchronized (server) {
                // Every row with this content is removed, so a rerun and other tests that list
                // this course's comments see only the seed data.
                server.store().rows("course_comments").removeAll(rows("course_comments", key("content", "案例丰富，推荐给同事")));
            }
        }
    }

    @Test
    public void allRemarksListsTheCoursesCommentsAndOpensOne() throws Exception {
        int id = courseId("石墨烯材料入门");
        CailiaoDaxueCourseDetailActivity d = discussionTab(id);
        clickRow(d.findViewById(R.id.viewPager), "查看全部 >");
        Intent i = next(d);
        assertEquals(CailiaoDaxueCourseDetailAllRemarksActivity.class.getName(), i.getComponent().getClassName());
        CailiaoDaxueCourseDetailAllRemarksActivity a = open(CailiaoDaxueCourseDetailAllRemarksActivity.class, i).get();
        waitText(a, "讲得很清楚，适合入门");
        // The root id is read as a String because the reply rows are matched against it with key.
        String top = JobsSupport.row("course_comments", "content", "讲得很清楚，适合入门").get("id").getAsString();
        // The reply label is built from the store: with two replies under this root, for example,
        // the text must read 2条回复.
        assertNotNull(text(root(a), rows("course_comments", key("root_id", top)).size() + "条回复"));
        // A comment belonging to another course must not appear in this course's list.
        assertNull(text(root(a), "三元材料部分希望再细一些")); // 别的课程的
        clickRow(root(a), "讲得很清楚，适合入门");
        Intent c = next(a);
        assertEquals(CailiaoDaxueCourseCommentDetailActivity.class.getName(), c.getComponent().getClassName());
        // The thread is opened with the course id as a String and with the clicked comment as its
        // keyBean.
        assertEquals(String.valueOf(id), c.getStringExtra("keyId"));
        assertEquals("讲得很清楚，适合入门", ((com.solbevel.newmaterial.bean.CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun)
                c.getSerializableExtra("keyBean")).getContent());
    }

    @Test
    public void discussionTabKeepsItsOwnCourseAfterAnotherCourseWasOpened() throws Exception {
        int first = courseId("石墨烯材料入门");
        CailiaoDaxueCourseDetailActivity d = discussionTab(first);
        // The controller of the second course is dropped; opening it must not change the course id
        // that the first activity's discussion page uses.
        open(CailiaoDaxueCourseDetailActivity.class, course(courseId("复合材料结构设计"))); // 再开另一门课，然后回到第一门
        clickRow(d.findViewById(R.id.viewPager), "写评价");
        assertEquals(String.valueOf(first), next(d).getStringExtra("keyId"));
        clickRow(d.findViewById(R.id.viewPager), "查看全部 >");
        assertEquals(String.valueOf(first), next(d).getStringExtra("keyId"));
    }

    // ---- 学习中心 (第三个 tab)、全部专题、全部课程 ----

    /** 种子用户 2(买过课程 503、学过课程 501、有分享赏金)用密码登录 */
    void loginUser2() throws Exception {
        // The password is hashed with MD5Utils.md5 before it is posted, as the login request
        // expects.
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("user_login_name", "13800000002");
        map.put("user_login_pwd", com.solbevel.newmaterial.utils.MD5Utils.md5("123456"));
        com.solbevel.newmaterial.bean.UserToken token = com.solbevel.newmaterial.http.AccountRoundTripTest.post(
                com.solbevel.newmaterial.constants.UrlConstants.USER_LOGIN, com.solbevel.newmaterial.bean.UserToken.class, map);
        // The token is saved before the user-info request is made, and the ds part of that
        // request's response is stored as the user.
        app.saveUserToken(token);
        java.util.Map<String, Object> info = new java.util.HashMap<>();
        info.put("action", "get_user_info");
        app.saveUserInfo(com.solbevel.newmaterial.http.AccountRoundTripTest.post(com.solbevel.newmaterial.constants.UrlConstants.USER_API_URL,
                com.solbevel.newmaterial.bean.UserInfo.class, info).getDs());
    }

    @Test
    public void studyCentreShowsMyCoursesRewardsAndHotCourses() throws Exception {
        loginUser2();
        CailiaoDaxueActivity a = open(CailiaoDaxueActivity.class, null).get();
        a.findViewById(R.id.tabThreeBtn).performClick();
        // The root view of the matched text is used, so later waits search the whole window rather
        // than one tab.
        View list = waitText(a, "我的课程").getRootView();
        waitText(list, "锂电池正极材料"); // 买过的
        // 95 of 600 seconds is about 15.8 percent, so the label shows the value rounded to 16, not
        // truncated to 15.
        waitText(list, "已学16%");       // 课程 501 学到 95/600 秒
        waitText(list, "+10.00元");      // 分享赏金
        waitText(list, "138****0002 已赚了10.00元"); // 赏金播报：各人分享课程得的赏金
        clickRow(list, "高分子改性实务"); // 热门课程
        Intent i = next(a);
        assertEquals(CailiaoDaxueCourseDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(502, i.getIntExtra("keyId", 0));
        // The link for all hot courses opens the history list screen.
        a.findViewById(R.id.queryAllHotCourseTv).performClick();
        assertEquals(YunHistoryVideoListActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void studyCentreWithNoCoursesOffersTheCourseList() throws Exception {
        // Progress rows for user 1 may exist from the progress test, for course 505, so they are
        // deleted first to leave the user without courses.
        login(); // 用户 1 没买过也没学过(除非别的测试已报告过进度)
        synchronized (server) {
            server.store().rows("course_progress").removeAll(rows("course_progress", key("user_id", 1)));
        }
        CailiaoDaxueActivity a = open(CailiaoDaxueActivity.class, null).get();
        a.findViewById(R.id.tabThreeBtn).performClick();
        waitText(a, "我的课程");
        // The hint must both exist and be shown before it is clicked.
        waitFor("tip", () -> a.findViewById(R.id.tvXuanke) != null && a.findViewById(R.id.tvXuanke).isShown());
        a.findViewById(R.id.tvXuanke).performClick();
        assertEquals(CailiaoDaxueAllKecheng.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void allTopicsListOpensTheTopic() throws Exception {
        CailiaoDaxueActivity home = open(CailiaoDaxueActivity.class, null).get();
        home.findViewById(R.id.moreZhuantiTv).performClick();
        Intent more = next(home);
        assertEquals(CailiaoDaxueAllZhuantiActivity.class.getName(), more.getComponent().getClassName());
        CailiaoDaxueAllZhuantiActivity a = open(CailiaoDaxueAllZhuantiActivity.class, more).get();
        clickRow(root(a), "碳纤维应用专题");
        Intent i = next(a);
        assertEquals(CailiaoDaxueSingleZhuantiActivity.class.getName(), i.getComponent().getClassName());
        // The clicked topic is opened by its int id, 2.
        assertEquals(2, i.getIntExtra("keyId", 0));
    }

    @Test
    public void allCoursesHasATabPerCategoryListingItsCourses() throws Exception {
        login(); // 列表里的课程登录后才进详情
        CailiaoDaxueAllKecheng a = open(CailiaoDaxueAllKecheng.class, null).get();
        waitText(a, "新能源材料");
        // The tab row has an entry for all courses next to the category tabs.
        assertNotNull(text(root(a), "全部"));
        android.support.v4.view.ViewPager pager = findPager(root(a));
        // smoothScroll is off, so the scroll position jumps straight to the page, and page() can
        // pick that page right away.
        pager.setCurrentItem(2, false);
        // The pager keeps neighbouring pages as children, so the checks look only at the page
        // shown now; the category page must list course 504 and not list course 503.
        waitFor("category 2", () -> text(page(pager), "复合材料结构设计") != null && text(page(pager), "锂电池正极材料") == null);
        clickRow(page(pager), "复合材料结构设计");
        assertEquals(504, next(a).getIntExtra("keyId", 0));
    }

    /** The page the pager shows now */
    static View page(android.support.v4.view.ViewPager pager) {
        // The pager itself is the starting value, so a pager with no children returns itself.
        // Otherwise the child whose left edge is nearest the scroll offset wins; with scrollX 720
        // and children at 0, 720 and 1440, the child at 720 is returned.
        View best = pager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (best == pager || Math.abs(c.getLeft() - pager.getScrollX()) < Math.abs(best.getLeft() - pager.getScrollX())) {
                best = c;
            }
        }
        return best;
    }

    static android.support.v4.view.ViewPager findPager(View v) {
        // Searches depth-first in child order and returns the first ViewPager found, or null when
        // the tree has none.
        if (v instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.support.v4.view.ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    // ---- 云课堂 VIP (第二个 tab) 与会员权益 ----

    @Test
    public void vipTabShowsPlansAndPaymentStaysUnpaid() throws Exception {
        login();
        CailiaoDaxueActivity a = open(CailiaoDaxueActivity.class, null).get();
        a.findViewById(R.id.tabTwoBtn).performClick();
        waitText(a, "年度会员");
        // The annual plan is selected first at 298 yuan; picking the quarterly plan changes the
        // button to 98 yuan.
        assertEquals("支付298元开通云课堂VIP", ((TextView) a.findViewById(R.id.tvVIPPay)).getText().toString());
        assertEquals("赶快成为有材云课堂会员吧~", ((TextView) a.findViewById(R.id.youxiaoqiTv)).getText().toString());
        clickRow(a.findViewById(R.id.recyclerType), "季度会员");
        assertEquals("支付98元开通云课堂VIP", ((TextView) a.findViewById(R.id.tvVIPPay)).getText().toString());
        a.findViewById(R.id.tvVIPPay).performClick();
        // Payment ends with a toast saying it was not completed, and the server must still hold
        // is_course_vip 0 for user 1.
        waitFor("unpaid", () -> "支付服务暂不可用，未完成支付".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            assertEquals("0", server.store().find("users", "id", "1").get("is_course_vip").getAsString());
        }
        // The courses listed under the member benefits open course detail, here for course 502.
        clickRow(root(a), "高分子改性实务"); // 会员权益里的课程
        assertEquals(502, next(a).getIntExtra("keyId", 0));
    }

    // ---- 规则与出错路径 ----

    @Test
    public void unknownCourseGetsTheServersMessage() throws Exception {
        // Course 99 is not in the seed, and the server's error message has to reach the user as a
        // toast.
        open(CailiaoDaxueCourseDetailActivity.class, course(99));
        waitFor("toast", () -> ShadowToast.showedToast("课程不存在"));
    }

    @Test
    public void likingOrReplyingInTheThreadNeedsLogin() throws Exception {
        // No login happens, so a guest views comment 103, written by user 3; Gson builds the
        // comment from lenient JSON with unquoted names.
        Intent i = new Intent().putExtra("keyId", "501").putExtra("keyBean", new com.google.gson.Gson().fromJson(
                "{id:103,content:'三元材料部分希望再细一些',add_time:'2024-03-03',like_count:0,user:{user_id:'3',name:'王晓雪'}}",
                com.solbevel.newmaterial.bean.CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun.class));
        CailiaoDaxueCourseCommentDetailActivity a = open(CailiaoDaxueCourseCommentDetailActivity.class, i).get();
        // The delete icon stays hidden because the viewer is not the author.
        assertEquals(View.GONE, outsideLists(root(a), R.id.deleteIv).getVisibility()); // 不是作者
        outsideLists(root(a), R.id.iv_dianzan).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        // Submitting with empty input still sends a guest to login, so the login check comes
        // before the empty-text check.
        View submit = ((View) ((View) field(a, "mCommentEt")).getParent()).findViewById(R.id.tv_submit);
        submit.performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        // The guest's like attempt must not have stored any like row for comment 103.
        assertTrue(rows("course_comment_likes", key("comment_id", 103)).isEmpty());
    }
}
