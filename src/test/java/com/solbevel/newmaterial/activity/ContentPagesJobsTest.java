/*
 * Robolectric tests that drive the "我的" menu screens and the news tabs of MainActivity against the
 * stub ApiServer, and check both what the UI shows and which rows the server stored. Each test
 * logs in or stays a guest, opens an activity and clicks through its views. It then polls with
 * waitFor until the asynchronous request has landed in the server's store or the UI has rebuilt.
 * Reads and clears of the store are done while holding the server's monitor, and rows a test adds
 * to news_tab_ding or dingyue are removed at its end.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.widget.ListView;

import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

import static com.solbevel.newmaterial.activity.NewsJobsTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * “我的”页里的菜单页 CommonListItemActivity：按 title 列出条目，点条目打开对应页面并带上 extras
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesJobsTest {

    /**
     * Runs after every test so requests still in flight from one test finish before the next
     * starts and cannot answer into its screens.
     */
    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    /**
     * Finds the row whose ListItemBean title equals label and clicks it through performItemClick,
     * with position and id both set to its index and a null view. It returns the Intent that click
     * started, as recorded by the Robolectric shadow. When no row matches it throws an
     * AssertionError naming the label, so a missing menu entry fails clearly instead of producing
     * a null.
     */
    private static Intent tap(CommonListItemActivity a, String label) {
        ListView lv = a.findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (label.equals(((com.solbevel.newmaterial.bean.ListItemBean) lv.getAdapter().getItem(i)).getTitle())) {
                lv.performItemClick(null, i, i);
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void myMenu_subscriptionRowsOpenTheirScreens() throws Exception {
        ApiServer.start(80);
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        app.initAll();
        ScreensOpenTest.login(app);
        // ProfileFragment2 → 我的订阅
        CommonListItemActivity a = open(CommonListItemActivity.class, new Intent().putExtra("title", "我的订阅"));
        assertEquals(2, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
        // 回到前台时重新取用户信息
        assertEquals("1", app.getUserInfo().getUser_id());

        // Each tap starts an activity, and the check reads its component class name and the extras
        // that row adds. For example, "我创建的媒体号" opens CommonMineActivity titled "我的媒体号".
        Intent mine = tap(a, "我创建的媒体号");
        assertEquals(CommonMineActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("我的媒体号", mine.getStringExtra("title"));
        assertEquals(MyDingyueActivity.class.getName(), tap(a, "已订阅").getComponent().getClassName());

        CommonListItemActivity supply = open(CommonListItemActivity.class, new Intent().putExtra("title", "供应链服务"));
        Intent demand = tap(supply, "发布的需求");
        assertEquals(SquareMyFabuDemandActivity.class.getName(), demand.getComponent().getClassName());
        // keyId is read with a default of 0, so seeing 1 shows the row actually set the extra.
        assertEquals(1, demand.getIntExtra("keyId", 0));
        assertEquals("供应链服务介绍", tap(supply, "服务介绍").getStringExtra("title"));
    }

    // ---- NewsFragment2 (MainActivity 的资讯标签) ----

    @Test
    public void newsTab_addChannelFromDialogReachesServerAndShowsTab() throws Exception {
        // Keeps the server handle so the lambdas below can query its store.
        ApiServer server = ApiServer.start(80);
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        app.initAll();
        ScreensOpenTest.login(app);
        MainActivity main = open(MainActivity.class, new Intent().putExtra("keyId", 1));
        final android.support.design.widget.TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tabs are built from the server's channel list, so the count is taken only after at least
        // one has arrived; before is the baseline for the +1 check.
        NewsJobsTest.waitFor(() -> tabs.getTabCount() > 0);
        int before = tabs.getTabCount();

        main.findViewById(R.id.llCategory).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView channels = dialog.findViewById(R.id.recyclerViewChannel);
        // Under Robolectric a RecyclerView creates no child views until it is measured and laid
        // out, so it is given a 1080 by 2000 pixel box first; without this getChildCount would be
        // zero and cell would stay null.
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 2000);
        android.view.View cell = null;
        for (int i = 0; i < channels.getChildCount(); i++) {
            android.widget.TextView t = channels.getChildAt(i).findViewById(R.id.tv_title);
            // An unsubscribed channel carries a "+ " prefix; the same channel later appears as a
            // tab named without it.
            if ("+ 小视频".equals(t.getText().toString())) {
                cell = channels.getChildAt(i);
            }
        }
        assertNotNull(cell);
        // The add action sits on rlClose inside the cell, not on the cell itself.
        cell.findViewById(R.id.rlClose).performClick();
        // Passes once the server holds a news_tab_ding row with user 1, tab 9 and status 1,
        // meaning the subscription request was sent with those values.
        NewsJobsTest.waitFor(() -> {
            synchronized (server) {
                com.google.gson.JsonObject k = new com.google.gson.JsonObject();
                k.addProperty("user_id", "1");
                k.addProperty("tab_id", "9");
                k.addProperty("status", "1");
                return !server.store().match("news_tab_ding", k).isEmpty();
            }
        });
        dialog.dismiss();
        // The tab list is rebuilt only after the dialog closes, and the new channel is expected at
        // index before, that is, appended after the existing tabs.
        NewsJobsTest.waitFor(() -> tabs.getTabCount() == before + 1);
        assertEquals("小视频", tabs.getTabAt(before).getText().toString());
        // Clears the whole news_tab_ding table so the next test sees no leftover subscriptions.
        synchronized (server) {
            server.store().rows("news_tab_ding").clear();
        }
    }

    @Test
    public void newsTab_editModeRemovesChannelOnServer() throws Exception {
        JobsSupport.user1();
        MainActivity main = open(MainActivity.class, new Intent().putExtra("keyId", 1));
        final android.support.design.widget.TabLayout tabs = main.findViewById(R.id.tabLayout);
        JobsSupport.waitFor(() -> tabs.getTabCount() > 0);
        int before = tabs.getTabCount();
        // Looks the tab id up in the server's news_tabs data by title, so the match below does not
        // depend on a fixed id.
        String tabId = JobsSupport.row("news_tabs", "title", "产业政策").get("id").getAsString();

        main.findViewById(R.id.llCategory).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView finish = dialog.findViewById(R.id.tvFinish);
        // tvFinish switches the dialog into edit mode and its label swaps from "编辑" to "完成"; the
        // channel tap below is made in that mode.
        assertEquals("编辑", finish.getText().toString());
        finish.performClick();
        assertEquals("完成", finish.getText().toString());
        JobsSupport.tap(JobsSupport.item(dialog.findViewById(R.id.recyclerViewFocus), "产业政策"));
        ApiServer server = JobsSupport.server();
        try {
            // A row for this tab with status "0" records the removal.
            JobsSupport.waitFor(() -> {
                synchronized (server) {
                    com.google.gson.JsonObject k = new com.google.gson.JsonObject();
                    k.addProperty("tab_id", tabId);
                    k.addProperty("status", "0");
                    return !server.store().match("news_tab_ding", k).isEmpty();
                }
            });
            // 回应到了，频道才移出"我的频道"；此后关掉对话框才按新的频道重建 tab
            JobsSupport.waitFor(() -> JobsSupport.item(dialog.findViewById(R.id.recyclerViewFocus), "产业政策") == null);
            dialog.dismiss();
            JobsSupport.waitFor(() -> tabs.getTabCount() == before - 1);
        } finally {
            // Cleanup runs in finally so a failed wait still leaves the table empty for later
            // tests.
            synchronized (server) {
                server.store().rows("news_tab_ding").clear();
            }
        }
    }

    @Test
    public void subscribeTab_addSubscriptionReachesServer() throws Exception {
        JobsSupport.user1();
        MainActivity main = open(MainActivity.class, new Intent().putExtra("keyId", 1));
        com.solbevel.newmaterial.fragment.NewsFragment2 news = JobsSupport.fragment(main, com.solbevel.newmaterial.fragment.NewsFragment2.class, 0);
        // Child fragments of NewsFragment2 appear asynchronously, so the test waits until a
        // SubscribeFragment exists and has a view before reaching into it.
        JobsSupport.waitFor(() -> {
            for (android.support.v4.app.Fragment f : news.getChildFragmentManager().getFragments()) {
                if (f instanceof com.solbevel.newmaterial.fragment.SubscribeFragment && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        ListView list = null;
        for (android.support.v4.app.Fragment f : news.getChildFragmentManager().getFragments()) {
            if (f instanceof com.solbevel.newmaterial.fragment.SubscribeFragment) {
                // The pull-to-refresh wrapper holds the real ListView, reached through
                // getRefreshableView.
                list = ((com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView) f.getView().findViewById(R.id.mListView)).getRefreshableView();
            }
        }
        final ListView lv = list;
        JobsSupport.waitFor(() -> subscriptionRow(lv, "Bobo新材料") != null);
        android.view.View row = subscriptionRow(lv, "Bobo新材料");
        assertEquals("加订阅", JobsSupport.text(row, R.id.tv_status));
        String id = JobsSupport.row("dingyuehao", "title", "Bobo新材料").get("id").getAsString();
        ApiServer server = JobsSupport.server();
        try {
            // Taps only the status label, which should add a dingyue row for user 1 and this
            // account's id.
            JobsSupport.tap(row.findViewById(R.id.tv_status));
            JobsSupport.waitFor(() -> {
                synchronized (server) {
                    com.google.gson.JsonObject k = new com.google.gson.JsonObject();
                    k.addProperty("user_id", "1");
                    k.addProperty("dingyuehao_id", id);
                    return !server.store().match("dingyue", k).isEmpty();
                }
            });
            // The row is fetched again because subscriptionRow returns a freshly inflated view,
            // which does not follow later data changes.
            JobsSupport.waitFor(() -> "已订阅".equals(JobsSupport.text(subscriptionRow(lv, "Bobo新材料"), R.id.tv_status)));
            assertNull(JobsSupport.started(main)); // 没有落到整行的点击(打开详情)
        } finally {
            synchronized (server) {
                com.google.gson.JsonObject k = new com.google.gson.JsonObject();
                k.addProperty("user_id", "1");
                k.addProperty("dingyuehao_id", id);
                // Removes only the rows matching this user and account, leaving other
                // subscriptions in place.
                server.store().rows("dingyue").removeAll(server.store().match("dingyue", k));
            }
        }
    }

    @Test
    public void focusTab_loggedOutPullUpOpensNoLoginPage() throws Exception {
        JobsSupport.guest();
        MainActivity main = open(MainActivity.class, new Intent().putExtra("keyId", 1));
        com.solbevel.newmaterial.fragment.NewsFragment2 news = JobsSupport.fragment(main, com.solbevel.newmaterial.fragment.NewsFragment2.class, 0);
        JobsSupport.waitFor(() -> focusPage(news) != null && focusPage(news).getView() != null);
        // Repeats started until it returns null, so launches queued while the page loaded do not
        // count against the assertNull below.
        while (JobsSupport.started(main) != null) {
        }
        // 未登录的“关注”页上拉不再请求要登录的列表，也就不弹登录页
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) focusPage(news).getView().findViewById(R.id.smartRefresh)).autoLoadmore();
        // settle runs before the check so that work begun by autoLoadmore has had its chance to
        // start an activity.
        JobsSupport.settle();
        assertNull(JobsSupport.started(main));
    }

    /**
     * Returns the FocusFragment among NewsFragment2's child fragments, or null while it has not
     * been added yet.
     */
    private static android.support.v4.app.Fragment focusPage(com.solbevel.newmaterial.fragment.NewsFragment2 news) {
        for (android.support.v4.app.Fragment f : news.getChildFragmentManager().getFragments()) {
            if (f instanceof com.solbevel.newmaterial.fragment.FocusFragment) {
                return f;
            }
        }
        return null;
    }

    /** 列表里标题为 title 的一行(由列表的 adapter 新建)，没有则 null */
    private static android.view.View subscriptionRow(ListView lv, String title) {
        // The adapter check in the loop condition makes the method return null before the list has
        // an adapter. Passing a null convertView to getView inflates a new row each time, so the
        // list need not have been laid out.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            android.view.View v = lv.getAdapter().getView(i, null, lv);
            android.widget.TextView t = v.findViewById(R.id.tv_title);
            if (t != null && title.equals(t.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    // ---- NewsFragment(CommonFragmentActivity 承载) ----

    @Test
    public void oldNewsPage_opensAndItsMenuOpensEnterpriseAccounts() throws Exception {
        JobsSupport.user1();
        CommonFragmentActivity a = open(CommonFragmentActivity.class, new Intent()
                .putExtra("KEY_CLASS", com.solbevel.newmaterial.fragment.NewsFragment.class));
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.news_category_viewpager);
        JobsSupport.waitFor(() -> pager.getAdapter().getCount() > 3); // 推荐、精华、十三五 + 服务器的分类
        android.view.View control = a.findViewById(R.id.ll_control);
        // ll_control starts hidden and iv_add reveals it; its rl_qiyehao entry should start
        // DingYueActivity titled "企业号".
        assertEquals(android.view.View.GONE, control.getVisibility());
        a.findViewById(R.id.iv_add).performClick();
        assertEquals(android.view.View.VISIBLE, control.getVisibility());
        control.findViewById(R.id.rl_qiyehao).performClick();
        Intent next = JobsSupport.started(a);
        assertEquals(DingYueActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("企业号", next.getStringExtra("title"));
    }
}
