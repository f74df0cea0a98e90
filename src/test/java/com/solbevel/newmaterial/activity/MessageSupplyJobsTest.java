/*
 * Tests the system message, received intention and supply publishing screens by running real
 * activities under Robolectric against the test server, whose store is both the seed data and what
 * the assertions check. Each test logs in, may insert or change store rows while holding the
 * server's monitor, opens a screen, waits for the asynchronous reply to fill the adapter, then
 * taps a row and checks the started Intent or the stored row. Setup clears cookies and marks
 * message 3 unread again, and teardown drains in-flight requests so a late reply cannot reach the
 * next test. Store changes a test makes for itself are undone in finally blocks.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.solbevel.newmaterial.activity.AccountJobsTest.*;
import static org.junit.Assert.*;

/** 系统消息、收到的意向、发布供应：经真实页面到 stand-in 服务器再回到页面 */
@RunWith(RobolectricTestRunner.class)
public class MessageSupplyJobsTest {

    @After
    public void drainInFlight() throws Exception {
        // Waits for requests still running, so a reply from this test cannot arrive while the next
        // one runs.
        InFlight.drain();
    }

    @Before
    public void start() {
        server();
        NewMaterialApplication.getInstance().initAll();
        // No session carries over from an earlier test; each test logs in itself.
        NoHttp.getCookieManager().getCookieStore().removeAll();
        // Store changes are made under the server's monitor, the same lock every other store
        // access here takes.
        synchronized (server()) { // 列过用户 1 的消息(别的测试)就算读过了：这里的测试从它未读开始
            server().store().find("messages", "id", "3").addProperty("is_read", "0");
        }
    }

