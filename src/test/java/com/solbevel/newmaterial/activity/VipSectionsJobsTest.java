/*
 * Checks the member page's materials, contacts and project sections, its buyer marquee and its
 * web-page pay bridge, then balance recharge and the new-product menu, all under Robolectric
 * against the server store. openSections() waits until every section holds its stored row, named
 * by the constants, before a test taps one. Membership is set by writing group_id on user 1's row:
 * a member's tap opens the item at once, while an ordinary user first gets a dialog offering VIP
 * at 349. Stored rows a test changes or adds are put back in finally or at the end of the test.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.ApiServer;

import static com.solbevel.newmaterial.activity.JobsSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 会员页的资料/通讯录/项目栏目、网页支付桥；余额充值；全部新品的菜单 */
@RunWith(RobolectricTestRunner.class)
public class VipSectionsJobsTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    /**
     * These titles serve both to tell that each section has loaded and to tap its rows. TXL_OTHER
     * is a group user 1 has not yet joined.
     */
    private static final String ZILIAO = "VIP专享：2024年一季度新材料投融资报告解读";
    private static final String XIANGMU = "钠离子电池正极材料中试线";
    private static final String TXL_JOINED = "新能源电池材料采购群";
    private static final String TXL_OTHER = "金属3D打印材料群";

    /** 打开会员页，等三个栏目都到了 */
    private static HuiyuanBuyActivity openSections() throws Exception {
        final HuiyuanBuyActivity a = open(HuiyuanBuyActivity.class, null);
        // All four conditions must hold in the same poll; settle() follows so callers can tap at
        // once.
        waitFor(() -> text(a, R.id.tvVIPPay).startsWith("支付")
                && item(a.findViewById(R.id.ziliaoRv), ZILIAO) != null
                && item(a.findViewById(R.id.lv_project), XIANGMU) != null
                && item(a.findViewById(R.id.recyclerView_recomment), TXL_OTHER) != null);
        settle();
        return a;
    }

    @Test
    public void huiyuanSectionsOpenTheirItemsForAMember() throws Exception {
        // group_id 2 makes user 1 a member for this test; finally puts back 1.
        ApiServer s = server();
        JsonObject u = row("users", "id", "1");
        synchronized (s) { // 只有测试代码能让用户成为会员
            u.addProperty("group_id", 2);
        }
        try {
            user1();
            HuiyuanBuyActivity a = openSections();
            tap(item(a.findViewById(R.id.ziliaoRv), ZILIAO));
            Intent news = started(a);
            assertEquals(NewsDetail2Activity.class.getName(), news.getComponent().getClassName());
            // The materials item opens NewsDetail2Activity with int id 11, while the project below
            // gets a string keyId 302 and istransbar set to true.
            assertEquals(11, news.getIntExtra("id", 0));
            tap(item(a.findViewById(R.id.lv_project), XIANGMU));
            Intent project = started(a);
            assertEquals("项目详情", project.getStringExtra("title"));
            assertEquals("302", project.getStringExtra("keyId"));
            assertTrue(project.getBooleanExtra("istransbar", false));
            a.findViewById(R.id.ziliao_more_btn).performClick();
            assertEquals(MaterialsEncyclopediaActivity.class.getName(), started(a).getComponent().getClassName());
            a.findViewById(R.id.txl_more_btn).performClick();
            Intent list = started(a);
            assertEquals(ContactListActivity.class.getName(), list.getComponent().getClassName());
            // The contacts 更多 button asks for list type 0.
            assertEquals(0, list.getIntExtra("keyType", -1));
            a.findViewById(R.id.project_more_btn).performClick();
            assertEquals(ProjectNewActivity.class.getName(), started(a).getComponent().getClassName());
            tap(item(a.findViewById(R.id.recyclerView_recomment), TXL_OTHER));
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null); // 通讯录详情：无需申请、未加入 → 待加入的通讯录页
            Intent group = started(a);
            assertEquals(ContactGroupJionedDetailActivity.class.getName(), group.getComponent().getClassName());
            assertEquals("2", group.getStringExtra("keyId"));
            // keyId 2 with KEY_JOIN_TYPE 1 is what the group not yet joined opens with.
            assertEquals(1, group.getIntExtra("KEY_JOIN_TYPE", 0));
        } finally {
            synchronized (s) {
                u.addProperty("group_id", 1);
            }
        }
    }

    @Test
    public void huiyuanSectionsOfferVipToAnOrdinaryUserFirst() throws Exception {
        user1();
        HuiyuanBuyActivity a = openSections();
        tap(item(a.findViewById(R.id.ziliaoRv), ZILIAO));
        // No activity starts, because the ordinary user first gets the VIP offer dialog.
        assertNull(started(a));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("立即支付349元开通VIP", text(d.findViewById(R.id.tvOpenVIP), R.id.tvOpenVIP));
        d.findViewById(R.id.tvDetail).performClick(); // 仍可看详情
        assertEquals(11, started(a).getIntExtra("id", 0));
        // Project rows get the same dialog, and its detail button still opens the project.
        tap(item(a.findViewById(R.id.lv_project), XIANGMU));
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvDetail).performClick();
        assertEquals("项目详情", started(a).getStringExtra("title"));
        // For the contacts group the test takes the other button and opens VIP, after which the
        // pay sheet shows 349.
        tap(item(a.findViewById(R.id.recyclerView_recomment), TXL_JOINED));
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvOpenVIP).performClick(); // 开通：支付单
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("349", ((android.widget.TextView) pay.findViewById(R.id.tv_pay_info)).getText().toString());
    }

    /** 会员跑马灯：已付款的 VIP 订单(只有测试代码能记为已付)的买家与套餐 */
    @Test
    public void vipMarqueeNamesTheMembersWhoPaid() throws Exception {
        ApiServer s = server();
        JsonObject order = new JsonObject();
        synchronized (s) {
            // A paid order by user 2 for plan 3 is inserted. The marquee must show that user
            // masked together with the annual plan, and the order is removed in finally.
            order.addProperty("user_id", 2);
            order.addProperty("type", 1);
            order.addProperty("target_id", "3");
            order.addProperty("pay_status", 1);
            s.store().insert("orders", order);
        }
        try {
            user1();
            HuiyuanBuyActivity a = open(HuiyuanBuyActivity.class, null);
            com.solbevel.newmaterial.view.MarqueeView m = a.findViewById(R.id.viewSwitcher);
            // Polls the marquee's current child, because the shown view changes over time.
            waitFor(() -> m.getCurrentView() != null && "138****0002 开通了年度会员".equals(text(m.getCurrentView(), R.id.tv)));
        } finally {
            synchronized (s) {
                s.store().rows("orders").remove(order);
            }
        }
    }

    @Test
    public void huiyuanPagePayBridgeOpensThePaySheetAndStaysUnpaid() throws Exception {
        NewMaterialApplication app = user1();
        HuiyuanBuyActivity a = open(HuiyuanBuyActivity.class, null);
        android.webkit.WebView web = a.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/app/vip/buy_vip.aspx"));
        Object bridge = shadowOf(web).getJavascriptInterface("MyBrowserAPI");
        // This bridge's handleClick takes one string, unlike the two-string form on the card-wall
        // page.
        java.lang.reflect.Method click = bridge.getClass().getMethod("handleClick", String.class);
        click.setAccessible(true);
        // 页面按 vip_plans 列出套餐，第一个链接是年度会员的 128 支付
        click.invoke(bridge, WebPagesJobsTest.links(WebPagesJobsTest.served(shadowOf(web).getLastLoadedUrl())).get(0));
        // links() parses the HTML served for the loaded page, and its first link is the bridge
        // argument. The pay sheet shows once that call is handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        // The bridge path shows the full 399 with the plan name, not the 349 after coupon that the
        // page's own button asks for.
        assertEquals("年度会员 399元", ((android.widget.TextView) pay.findViewById(R.id.tv_pay_info)).getText().toString());
        pay.findViewById(R.id.pay_alipay).performClick();
        waitFor(() -> "支付服务暂不可用，未完成支付".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Payment fails, so group_id stays 1 in the app and in the store.
        assertEquals(1, app.getUserInfo().getGroup_id());
        assertEquals("1", row("users", "id", "1").get("group_id").getAsString());
    }

    @Test
    public void balanceRechargeWithAPayPasswordOpensChongziAndReloadsOnReturn() throws Exception {
        ApiServer s = server();
        JsonObject u = row("users", "id", "1");
        JsonObject paid = new JsonObject();
        synchronized (s) {
            // hasPayPass 1 lets the recharge button go straight to ChongziActivity. finally resets
            // it and removes the logged payment.
            u.addProperty("hasPayPass", 1);
        }
        try {
            user1();
            final BalanceActivity a = open(BalanceActivity.class, null);
            waitFor(() -> "128.50元".equals(text(a, R.id.tv_total)));
            a.findViewById(R.id.tv_chongzi).performClick();
            // Started for a result; that request is answered below.
            org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(ChongziActivity.class.getName(), req.intent.getComponent().getClassName());
            synchronized (s) { // 充值在别处入账，回来时余额重新读取
                paid.addProperty("user_id", 1);
                paid.addProperty("title", "余额充值");
                paid.addProperty("amount", "20.00");
                s.store().insert("account_log", paid);
            }
            // Even a cancelled result makes the page reload its balance: 128.50 + 20.00 = 148.50.
            shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
            waitFor(() -> "148.50元".equals(text(a, R.id.tv_total)));
        } finally {
            synchronized (s) {
                u.addProperty("hasPayPass", 0);
                s.store().rows("account_log").remove(paid);
            }
        }
    }

    private static void menu(Activity a, String title) {
        // Opens the popup from the right nav button and clicks the entry showing title, found in
        // the latest PopupWindow's content view.
        a.findViewById(R.id.nav_right_button).performClick();
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(pop.getContentView(), title).performClick();
    }

    @Test
    public void allNewProductMenuSearchesPublishesAndShares() throws Exception {
        user1();
        AllNewProductActivity a = open(AllNewProductActivity.class, null);
        menu(a, "搜索");
        Intent search = started(a);
        assertEquals(CommonSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(160602001, search.getIntExtra("type", 0));
        menu(a, "发布");
        Intent fabu = started(a);
        assertEquals(FabuActivity.class.getName(), fabu.getComponent().getClassName());
        assertEquals(160527017, fabu.getIntExtra("item", 0));
        // Kept so the wait below can tell a new share from one left by an earlier test.
        OnekeyShare before = OnekeyShare.getLastShown();
        menu(a, "分享");
        JobsSupport.shareReported(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        waitFor(() -> OnekeyShare.getLastShown() != before);
        assertEquals("新品发布 | 新材料新品速递", OnekeyShare.getLastShown().getParams().get("title"));
        assertTrue(((String) OnekeyShare.getLastShown().getParams().get("url")).endsWith("/app/platform/xinpin.aspx"));
        settle();
        // Share records for xinpin are removed so later tests do not count them.
        ApiServer s = server();
        synchronized (s) { // 分享完成时的上报
            JsonObject k = new JsonObject();
            k.addProperty("api_name", "xinpin");
            List<JsonObject> rec = s.store().match("share_records", k);
            s.store().rows("share_records").removeAll(rec);
        }
    }

    @Test
    public void allNewProductPublishNeedsLogin() throws Exception {
        guest();
        AllNewProductActivity a = open(AllNewProductActivity.class, null);
        // A guest choosing 发布 is sent to LoginActivity.
        menu(a, "发布");
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
