/*
 * Runs the meeting home page, the yearly and calendar schedules, meeting detail, ticket order and
 * sign-up, the supply-chain and training lists, the live-stream setting page, the
 * today's-registration page and some pages opened only by extras, all against the ApiServer
 * started in setUp. Tests open activities with key/value extras, run the main looper with until
 * until server data shows in an adapter, read private adapters and lists through field, and click
 * views found by their visible, trimmed text after root has measured the window again. Store
 * access runs inside synchronized(server). Rows a test inserts stay in the store for later tests,
 * and the tests that use 1996 and 1997 keep their rows in those years. The class-wide qualifier
 * gives a 400dp by 3000dp screen.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.bean.SortItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 会议、活动、门票与直播：每个页面按调用方给的 extras 打开，从 stand-in 服务器取数据，点真实的 view
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MeetingJobsTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    private ApiServer server;
    private NewMaterialApplication app;

    @Before
    public void setUp() throws Exception {
        // Each test takes the server from ApiServer.start(80) and initialises the application
        // again.
        server = ApiServer.start(80);
        app = NewMaterialApplication.getInstance();
        app.initAll();
    }

    // ---- helpers ----

    static <A extends Activity> A open(Class<A> cls, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        Bundle b = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) b.putInt((String) extras[i], (Integer) v);
            else if (v instanceof String) b.putString((String) extras[i], (String) v);
            else b.putSerializable((String) extras[i], (Serializable) v);
        }
        intent.putExtras(b);
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        InFlight.answered(); // 页面最初的回应都已收下
        return a;
    }

    /** 让主线程跑，直到条件成立(服务器回应已到) */
    static void until(Callable<Boolean> done) throws Exception {
        // Unlike JobsSupport.waitFor, the looper runs 20 ms before the first check, so even a
        // condition that is already true gets one idle pass. After 60 s of real time the test
        // fails with "no answer in time".
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no answer in time");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** 页面上文字(去掉首尾空白)等于 text 的可见 TextView，没有则 null */
    static TextView text(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text inside a GONE or INVISIBLE
        // parent is never returned. Text is compared after trimming.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** 窗口的根 view，先重新量过、摆过(让 RecyclerView 摆出新到的行) */
    static View root(Activity a) {
        // Each side is at least 1000 by 8000 pixels, or the current size if that is larger. For
        // example, a window 1200 pixels wide keeps 1200, and one 600 wide is laid out at 1000.
        View d = a.getWindow().getDecorView();
        int w = Math.max(d.getWidth(), 1000), h = Math.max(d.getHeight(), 8000);
        d.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, w, h);
        return d;
    }

    /** 点文字所在的可点的 view(它自己或最近的可点的父 view) */
    static void click(Activity a, String label) {
        View v = text(root(a), label);
        assertNotNull("no view shows " + label, v);
        // Climbs until a clickable view is found, which may be the text view itself. Clicks posted
        // to the main looper are run by the idle call below before the test reads next.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点 root 之下文字为 label 的可点 view */
    static void click(View root, String label) {
        View v = text(root, label);
        assertNotNull("no view shows " + label, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes the intent it returns, so each next call sees only pages started since the previous
     * call.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * A null adapter gives an empty list, so a check on a section that has not been built yet
     * fails on its contents, not with an exception.
     */
    static List<String> titles(BaseDelegateAdapter<InvestmentMeeting> adapter) {
        List<String> out = new ArrayList<>();
        for (InvestmentMeeting m : adapter == null ? new ArrayList<InvestmentMeeting>() : adapter.getDatas()) {
            out.add(m.getTitle());
        }
        return out;
    }

    /**
     * A minimal meetings row with only id, title and time. Callers add category_id, user_id,
     * status or remark, or remove the id, as they need.
     */
    JsonObject meetingRow(int id, String title, String time) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("title", title);
        m.addProperty("time", time);
        return m;
    }

    // ---- MeetingMainActivity ----

    @Test
    public void meetingMainShowsSectionsFromServer() throws Exception {
        final MeetingMainActivity a = open(MeetingMainActivity.class);
        final BaseDelegateAdapter<InvestmentMeeting> wangqi = field(a, "meetingAdapterWangqi");
        // The wait covers both the 往期 and 精选 sections, so all sections asserted below have been
        // filled.
        until(() -> wangqi.getItemCount() > 0 && ((BaseDelegateAdapter<?>) field(a, "meetingAdapterJx")).getItemCount() > 0);
        // 热门往期：往期且推荐；最新精选：推荐；用户发起：fabu_type 2；直播中：live_type 1
        assertTrue(titles(wangqi).contains("2023新材料产业发展高峰论坛"));
        assertTrue(titles(field(a, "meetingAdapterJx")).contains("国际CMF设计展"));
        assertTrue(titles(field(a, "meetingAdapterUser")).contains("复合材料投资沙龙"));
        // Exactly two meetings are in the 直播中 section.
        assertEquals(2, ((BaseDelegateAdapter<?>) field(a, "meetingAdapterOnline")).getItemCount());
        // The title must also be on screen, not only in the adapter's data.
        assertNotNull(text(root(a), "2023新材料产业发展高峰论坛"));
    }

    @Test
    public void meetingMainTickerTapBeforeFirstTitleOpensNothing() throws Exception {
        final MeetingMainActivity a = open(MeetingMainActivity.class);
        // switcher returns the first TextSwitcher found depth-first in the window.
        final android.widget.TextSwitcher ticker = switcher(root(a));
        // 第一条标题 600ms 后才换上，这之前点它什么也不开
        ticker.getCurrentView().performClick();
        assertNull(next(a));
        // Once a title has been shown, the ticker's tag holds that meeting's id. The id extra must
        // equal it as a string.
        until(() -> ticker.getTag() != null);
        ticker.getCurrentView().performClick();
        Intent i = next(a);
        assertEquals(InvestmentMeetingDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("" + ticker.getTag(), i.getStringExtra("id"));
    }

    static android.widget.TextSwitcher switcher(View v) {
        if (v instanceof android.widget.TextSwitcher) {
            return (android.widget.TextSwitcher) v;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group is simply
        // not searched below.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.TextSwitcher t = switcher(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void meetingMainModuleAndItemTapsOpenScreens() throws Exception {
        final MeetingMainActivity a = open(MeetingMainActivity.class);
        final BaseDelegateAdapter<InvestmentMeeting> jx = field(a, "meetingAdapterJx");
        until(() -> jx.getItemCount() > 0);
        click(a, "展会");
        Intent i = next(a);
        assertEquals(MeetingNewActivity.class.getName(), i.getComponent().getClassName());
        // The 展会 entry sends category 35, the same value checked again on the list page opened
        // from it.
        assertEquals(35, i.getIntExtra("category", 0));
        click(a, "会议日历");
        assertEquals(CalendarMeetingActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, "我的报名"); // 未登录
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        // Tapping the first meeting of 最新精选 sends its id as a string under the "id" extra.
        click(a, jx.getDatas().get(0).getTitle());
        i = next(a);
        assertEquals(InvestmentMeetingDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("" + jx.getDatas().get(0).getId(), i.getStringExtra("id"));
        click(a, "更多最新精选");
        // The 更多 link of 最新精选 opens the list with isRecommend 1.
        assertEquals(1, next(a).getIntExtra("isRecommend", 0));
        click(a, "复合材料投资沙龙"); // 第一处是“直播中”
        i = next(a);
        assertEquals(MeetingLivingActivity.class.getName(), i.getComponent().getClassName());
        // The live page gets keyId "403" as a string.
        assertEquals("403", i.getStringExtra("keyId"));
        // The search box opens search with keyType 0.
        a.findViewById(com.online.material.R.id.searchTv).performClick();
        assertEquals(0, next(a).getIntExtra("keyType", -1));
    }

    @Test
    public void meetingNewListsTheTappedCategoryAndOpensDetail() throws Exception {
        final MeetingMainActivity main = open(MeetingMainActivity.class);
        until(() -> text(root(main), "展会") != null);
        click(main, "展会");
        // The list page is built from the intent the home page started, so it receives exactly the
        // extras that page sent.
        MeetingNewActivity a = Robolectric.buildActivity(MeetingNewActivity.class, next(main)).setup().get();
        android.widget.ListView list = ((com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView) a.findViewById(com.online.material.R.id.listview)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, and the test
        // reads the data adapter inside it.
        final android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        until(() -> adapter.getCount() > 0);
        JobsSupport.settle();
        for (int k = 0; k < adapter.getCount(); k++) { // 只有展会(category 35)
            InvestmentMeeting m = (InvestmentMeeting) adapter.getItem(k);
            // Each listed meeting is looked up in the store by title and must have category_id 35.
            assertEquals(35, JobsSupport.row("meetings", "title", m.getTitle()).get("category_id").getAsInt());
        }
        // first holds the view built for the last position of the data, which must be 国际CMF设计展
        // showing 可报名.
        View first = adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals("国际CMF设计展", ((TextView) first.findViewById(com.online.material.R.id.tv_title)).getText().toString());
        assertEquals("可报名", ((TextView) first.findViewById(com.online.material.R.id.tv_statu)).getText().toString());
        // ListView positions count the header rows, so the last data row is at the header count
        // plus the count minus one.
        list.performItemClick(first, list.getHeaderViewsCount() + adapter.getCount() - 1, 0);
        Intent i = next(a);
        assertEquals(InvestmentMeetingDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(JobsSupport.row("meetings", "title", "国际CMF设计展").get("id").getAsString(), i.getStringExtra("id"));
    }

    @Test
    public void myPublishedMeetingsShowReviewStateAndOpenLiveSetting() throws Exception {
        ScreensOpenTest.login(app);
        synchronized (server) {
            JsonObject m = meetingRow(0, "被退回的材料论坛", "2028-08-08");
            // The id is removed, so the row goes into the store without one. It is marked as user
            // 1's meeting, sent back with status 2 and the remark.
            m.remove("id");
            m.addProperty("user_id", 1);
            m.addProperty("status", 2);
            m.addProperty("remark", "缺少主办方资质");
            server.store().insert("meetings", m);
        }
        CommonListItemActivity menu = open(CommonListItemActivity.class, "title", "我的会议");
        android.widget.ListView items = menu.findViewById(com.online.material.R.id.listView);
        // Every row titled 我发布的会议 is clicked. The loop does not stop at the first match.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("我发布的会议".equals(((com.solbevel.newmaterial.bean.ListItemBean) items.getAdapter().getItem(i)).getTitle())) {
                items.performItemClick(null, i, i);
            }
        }
        MyFabuMeetingActivity a = Robolectric.buildActivity(MyFabuMeetingActivity.class, next(menu)).setup().get();
        final RecyclerView rv = a.findViewById(com.online.material.R.id.recyclerView);
        until(() -> rv.getAdapter().getItemCount() > 0);
        JobsSupport.settle();
        synchronized (server) { // 只有用户 1 发布的
            JsonObject mine = new JsonObject();
            mine.addProperty("user_id", 1);
            // The list length must equal the number of store meetings with user_id 1, so meetings
            // from other users are left out.
            assertEquals(server.store().match("meetings", mine).size(), rv.getAdapter().getItemCount());
        }
        View refused = JobsSupport.row(rv, "被退回的材料论坛");
        // The meeting sent back shows weitongguoLl with the remark in resonTv. The live meeting
        // below has it GONE.
        assertEquals(View.VISIBLE, refused.findViewById(com.online.material.R.id.weitongguoLl).getVisibility());
        assertEquals("缺少主办方资质", ((TextView) refused.findViewById(com.online.material.R.id.resonTv)).getText().toString());
        View live = JobsSupport.row(rv, "复合材料投资沙龙");
        assertEquals(View.GONE, live.findViewById(com.online.material.R.id.weitongguoLl).getVisibility());
        live.findViewById(com.online.material.R.id.startVideoTv).performClick();
        Intent i = next(a);
        assertEquals(LiveSettingActivity.class.getName(), i.getComponent().getClassName());
        // startVideoTv opens the live setting page with that meeting's id under keyId.
        assertEquals(JobsSupport.row("meetings", "title", "复合材料投资沙龙").get("id").getAsString(), i.getStringExtra("keyId"));
    }

    /** 路由 149(相关会议)：MeetingListActivity 只列文章推荐的会议，手机屏上看得到；点一行进会议详情 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void relatedMeetingsOfAnArticleOpenTheMeeting() throws Exception {
        Intent i = JobsSupport.started(JobsSupport.adJump(149, 2, "0", ""));
        // The article id given to the jump arrives as the string "2" under rec_by_article_id.
        assertEquals("2", i.getStringExtra("rec_by_article_id"));
        MeetingListActivity a = Robolectric.buildActivity(MeetingListActivity.class, i).setup().get();
        ScreenJobs.onScreen(a, "碳纤维供应商对接会");
        // Exactly one meeting is recommended for article 2.
        assertEquals(1, ((RecyclerView) a.findViewById(com.online.material.R.id.recyclerView)).getAdapter().getItemCount());
        ScreenJobs.clickRow(a.getWindow().getDecorView(), "碳纤维供应商对接会");
        Intent detail = next(a);
        assertEquals(InvestmentMeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets id "405" as a string.
        assertEquals("405", detail.getStringExtra("id"));
    }

    @Test
    public void meetingMainNextBatchWrapsToFirstPage() throws Exception {
        final MeetingMainActivity a = open(MeetingMainActivity.class);
        final BaseDelegateAdapter<InvestmentMeeting> user = field(a, "meetingAdapterUser");
        until(() -> user.getItemCount() == 3);
        // 用户发起有 3 条(每页 3)：换一批到第 2 页是空的，再换一批回到第 1 页
        View refresh = ((View) text(root(a), "用户发起").getParent()).findViewById(com.online.material.R.id.refreshLl);
        // refresh is the refreshLl found inside the parent of the 用户发起 heading, so only that
        // section's batch changes. A count of zero is awaited before the second tap, so the pages
        // go 3, then 0, then 3.
        refresh.performClick();
        until(() -> user.getItemCount() == 0);
        refresh.performClick();
        until(() -> user.getItemCount() == 3);
    }

    @Test
    public void meetingMainPublishCarriesCategories() throws Exception {
        ScreensOpenTest.login(app);
        MeetingMainActivity a = open(MeetingMainActivity.class);
        // The publish button is tapped only after categoryList has loaded, because the intent
        // carries that list.
        until(() -> field(a, "categoryList") != null);
        root(a).findViewById(com.online.material.R.id.fabuRl).performClick();
        Intent i = next(a);
        assertEquals(FabuActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(160527012, i.getIntExtra("item", 0));
        @SuppressWarnings("unchecked") ArrayList<SortItem> bean = (ArrayList<SortItem>) i.getSerializableExtra("bean");
        assertEquals("全部", bean.get(0).getTitle());
        // The list sent under "bean" has five entries and starts with 全部.
        assertEquals(5, bean.size());
    }

    // ---- MeetingYearActivity / ToupiaoYearActivity ----

    @Test
    public void meetingYearGroupsTheYearByMonth() throws Exception {
        // KEY_YEAR is sent as a string and category as an int, and category 0 applies no category
        // filter.
        MeetingYearActivity a = open(MeetingYearActivity.class, "KEY_YEAR", "2023", "category", 0);
        final BaseDelegateAdapter<InvestmentMeeting> grid = field(a, "homeMeetingAdapter");
        until(() -> grid.getItemCount() > 0);
        // 3月 1 条 + 补位，6月 2 条，9月 1 条 + 补位，11月 1 条：每月从左列开始
        List<InvestmentMeeting> l = grid.getDatas();
        // Seven entries: five meetings plus two fillers, one after each of the single March and
        // September meetings. A filler is the entry with id 0, here at position 1.
        assertEquals(7, l.size());
        assertEquals(0, l.get(1).getId());
        assertTrue(l.get(2).isMonthHeader() && l.get(3).isMonthHeader());
        assertEquals(6, l.get(2).getMonth());
        click(a, "2023新材料产业发展高峰论坛");
        Intent i = next(a);
        assertEquals(InvestmentMeetingDetailActivity.class.getName(), i.getComponent().getClassName());
        // Tapping the forum's title in the grid opens detail with id "401".
        assertEquals("401", i.getStringExtra("id"));
    }

    @Test
    public void meetingYearEmptyYearShowsEmptyState() throws Exception {
        MeetingYearActivity a = open(MeetingYearActivity.class, "KEY_YEAR", "2019", "category", 0);
        // A year with no meetings shows the 暂无数据 text instead of the grid.
        until(() -> text(root(a), "暂无数据") != null);
    }

    @Test
    public void toupiaoYearListsTheYearsVotes() throws Exception {
        ToupiaoYearActivity a = open(ToupiaoYearActivity.class, "KEY_YEAR", "2023");
        final BaseDelegateAdapter<?> votes = field(a, "toupiaoAdapter");
        until(() -> votes.getItemCount() > 0);
        // Exactly three votes are listed for 2023.
        assertEquals(3, votes.getItemCount());
    }

    // ---- CalendarMeetingActivity / MeetingFragmentNew ----

    @Test
    public void calendarShowsThisMonthThenCategoryVotesAndYear() throws Exception {
        // After this, c stays one year back, and it is used later to check the year title that
        // jianTime shows.
        Calendar c = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        c.add(Calendar.YEAR, -1);
        String lastYear = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        synchronized (server) {
            // Two meetings this month, one of them with category 35, one meeting in the same month
            // a year earlier, and one vote this month.
            server.store().insert("meetings", meetingRow(491, "本月材料论坛", thisMonth + "-15"));
            JsonObject expo = meetingRow(492, "本月材料展", thisMonth + "-20");
            expo.addProperty("category_id", 35);
            server.store().insert("meetings", expo);
            server.store().insert("meetings", meetingRow(493, "去年同月论坛", lastYear + "-10"));
            JsonObject vote = new JsonObject();
            vote.addProperty("title", "本月投票");
            vote.addProperty("time", thisMonth + "-05");
            server.store().insert("toupiao", vote);
        }
        CalendarMeetingActivity a = open(CalendarMeetingActivity.class);
        android.support.v4.view.ViewPager pager = a.findViewById(com.online.material.R.id.viewPager);
        final android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        until(() -> titles(field(f, "homeMeetingAdapter")).contains("本月材料论坛"));
        // Two meetings this month: the forum and the expo. Last year's meeting is left out.
        assertEquals(2, ((BaseDelegateAdapter<?>) field(f, "homeMeetingAdapter")).getItemCount());
        // 热门分类 3 个，第 3 位插入“投票评选”
        ArrayList<SortItem> cats = field(f, "categoryList");
        // Position 2 is taken by 投票评选 after the three popular categories, so the list has four
        // entries.
        assertEquals("投票评选", cats.get(2).getTitle());
        assertEquals(4, cats.size());

        // The window is measured and laid out again before each click. The search for the label
        // starts from the fragment's view.
        root(a);
        click(f.getView(), "展会");
        until(() -> titles(field(f, "homeMeetingAdapter")).equals(java.util.Collections.singletonList("本月材料展")));
        root(a);
        // 投票评选 switches the page to the vote adapter, which holds the single vote inserted above.
        click(f.getView(), "投票评选");
        until(() -> ((BaseDelegateAdapter<?>) field(f, "toupiaoAdapter")).getItemCount() == 1);
        root(a);
        click(f.getView(), "投票评选"); // 再点取消选择：回到全部会议
        until(() -> ((BaseDelegateAdapter<?>) field(f, "homeMeetingAdapter")).getItemCount() == 2);

        // jianTime moves the calendar back one year. The title becomes that year plus 年, and the
        // list then holds only last year's meeting.
        a.jianTime(null);
        assertEquals((c.get(Calendar.YEAR)) + "年", ((TextView) a.findViewById(com.online.material.R.id.timeTitleTv)).getText().toString());
        until(() -> titles(field(f, "homeMeetingAdapter")).equals(java.util.Collections.singletonList("去年同月论坛")));
    }

    /** 没有横幅图的分类：不显示横幅，列表照样只列这一类(1997 年本月的会议，服务器的数据各测试共用，分类图随后还原) */
    @Test
    public void calendarCategoryWithoutBannerImageStillFilters() throws Exception {
        // Calendar months start at 0, so one is added and a single digit gets a leading 0. For
        // example, March gives "1997-03".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        String ym = "1997-" + (month < 10 ? "0" : "") + month;
        JsonObject expoCategory;
        String img;
        synchronized (server) {
            server.store().insert("meetings", meetingRow(494, "九七年论坛", ym + "-15"));
            JsonObject expo = meetingRow(495, "九七年展会", ym + "-20");
            expo.addProperty("category_id", 35);
            server.store().insert("meetings", expo);
            expoCategory = server.store().find("meeting_categories", "id", "35");
            img = expoCategory.get("img_url").getAsString();
            // img_url is blanked in the shared row and put back in the finally block, so the
            // change stays even if a wait inside the try block fails.
            expoCategory.addProperty("img_url", "");
        }
        try {
            final android.support.v4.app.Fragment f = calendarInYear(1997);
            // Both 1997 meetings of this month are listed before the category is tapped.
            until(() -> titles(field(f, "homeMeetingAdapter")).size() == 2);
            root(f.getActivity());
            click(f.getView(), "展会");
            until(() -> titles(field(f, "homeMeetingAdapter")).equals(java.util.Collections.singletonList("九七年展会")));
        } finally {
            synchronized (server) {
                expoCategory.addProperty("img_url", img);
            }
        }
    }

    @Test
    public void secondPageIsAppendedInYearAndCalendarLists() throws Exception {
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        String ym = "1996-" + (month < 10 ? "0" : "") + month;
        synchronized (server) {
            // Inserts 41 meetings, with ids 5001 to 5041, in this month of 1996.
            for (int i = 1; i <= 41; i++) {
                server.store().insert("meetings", meetingRow(5000 + i, "九六年会议" + i, ym + "-" + (i < 10 ? "0" : "") + (i % 28 + 1)));
            }
        }
        // 全年排期：每页 40 条，加载更多接上第 41 条
        MeetingYearActivity y = open(MeetingYearActivity.class, "KEY_YEAR", "1996", "category", 0);
        final BaseDelegateAdapter<InvestmentMeeting> grid = field(y, "homeMeetingAdapter");
        // The first page stops at 40 rows, and the load-more below must add only the 41st.
        until(() -> grid.getItemCount() == 40);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) y.findViewById(com.online.material.R.id.smartRefreshLayout)).autoLoadmore();
        until(() -> grid.getItemCount() == 41);

        // 会议日历：换到 1996 年，本月 40 条，加载更多后 41 条(不丢前一页)
        final android.support.v4.app.Fragment f = calendarInYear(1996);
        // The calendar fragment also stops at 40 rows for this month of 1996, and load-more must
        // bring the total to 41, keeping the first page.
        until(() -> titles(field(f, "homeMeetingAdapter")).size() == 40);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) f.getView().findViewById(com.online.material.R.id.smartRefresh)).autoLoadmore();
        until(() -> titles(field(f, "homeMeetingAdapter")).size() == 41);
    }

    /** 会议日历的列表页签，分类到齐后换到这一年 */
    static android.support.v4.app.Fragment calendarInYear(int year) throws Exception {
        // YearEvent goes on RxBus only after categoryList is set and settle has returned. Callers
        // then wait on the fragment's list for that year's rows.
        CalendarMeetingActivity a = open(CalendarMeetingActivity.class);
        android.support.v4.view.ViewPager pager = a.findViewById(com.online.material.R.id.viewPager);
        final android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        until(() -> field(f, "categoryList") != null);
        JobsSupport.settle();
        com.solbevel.newmaterial.utils.RxBus.getDefault().post(new com.solbevel.newmaterial.bean.YearEvent(year));
        return f;
    }

    // ---- InvestmentMeetingDetailActivity ----

    @Test
    public void meetingDetailFavouriteIsStoredAndBackOffersShareDiscount() throws Exception {
        ScreensOpenTest.login(app);
        final InvestmentMeetingDetailActivity a = open(InvestmentMeetingDetailActivity.class, "id", "404");
        // hongbaoInfoBean being set shows the detail answer that carries the share discount has
        // arrived.
        until(() -> field(a, "hongbaoInfoBean") != null);
        JobsSupport.settle();
        TextView fav = a.findViewById(com.online.material.R.id.nav_right_button_left);
        fav.performClick();
        // The favourite text turning #E63232 shows the server accepted the favourite.
        until(() -> fav.getCurrentTextColor() == android.graphics.Color.parseColor("#E63232"));
        synchronized (server) {
            JsonObject key = new JsonObject();
            key.addProperty("user_id", "1");
            key.addProperty("article_id", "404");
            // Exactly one shouchang row exists for user 1 and article 404.
            assertEquals(1, server.store().match("shouchang", key).size());
        }
        // 返回：会议有分享立减(通讯录 group 3，¥10)，先弹出分享框
        assertTrue(a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(text(d.getWindow().getDecorView(), "分享通讯录立减"));
        assertNotNull(text(d.getWindow().getDecorView(), "¥10.0"));
        // Back is handled by showing the dialog, so the activity is not finishing.
        assertFalse(a.isFinishing());
    }

    /** 会议页(/app/activity/activity_detail.aspx?id=)由该会议生成，购票(52)、报名(42)链接经页面的桥打开购票、报名 */
    @Test
    public void meetingPageIsBuiltFromTheMeetingAndItsLinksOpenTicketsAndSignUp() throws Exception {
        ScreensOpenTest.login(app);
        // 页面在 initData 里载入，其后还会载入 javascript: 回调：在 create 之后取地址
        org.robolectric.android.controller.ActivityController<InvestmentMeetingDetailActivity> c = Robolectric.buildActivity(
                InvestmentMeetingDetailActivity.class, new Intent(app, InvestmentMeetingDetailActivity.class).putExtra("id", "404")).create();
        final InvestmentMeetingDetailActivity a = c.get();
        android.webkit.WebView web = field(a, "webView");
        String html = WebPagesJobsTest.served(shadowOf(web).getLastLoadedUrl());
        // The rest of the lifecycle runs only after the first loaded URL has been read.
        c.start().postCreate(null).resume().visible();
        assertTrue(html, html.contains("<h1>国际CMF设计展</h1>") && html.contains("广州琶洲"));
        List<String> links = WebPagesJobsTest.links(html);
        // Exactly three links: the first opens ticket ordering, the second sign-up, and the third
        // sharing.
        assertEquals(3, links.size());
        Object bridge = shadowOf(web).getJavascriptInterface("MyBrowserAPI");
        // The JavaScript bridge method is called by reflection, as the page's script would call
        // it, with an empty second argument.
        java.lang.reflect.Method click = bridge.getClass().getMethod("handleClick", String.class, String.class);
        click.setAccessible(true);
        click.invoke(bridge, links.get(0), "");
        // Idling runs the work the bridge posted to the main looper, so next sees the page it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = next(a);
        assertEquals(TicketOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("404", i.getStringExtra("keyId"));
        click.invoke(bridge, links.get(1), "");
        shadowOf(Looper.getMainLooper()).idle();
        i = next(a);
        assertEquals(MeetingSignUpActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("404", i.getStringExtra("keyId"));
        // 95：分享的是这场会议(SHARE_URL 在会议表里找到 404)
        click.invoke(bridge, links.get(2), "");
        // The share URL is matched by its ending, so the test does not depend on the server's host
        // and port.
        until(() -> cn.sharesdk.onekeyshare.OnekeyShare.getLastShown() != null
                && String.valueOf(cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("url")).endsWith("/app/activity/activity_detail.aspx?id=404"));
        assertEquals("国际CMF设计展", cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("title"));
    }

    /** 全年排期与会议日历的分享：share_lists 有这些频道 */
    @Test
    public void meetingYearAndCalendarShareTheirLists() throws Exception {
        ScreensOpenTest.login(app);
        // Category 15 must appear in the shared year URL as category=15.
        MeetingYearActivity a = open(MeetingYearActivity.class, "KEY_YEAR", "2023", "category", 15);
        a.findViewById(com.online.material.R.id.nav_right_button).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // shareReported clicks WeChat and waits for the share-status answer before the parameters
        // are checked.
        JobsSupport.shareReported(d.findViewById(com.online.material.R.id.share_wechat));
        until(() -> cn.sharesdk.onekeyshare.OnekeyShare.getLastShown() != null
                && String.valueOf(cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("url")).endsWith("/app/activity/year.aspx?category=15"));
        assertEquals("全年会议排期", cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("title"));
    }

    // ---- TicketOrderActivity ----

    @Test
    public void ticketOrderSignUpStoresSignUpAndUnpaidOrder() throws Exception {
        ScreensOpenTest.login(app);
        // The meeting id is looked up by title and is then used both as the keyId extra and as the
        // activity_id of the store rows.
        final String id = JobsSupport.row("meetings", "title", "2023新材料产业发展高峰论坛").get("id").getAsString();
        final TicketOrderActivity a = open(TicketOrderActivity.class, "keyId", id);
        final TextView total = a.findViewById(com.online.material.R.id.tv_total);
        // The order page starts at ¥200.00 before any ticket type is tapped.
        until(() -> "¥200.00".equals(total.getText().toString()));
        // The group ticket starts at its three-person minimum, ¥450.00. tv_add raises it to four,
        // ¥600.00, and both totals fit ¥150 per person.
        click(a, "团体票(3人起)");
        assertEquals("¥450.00", total.getText().toString());
        // The label's grandparent is the ticket row that holds this ticket's tv_add.
        View row = (View) text(root(a), "团体票(3人起)").getParent().getParent();
        row.findViewById(com.online.material.R.id.tv_add).performClick();
        assertEquals("¥600.00", total.getText().toString());
        a.findViewById(com.online.material.R.id.tv_buyTicket).performClick();
        // 报名表：用户资料预填，填上职位提交；服务器记下报名与 600 元的未支付订单，付款经 PayUtils 答未支付
        MeetingSignUpActivity s = Robolectric.buildActivity(MeetingSignUpActivity.class, next(a)).setup().get();
        assertEquals("张材料", ((TextView) s.findViewById(com.online.material.R.id.name_et)).getText().toString());
        ((TextView) s.findViewById(com.online.material.R.id.job_et)).setText("采购经理");
        // Recording starts just before the submit, so only the sign-up's own requests are in the
        // list.
        java.util.List<String> sent = JobsSupport.loopjRequestLines();
        s.findViewById(com.online.material.R.id.sign_up_btn).performClick();
        until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        JobsSupport.assertNoTokenInAddress(sent);
        // The payment dialog shows the same ¥600.00 total.
        android.app.Dialog pay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("¥600.00", ((TextView) pay.findViewById(com.online.material.R.id.tv_pay_info)).getText().toString());
        pay.findViewById(com.online.material.R.id.pay_weixin).performClick();
        until(() -> "支付服务暂不可用，未完成支付".equals(ShadowToast.getTextOfLatestToast()));
        // The sign-up page finishes after payment is not completed.
        assertTrue(s.isFinishing());
        synchronized (server) {
            JsonObject key = new JsonObject();
            key.addProperty("user_id", 1);
            key.addProperty("activity_id", id);
            JsonObject signup = server.store().match("meeting_signups", key).get(0);
            assertEquals("采购经理", signup.get("job").getAsString());
            // quantity "4" matches the one added to the three-person minimum.
            assertEquals("4", signup.get("quantity").getAsString());
            key = new JsonObject();
            key.addProperty("user_id", 1);
            key.addProperty("target_id", id);
            JsonObject order = server.store().match("orders", key).get(0);
            assertEquals("600.00", order.get("totalAmount").getAsString());
            // The order is stored at 600.00 with pay_status 0.
            assertEquals(0, order.get("pay_status").getAsInt());
        }
        // 再进购票页：已报名，选票后去报名详情而不是再报名
        final TicketOrderActivity again = open(TicketOrderActivity.class, "keyId", id);
        // The page is opened again and, once the total shows ¥200.00, buying leads to the sign-up
        // detail page because this user has already signed up.
        until(() -> "¥200.00".equals(((TextView) again.findViewById(com.online.material.R.id.tv_total)).getText().toString()));
        again.findViewById(com.online.material.R.id.tv_buyTicket).performClick();
        assertEquals(TicketOrderDetailActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void ticketOrderRedeemCodeChecks() throws Exception {
        // No login is needed to check a code.
        final TicketOrderActivity a = open(TicketOrderActivity.class, "keyId", "401");
        final TextView total = a.findViewById(com.online.material.R.id.tv_total);
        until(() -> total.getText().length() > 0);
        android.widget.EditText code = a.findViewById(com.online.material.R.id.duihuanmaEt);
        final TextView btn = a.findViewById(com.online.material.R.id.duihuanmaBtn);
        // Three codes in turn: an unknown one gives 不通过, a used one gives 已兑换, and a valid one
        // padded with spaces gives 已验证 and makes the total ¥0.00.
        code.setText("NOPE99");
        btn.performClick();
        until(() -> "不通过".equals(btn.getText().toString()));
        code.setText("USED01");
        btn.performClick();
        until(() -> "已兑换".equals(btn.getText().toString()));
        code.setText(" CMF2023 ");
        btn.performClick();
        until(() -> "已验证".equals(btn.getText().toString()));
        assertEquals("¥0.00", total.getText().toString());
        assertEquals("兑换码有效", ((TextView) a.findViewById(com.online.material.R.id.duihuanmaStatuTv)).getText().toString());
    }

    @Test
    public void ticketOrderBranches() throws Exception {
        // 没有可买的票：提示选择票种
        final TicketOrderActivity a = open(TicketOrderActivity.class, "keyId", "404");
        // Meeting 404 shows 暂不可购买, so buying without choosing a ticket type only shows a toast.
        until(() -> text(root(a), "暂不可购买") != null);
        a.findViewById(com.online.material.R.id.tv_buyTicket).performClick();
        assertEquals("请选择票种！", ShadowToast.getTextOfLatestToast());
        // The redeem-code block is hidden for this meeting.
        assertEquals(View.GONE, a.findViewById(com.online.material.R.id.duihuanmaControlLl).getVisibility());
        // 兑换票直接到订单详情
        final TicketOrderActivity b = open(TicketOrderActivity.class, "keyId", "401");
        // Meeting 401 offers a 兑换票. Choosing it and buying goes straight to the order detail with
        // keyType 1.
        until(() -> text(root(b), "兑换票") != null);
        // 票种下列出购票页广告位的广告
        java.util.List<com.solbevel.newmaterial.bean.HomeBanner> ads = ((com.solbevel.newmaterial.adapter.BannerListAdapter) field(b, "mBannerAdapter")).getDatas();
        // Exactly one ad from the ticket page's ad slot is listed.
        assertEquals(1, ads.size());
        assertEquals("早鸟票限时优惠", ads.get(0).getTitle());
        click(b, "兑换票");
        b.findViewById(com.online.material.R.id.tv_buyTicket).performClick();
        Intent i = next(b);
        assertEquals(TicketOrderDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("keyType", 0));
    }

    // ---- GongyinglianHuodongActivity / PeixunHuodongActivity ----

    /** 分区标题所在行的“更多” */
    static void clickMore(Activity a, String section) {
        // Climbs from the heading's parent until a subtree holds a moreLl, then clicks the first
        // moreLl found in that subtree, which is the one belonging to this section.
        View row = (View) text(root(a), section).getParent();
        while (row.findViewById(com.online.material.R.id.moreLl) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(com.online.material.R.id.moreLl).performClick();
    }

    static android.widget.EditText searchBox(Activity a) {
        // searchEt is a container, and the EditText inside it is the first one found depth-first.
        ViewGroup box = a.findViewById(com.online.material.R.id.searchEt);
        return findEdit(box);
    }

    static android.widget.EditText findEdit(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void supplyChainHomeSectionsOpenListsAndDetail() throws Exception {
        final GongyinglianHuodongActivity a = open(GongyinglianHuodongActivity.class);
        until(() -> text(root(a), "供应链金融") != null);
        clickMore(a, "供应商对接");
        Intent i = next(a);
        assertEquals(MeetingGongyinglianHuodongActivity.class.getName(), i.getComponent().getClassName());
        // 供应商对接's 更多 opens the list with category 1.
        assertEquals(1, i.getIntExtra("category", 0));
        click(a, "新材料供应链金融专场");
        assertEquals("406", next(a).getStringExtra("id"));
        searchBox(a).performClick();
        i = next(a);
        assertEquals(MeetingGongyinglianHuodongActivity.class.getName(), i.getComponent().getClassName());
        // The search box opens the same list with no category extra at all.
        assertFalse(i.hasExtra("category"));
        // 模块(广告位 166)按类型跳转；分区之后是“供应链动态”资讯(type 136)
        until(() -> text(a.getWindow().getDecorView(), "找供应商") != null);
        click(a, "找供应商");
        // The 找供应商 module also opens the list with category 1.
        assertEquals(1, next(a).getIntExtra("category", 0));
        until(() -> text(root(a), "复合材料供应链对接会参会企业名单公布") != null);
        clickMore(a, "供应链动态");
        i = next(a);
        assertEquals(NewsListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("供应链动态", i.getStringExtra("title"));
        // The 供应链动态 news list opens with type 136 and the section name as its title.
        assertEquals(136, i.getIntExtra("type", 0));
    }

    @Test
    public void trainingHomeSectionsOpenLists() throws Exception {
        final PeixunHuodongActivity a = open(PeixunHuodongActivity.class);
        until(() -> text(root(a), "检测认证") != null);
        assertNotNull(text(root(a), "材料工程师技术培训班"));
        clickMore(a, "检测认证");
        Intent i = next(a);
        assertEquals(MeetingPeixunHuodongActivity.class.getName(), i.getComponent().getClassName());
        // 检测认证's 更多 opens the training list with category 2. The 培训动态 news uses type 135.
        assertEquals(2, i.getIntExtra("category", 0));
        until(() -> text(root(a), "新材料企业研发管理高级研修班招生") != null);
        clickMore(a, "培训动态");
        assertEquals(135, next(a).getIntExtra("type", 0));
    }

    /** 点开筛选菜单 menu，选 item */
    static void choose(Activity a, String menu, String item) throws Exception {
        // Clicks the tab showing menu plus " ▾", takes the latest popup, and picks in its first
        // ListView the SortItem whose getItem, or getTitle when getItem is null, equals item. It
        // fails if there is no match.
        click(a, menu + " ▾");
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) ((ViewGroup) pop.getContentView()).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SortItem it = (SortItem) list.getAdapter().getItem(i);
            if (item.equals(it.getItem() != null ? it.getItem() : it.getTitle())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no item " + item);
    }

    @Test
    public void supplyChainListFiltersAndSearches() throws Exception {
        final MeetingGongyinglianHuodongActivity a = open(MeetingGongyinglianHuodongActivity.class, "category", 1);
        final BaseDelegateAdapter<InvestmentMeeting> list = field(a, "mAdapter");
        // The list must show only the category 1 meeting, and the tab must show 供应商对接, before the
        // filter is changed.
        until(() -> titles(list).equals(java.util.Collections.singletonList("碳纤维供应商对接会")) && text(root(a), "供应商对接 ▾") != null);
        choose(a, "供应商对接", "全部");
        until(() -> list.getItemCount() == 2);
        // The 行业 tab is used only after popMenuView's private datas map holds an entry for 行业.
        until(() -> field(field(a, "popMenuView"), "datas") != null && ((java.util.Map<?, ?>) field(field(a, "popMenuView"), "datas")).containsKey("行业"));
        choose(a, "行业", "金属材料");
        until(() -> titles(list).equals(java.util.Collections.singletonList("新材料供应链金融专场")));
        // After a pick the tab shows the chosen label, so the industry filter is cleared through
        // 金属材料, not 行业.
        choose(a, "金属材料", "全部");
        until(() -> list.getItemCount() == 2);
        android.widget.EditText kw = searchBox(a);
        kw.setText("碳纤维");
        // The search starts on an ENTER key-up sent to the box, not on each change of text.
        kw.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        until(() -> list.getItemCount() == 1);
        click(a, "碳纤维供应商对接会");
        assertEquals("405", next(a).getStringExtra("id"));
        // 关键词一直带着：再选“往期”没有结果
        choose(a, "时间", "往期");
        until(() -> list.getItemCount() == 0);
    }

    @Test
    public void trainingListFiltersByCategory() throws Exception {
        final MeetingPeixunHuodongActivity a = open(MeetingPeixunHuodongActivity.class, "category", 2);
        final BaseDelegateAdapter<InvestmentMeeting> list = field(a, "mAdapter");
        until(() -> titles(list).equals(java.util.Collections.singletonList("高分子材料检测认证培训")));
        until(() -> text(root(a), "检测认证 ▾") != null);
        // The category tab shows 检测认证, and 技术培训 replaces that category.
        choose(a, "检测认证", "技术培训");
        until(() -> titles(list).equals(java.util.Collections.singletonList("材料工程师技术培训班")));
    }

    // ---- LiveSettingActivity → MediaPreviewActivity ----

    @Test
    public void liveSettingHandsPushUrlAndResolutionToPreview() throws Exception {
        ScreensOpenTest.login(app);
        // All four permissions are granted up front, so starting the live stream does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE);
        final LiveSettingActivity a = open(LiveSettingActivity.class, "keyId", "403", "data", "/upload/meeting/3.png");
        final View start = a.findViewById(com.online.material.R.id.StartAVBtn);
        // StartAVBtn becomes enabled only after the server answers for meeting 403, the current
        // user's own live meeting.
        until(start::isEnabled);
        a.findViewById(com.online.material.R.id.radioHD).performClick();
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = next(a);
        assertEquals(MediaPreviewActivity.class.getName(), i.getComponent().getClassName());
        // The push URL, the HD choice and filter false are all passed to the preview page as
        // extras.
        assertEquals("rtmp://live.company.example/live/meeting403", i.getStringExtra("mediaPath"));
        assertEquals("HD", i.getStringExtra("videoResolution"));
        assertFalse(i.getBooleanExtra("filter", true));
        // 预览页停止时广播，设置页的按钮恢复“开始直播”
        MediaPreviewActivity p = Robolectric.buildActivity(MediaPreviewActivity.class, i).setup().get();
        // Stopping the preview finishes it, and the setting page's button goes back to 开始直播 and is
        // enabled again.
        p.findViewById(com.online.material.R.id.stopTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.isFinishing());
        assertEquals("开始直播", ((TextView) start).getText().toString());
        assertTrue(start.isEnabled());
    }

    @Test
    public void liveSettingWithoutPushUrlKeepsStartDisabled() throws Exception {
        ScreensOpenTest.login(app);
        LiveSettingActivity a = open(LiveSettingActivity.class, "keyId", "402", "data", "");
        // settle makes sure the answer for meeting 402 has arrived before checking that the button
        // is still disabled.
        JobsSupport.settle();
        assertFalse(a.findViewById(com.online.material.R.id.StartAVBtn).isEnabled()); // 会议 402 属于用户 2
    }

    // ---- RegisterTodayActivity ----

    @Test
    public void registerTodayListsThisWeeksUsersAndOpensScreens() throws Exception {
        synchronized (server) {
            JsonObject u = new JsonObject();
            u.addProperty("mobile", "13900001111");
            u.addProperty("nick_name", "新注册的周工");
            // A user is inserted with only a mobile number and a nick name, and it must come first
            // in this week's list.
            server.store().insert("users", u);
        }
        final RegisterTodayActivity a = open(RegisterTodayActivity.class, "keyType", 0, "keyPosition", 1, "keyCount", 5);
        // keyCount 5 is shown as 今日已注册5人. keyPosition 1 opens the week tab.
        assertEquals("今日已注册5人", ((TextView) a.findViewById(com.online.material.R.id.totalCountTv)).getText().toString());
        android.support.v4.view.ViewPager pager = a.findViewById(com.online.material.R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        final android.support.v4.app.Fragment week = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        until(() -> ((BaseDelegateAdapter<?>) field(week, "mAdapter")).getItemCount() > 0);
        BaseDelegateAdapter<com.solbevel.newmaterial.bean.GroupMemberBean> users = field(week, "mAdapter");
        assertEquals("新注册的周工", users.getDatas().get(0).getName());
        // 开通会员弹框每次打开都出现；未登录点开通先去登录
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(com.online.material.R.id.imgKaitongVip).performClick();
        // With no login, tapping imgKaitongVip goes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(com.online.material.R.id.searchEt).performClick();
        assertEquals(SearchPepolActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(com.online.material.R.id.showMobileTv).performClick();
        assertEquals(ContactAddMobileActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** 今日注册页顶部的广告位 62：服务器的广告显示在 banner 里 */
    @Test
    public void registerTodayShowsItsAdBanner() throws Exception {
        final RegisterTodayActivity a = open(RegisterTodayActivity.class, "keyType", 0, "keyCount", 5);
        final View banner = a.findViewById(com.online.material.R.id.banner);
        // The banner's private pages list is filled only once the answer for ad slot 62 arrives.
        until(() -> !((List<?>) field(banner, "pages")).isEmpty());
        List<com.solbevel.newmaterial.bean.HomeBanner> pages = field(banner, "pages");
        assertEquals("聚焦新材料产业发展大会", pages.get(0).getTitle());
    }

    // ---- 好材料报名 (AppUtils 广告位 69) ----

    @Test
    public void hcaiSignUpChecksFieldsThenStoresTheApplication() throws Exception {
        ScreensOpenTest.login(app);
        com.solbevel.newmaterial.bean.HomeBanner banner = new com.solbevel.newmaterial.bean.HomeBanner();
        banner.setType(69); // 广告位：好材料报名(分类 7)
        banner.setArticle_id(7);
        // An empty image URL is set on the banner before the jump.
        banner.setImg_url("");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.solbevel.newmaterial.utils.AppUtils.doPageJump(host, banner);
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(HcaiSignUpActivity.class.getName(), i.getComponent().getClassName());
        HcaiSignUpActivity a = Robolectric.buildActivity(HcaiSignUpActivity.class, i).setup().get();
        android.widget.EditText name = a.findViewById(com.online.material.R.id.name_et);
        android.widget.EditText email = a.findViewById(com.online.material.R.id.email_et);
        assertEquals("张材料", name.getText().toString()); // 用户资料预填
        // A name of two spaces counts as missing.
        name.setText("  ");
        View commit = a.findViewById(com.online.material.R.id.sign_up_btn);
        commit.performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张材料");
        email.setText("");
        commit.performClick();
        assertEquals("请填写您的邮箱", ShadowToast.getTextOfLatestToast());
        email.setText("zhang@materials.example");
        ((TextView) a.findViewById(com.online.material.R.id.remarks_et)).setText("想加入好材料");
        // Recording starts just before the valid submit.
        java.util.List<String> sent = JobsSupport.loopjRequestLines();
        commit.performClick();
        until(() -> "提交成功，我们会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
        JobsSupport.assertNoTokenInAddress(sent);
        synchronized (server) {
            JsonObject row = server.store().rows("hcai_signups").get(0);
            assertEquals("7", row.get("category_id").getAsString());
            assertEquals("想加入好材料", row.get("content").getAsString());
            // The stored row holds the category from the banner's article id, the remark as
            // content, and user 1.
            assertEquals("1", row.get("user_id").getAsString());
        }
        commit.performClick(); // 再次提交：服务器拒绝，提示它的 msg
        until(() -> "您已提交过申请".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- 没有调用方的页面(直接按它们读的 extras 打开) ----

    @Test
    public void selectSessionsReturnsCheckedTitles() throws Exception {
        // keyBean lists the sessions separated by |, and KEY_PARAMS is the session already chosen.
        SelectMeetingChangciActivity a = open(SelectMeetingChangciActivity.class, "keyBean", "上午场|下午场|晚宴", "KEY_PARAMS", "上午场");
        click(a, "晚宴");
        a.findViewById(com.online.material.R.id.nav_right_text).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result joins the chosen sessions with | in their list order, so adding 晚宴 to 上午场
        // gives "上午场|晚宴".
        assertEquals("上午场|晚宴", shadowOf(a).getResultIntent().getStringExtra("keyContent"));
    }

    // ---- YunzanhuiCmfFragment(CommonFragmentActivity 承载) ----

    @Test
    public void cmfExhibitionOpensOnTheGivenYearTab() throws Exception {
        // The fragment class goes in as a Serializable extra. KEY_POSITION_SECOND 1 selects the
        // second tab, whose title is 2022CMF展会.
        Activity a = open(CommonFragmentActivity.class, "KEY_CLASS", com.solbevel.newmaterial.fragment.YunzanhuiCmfFragment.class, "KEY_POSITION_SECOND", 1);
        android.support.v4.view.ViewPager pager = a.findViewById(com.online.material.R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2022CMF展会", pager.getAdapter().getPageTitle(1).toString());
        // backCurrentIv finishes the host activity.
        a.findViewById(com.online.material.R.id.backCurrentIv).performClick();
        assertTrue(a.isFinishing());
    }
}
