package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.widget.ListView;

import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;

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

        Intent mine = tap(a, "我创建的媒体号");
        assertEquals(CommonMineActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("我的媒体号", mine.getStringExtra("title"));
        assertEquals(MyDingyueActivity.class.getName(), tap(a, "已订阅").getComponent().getClassName());

        CommonListItemActivity supply = open(CommonListItemActivity.class, new Intent().putExtra("title", "供应链服务"));
        Intent demand = tap(supply, "发布的需求");
        assertEquals(SquareMyFabuDemandActivity.class.getName(), demand.getComponent().getClassName());
        assertEquals(1, demand.getIntExtra("keyId", 0));
        assertEquals("供应链服务介绍", tap(supply, "服务介绍").getStringExtra("title"));
    }

    // ---- NewsFragment2 (MainActivity 的资讯标签) ----

    @Test
    public void newsTab_addChannelFromDialogReachesServerAndShowsTab() throws Exception {
        ApiServer server = ApiServer.start(80);
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        app.initAll();
        ScreensOpenTest.login(app);
        MainActivity main = open(MainActivity.class, new Intent().putExtra("keyId", 1));
        final android.support.design.widget.TabLayout tabs = main.findViewById(R.id.tabLayout);
        NewsJobsTest.waitFor(() -> tabs.getTabCount() > 0);
        int before = tabs.getTabCount();

        main.findViewById(R.id.llCategory).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView channels = dialog.findViewById(R.id.recyclerViewChannel);
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 2000);
        android.view.View cell = null;
        for (int i = 0; i < channels.getChildCount(); i++) {
            android.widget.TextView t = channels.getChildAt(i).findViewById(R.id.tv_title);
            if ("+ 小视频".equals(t.getText().toString())) {
                cell = channels.getChildAt(i);
            }
        }
        assertNotNull(cell);
        cell.findViewById(R.id.rlClose).performClick();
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
        NewsJobsTest.waitFor(() -> tabs.getTabCount() == before + 1);
        assertEquals("小视频", tabs.getTabAt(before).getText().toString());
        synchronized (server) {
            server.store().rows("news_tab_ding").clear();
        }
    }
}