    /**
     * Casts to TextView, so the id must name a TextView in v or the call throws.
     */
    private static String label(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    // ---- MessageSystemActivity (我的 → 消息中心) ----

    /** 自己的消息，新的在前，未读有红点；点"查看"：红点消失、未读数减一、按 jumpDic 打开资讯 */
    @Test
    public void systemMessages_listAndOpenUnread() throws Exception {
        login();
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        // The server works this count out when it reads the user, so it is 1 only because start()
        // reset message 3 to unread.
        assertEquals(1, app.getUserInfo().getNew_message()); // 服务器读用户时数出的未读
        MessageSystemActivity a = open(MessageSystemActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The adapter is filled from an asynchronous reply, so the rows are read only after both
        // have arrived.
        until(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("会员到期提醒", label(first, R.id.item_message_title_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_message_unread_point).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_message_unread_point).getVisibility());
        // One click has to do two things: mark the message read and start the news screen.
        first.findViewById(R.id.detailTv).performClick();
        Intent i = next(a);
        assertEquals(NewsDetail2Activity.class.getName(), i.getComponent().getClassName());
        // 1101 is the article id that the message's jumpDic points to.
        assertEquals(1101, i.getIntExtra("id", 0));
        // The count kept in the app's user info drops from 1 to 0 without the user being read
        // again.
        assertEquals(0, app.getUserInfo().getNew_message());
        // The row is looked up again because rebinding can replace the view captured before the
        // click.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_message_unread_point).getVisibility());
    }

    /** 旧版消息中心(MessageCenterActivity)：同一接口的消息列在 ListView 里，点一行按 jumpDic 打开资讯 */
    @Test
    public void messageCenter_listAndOpenByRow() throws Exception {
        login();
        MessageCenterActivity a = open(MessageCenterActivity.class);
        // The pull-to-refresh view wraps a plain ListView, and rows and clicks go through that
        // inner list.
        android.widget.ListView list = ((com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView) a.findViewById(R.id.listview)).getRefreshableView();
        // The list wraps its adapter in a HeaderViewListAdapter because of its header and footer;
        // unwrapping gives a count of data rows only.
        com.solbevel.newmaterial.adapter.MessageCenterAdapter adapter = (com.solbevel.newmaterial.adapter.MessageCenterAdapter)
                ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        until(() -> adapter.getCount() == 2);
        // A null convertView builds a new row, used here only to read its title.
        View first = adapter.getView(0, null, list);
        assertEquals("会员到期提醒", label(first, R.id.item_message_title_tv));
        // Positions passed to performItemClick include the header rows, so data row 0 is at
        // getHeaderViewsCount().
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        Intent i = next(a);
        assertEquals(NewsDetail2Activity.class.getName(), i.getComponent().getClassName());
        assertEquals(1101, i.getIntExtra("id", 0));
    }

    /** 我的 → 消息(MessageCenterActivity)：两条新消息列出来看过，回到我的，服务器数的未读是 0，角标消失 */
    @Test
    public void mine_messagesReadInTheCenterAreNoLongerCounted() throws Exception {
        // A new user has no messages, so the two inserted here are its only ones and both start
        // unread.
        seedUser("13962000102", "新读者");
        synchronized (server()) {
            for (String title : new String[]{"欢迎加入", "完善资料"}) {
                JsonObject m = new JsonObject();
                m.addProperty("_to_user_id", user("13962000102").get("id").getAsString());
                m.addProperty("title", title);
                server().store().insert("messages", m);
            }
        }
        loginAs("13962000102", "新读者");
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabMineTv).performClick();
        // Runs the tab switch now so that ProfileFragment2 is attached before the search below.
        main.getSupportFragmentManager().executePendingTransactions();
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.solbevel.newmaterial.fragment.ProfileFragment2).findFirst().get().getView();
        android.widget.TextView count = mine.findViewById(R.id.messageCountTv);
        // The badge has to be visible as well as showing 2, the server's unread count.
        until(() -> "2".contentEquals(count.getText()) && count.isShown());
        mine.findViewById(R.id.rl_message).performClick();
        // The click starts the center for a result; its Intent is kept so a result can be
        // delivered later.
        org.robolectric.shadows.ShadowActivity.IntentForResult read = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult();
        // Robolectric only records started activities, so the center is built separately.
        MessageCenterActivity a = open(MessageCenterActivity.class);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) ((PullToRefreshAutoLoadListView) a.findViewById(R.id.listview))
                .getRefreshableView().getAdapter()).getWrappedAdapter();
        // Once both rows are listed, the server counts them as read.
        until(() -> rows.getCount() == 2);
        // Delivering the cancelled result to MainActivity is what makes the badge reread the
        // count, which is now 0.
        org.robolectric.Shadows.shadowOf(main).receiveResult(read.intent, android.app.Activity.RESULT_CANCELED, null);
        until(() -> !count.isShown());
    }

    /** 上拉时登录失效(状态 3)：再登录后上拉取的还是那一页，第 13 条不丢 */
    @Test
    public void messageCenter_refusedPageIsAskedAgain() throws Exception {
        // Thirteen messages is one more than the first page of 12 that the wait below expects.
        seedUser("13962000103", "翻页的读者");
        synchronized (server()) {
            for (int k = 1; k <= 13; k++) {
                JsonObject m = new JsonObject();
                m.addProperty("_to_user_id", user("13962000103").get("id").getAsString());
                m.addProperty("title", "消息" + k);
                server().store().insert("messages", m);
            }
        }
        loginAs("13962000103", "翻页的读者");
        MessageCenterActivity a = open(MessageCenterActivity.class);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) ((PullToRefreshAutoLoadListView) a.findViewById(R.id.listview))
                .getRefreshableView().getAdapter()).getWrappedAdapter();
        until(() -> rows.getCount() == 12);
        // Dropping the session makes the next page request come back with status 3.
        NewMaterialApplication.getInstance().clearCookieData();
        a.loadMore();
        // Status 3 starts the login screen, and nothing is added to the list.
        until(() -> next(a) != null); // 状态 3：去登录
        loginAs("13962000103", "翻页的读者");
        // The retry must ask for page 2 again; if the refused page had been counted as loaded,
        // message 13 would never come and the count would stay at 12.
        a.loadMore();
        until(() -> rows.getCount() == 13);
    }

    /** 没有消息的用户：空列表，且不再上拉加载 */
    @Test
    public void systemMessages_emptyForNewUser() throws Exception {
        loginAs("13962000100", "新用户");
        MessageSystemActivity a = open(MessageSystemActivity.class);
        // 回应到了才关掉上拉加载(不满一页)
        final java.lang.reflect.Field more = a.findViewById(R.id.smartRefresh).getClass().getDeclaredField("enableLoadmore");
        more.setAccessible(true);
        // Load-more is turned off only when the short reply arrives, so the zero count checked
        // next is read after the response and not before it.
        until(() -> !more.getBoolean(a.findViewById(R.id.smartRefresh)));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // ---- YixiangActivity / YixiangFragment / YixiangDetailActivity (我的 → 收到意向) ----

    /** 已入驻企业号：合作 tab 列出收到的合作意向，点开详情显示留言人 */
    @Test
    public void yixiang_listAndDetail() throws Exception {
        // The test relies on changes to this object reaching what the server returns, which is why
        // the flag is removed in finally.
        JsonObject u = user("13800000002");
        synchronized (server()) {
            u.addProperty("has_ruzhu", 1);
        }
        try {
            loginAs("13800000002", "李工");
            YixiangActivity a = open(YixiangActivity.class);
            JobsSupport.layout(a);
            // Index 0 is the cooperation tab.
            com.solbevel.newmaterial.fragment.YixiangFragment f = JobsSupport.fragment(a, com.solbevel.newmaterial.fragment.YixiangFragment.class, 0);
            RecyclerView list = f.getView().findViewById(R.id.recyclerView);
            until(() -> JobsSupport.item(list, "刘经理") != null);
            // An intention from a different sender must not show in this tab.
            assertNull(JobsSupport.item(list, "马工"));
            JobsSupport.tap(JobsSupport.row(list, "刘经理"));
            Intent i = next(a);
            assertEquals(YixiangDetailActivity.class.getName(), i.getComponent().getClassName());
            // The detail screen gets the same serialized bean that the list put in the Intent.
            YixiangDetailActivity d = open(YixiangDetailActivity.class, "keyBean", i.getSerializableExtra("keyBean"));
            assertEquals("公司：东方航材", text(d, R.id.companyTv));
            assertEquals("意向：希望采购TC4钛合金棒材，请联系", text(d, R.id.contentTv));
        } finally {
            synchronized (server()) {
                // Other tests expect this user without the flag.
                u.remove("has_ruzhu");
            }
        }
    }

    // ---- GongyingWriteActivity (AppUtils 1042) → 供需列表 ----

    /** 选应用领域、填标题内容、发布 → 服务器存下，成功页；供需列表的"供应"里新的一条在最前 */
    @Test
    public void gongyingWrite_publishedSupplyComesBackInList() throws Exception {
        loginAs("13962000101", "发布人");
        // The category extra of 3 is what later comes back as exhibit_category.
        GongyingWriteActivity a = open(GongyingWriteActivity.class, "category", 3, "keyId", 7);
        // The click is repeated inside the wait until a dialog is showing, so the test does not
        // depend on when the screen becomes ready to open it.
        until(() -> {
            a.findViewById(R.id.tvSelectGongyingType).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        clickDialogText("新能源汽车");
        assertEquals("新能源汽车", text(a, R.id.tvSelectGongyingType));
        type(a, R.id.etGongyingTitle, "供应电池级碳酸锂");
        type(a, R.id.etGongyingDetailDes, "99.5%，现货 20 吨");
        a.findViewById(R.id.btnSubmit).performClick();
        // The activity finishes only after the server accepts the post.
        until(a::isFinishing);
        assertEquals(GongyingFabuSuccessActivity.class.getName(), next(a).getComponent().getClassName());
        JsonObject row;
        synchronized (server()) {
            row = server().store().find("gongxu", "title", "供应电池级碳酸锂");
        }
        try {
            // getAsString makes the check pass whether the store keeps type as a number or as a
            // string.
            assertEquals("82", row.get("type").getAsString());
            assertEquals("99.5%，现货 20 吨", row.get("content").getAsString());
            assertEquals(3, row.get("exhibit_category").getAsInt());
            PlatformInfoActivity p = open(PlatformInfoActivity.class, "showPage", "供需");
            // Moves the main looper clock forward 60 ms so delayed work posted while the page
            // opened gets to run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
            ListView lv = ((PullToRefreshAutoLoadListView) p.findViewById(R.id.listView)).getRefreshableView();
            // The first item after the headers must be the new post, which shows that the newest
            // supply is listed first.
            until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() > 0
                    && "供应电池级碳酸锂".equals(((com.solbevel.newmaterial.bean.GongxuBean) lv.getAdapter().getItem(lv.getHeaderViewsCount())).getTitle()));
        } finally {
            synchronized (server()) {
                // The row is removed by identity from the table's list so later tests do not see
                // it.
                server().store().rows("gongxu").remove(row);
            }
        }
    }

    /** 不选应用领域就发布：服务器拒绝，页面 toast 它的话并留在本页 */
    @Test
    public void gongyingWrite_withoutFieldIsRefused() throws Exception {
        loginAs("13962000101", "发布人");
        // Opened without extras, so no application field is chosen in advance.
        GongyingWriteActivity a = open(GongyingWriteActivity.class);
        type(a, R.id.etGongyingTitle, "供应氧化锆");
        // The toast text is the server's refusal message, so the request did reach the server.
        assertEquals("请选择应用领域", toastAfter(click(a, R.id.btnSubmit)));
        assertFalse(a.isFinishing());
    }
}
