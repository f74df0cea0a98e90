/*
 * Drives the VIP purchase page, the mall, bargains, premium services and the who-viewed-me pages
 * under Robolectric, checking them against the server store with JobsSupport helpers. Each test
 * picks its user with user1() or guest() before opening a screen; user1() also returns the
 * application, whose cached user info is compared with the store. Tests that change a stored row,
 * such as making user 1 a member, restore it in finally. Later tests then again see an ordinary
 * user whose three stored coupons fix the prices asserted here, for example 399 − 50 = 349 on the
 * default plan.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.fragment.BargainProductsFragment;
import com.solbevel.newmaterial.fragment.SeemeFragment;
import com.solbevel.newmaterial.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static com.solbevel.newmaterial.activity.JobsSupport.*;
import static org.junit.Assert.*;

/** 会员购买、商城、砍价、打赏、谁看过我 */
@RunWith(RobolectricTestRunner.class)
public class VipMallJobsTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    /**
     * The page is ready when the pay button shows a price and the coupon line is visible. settle()
     * then runs before returning, so callers can assert without polling.
     */
    private static HuiyuanBuyActivity openHuiyuanBuy() throws Exception {
        final HuiyuanBuyActivity a = open(HuiyuanBuyActivity.class, null);
        waitFor(() -> text(a, R.id.tvVIPPay).startsWith("支付") && a.findViewById(R.id.tvVIPManJian).getVisibility() == View.VISIBLE);
        settle();
        return a;
    }

    private static void toast(String msg) throws Exception {
        // Polls until the latest toast is exactly msg. A toast with the same text from earlier
        // also passes.
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void huiyuanBuyPricesThePlanWithTheBestCoupon() throws Exception {
        user1();
        HuiyuanBuyActivity a = openHuiyuanBuy();
        assertEquals("支付349元开通VIP", text(a, R.id.tvVIPPay)); // 399 的套餐，满399减50 正好用上
        assertEquals("满399立减50元", text(a, R.id.tvVIPManJian));
        row(a.findViewById(R.id.recyclerType), "季度会员").findViewById(R.id.llItemVIP).performClick();
        assertEquals("支付119元开通VIP", text(a, R.id.tvVIPPay)); // 129：门槛低于它的券里减得最多的 满99减10
        // The coupon line shows the plan's price, 129, as its threshold, not the coupon's own 99.
        assertEquals("满129立减10元", text(a, R.id.tvVIPManJian));
    }

    @Test
    public void huiyuanBuyRefusesACouponAboveThePlan() throws Exception {
        user1();
        HuiyuanBuyActivity a = openHuiyuanBuy();
        // The monthly plan is picked before the coupon sheet opens, so its price sits below the
        // 399 threshold chosen next.
        row(a.findViewById(R.id.recyclerType), "月度会员").findViewById(R.id.llItemVIP).performClick();
        a.findViewById(R.id.tvVIPManJian).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView coupons = sheet.findViewById(R.id.recyclerViewCoupon);
        row(coupons, "满399元可用").findViewById(R.id.flItem).performClick();
        // The choice is refused with a toast only; the price is not asserted afterwards.
        assertEquals("当前优惠券不可用于您所选的VIP套餐", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void huiyuanBuyPaymentStaysUnpaid() throws Exception {
        NewMaterialApplication app = user1();
        HuiyuanBuyActivity a = openHuiyuanBuy();
        a.findViewById(R.id.tvVIPPay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // 349 is the default plan's price after its coupon.
        assertEquals("349", ((android.widget.TextView) pay.findViewById(R.id.tv_pay_info)).getText().toString());
        pay.findViewById(R.id.pay_alipay).performClick();
        // Choosing Alipay ends in this toast. The user stays at group_id 1, both in the app's user
        // info and in the store.
        toast("支付服务暂不可用，未完成支付");
        settle();
        assertEquals(1, app.getUserInfo().getGroup_id());
        assertEquals("1", row("users", "id", "1").get("group_id").getAsString());
    }

    /** 未登录(首页菜单的"购买会员"不查登录)：页面照常打开，支付先问登录方式；去登录页再回来，页面照旧 */
    @Test
    public void huiyuanBuyAsGuestAsksHowToLogIn() throws Exception {
        guest();
        // Built with ActivityController instead of open() so the test can pause and resume the
        // same instance later.
        org.robolectric.android.controller.ActivityController<HuiyuanBuyActivity> c =
                org.robolectric.Robolectric.buildActivity(HuiyuanBuyActivity.class).setup();
        HuiyuanBuyActivity a = c.get();
        waitFor(() -> text(a, R.id.tvVIPPay).startsWith("支付"));
        assertEquals("", text(a, R.id.userNameTv));
        a.findViewById(R.id.tvVIPPay).performClick();
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_solbevel) != null) // 进度框可能在它之后
                .findFirst().get().findViewById(R.id.tv_solbevel).performClick();
        // Choosing the login entry starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        // Pausing then resuming plays the return from the login page; the pay button must still
        // show a price afterwards.
        c.pause().resume();
        settle();
        assertTrue(text(a, R.id.tvVIPPay).startsWith("支付"));
    }

    @Test
    public void huiyuanBuyShowsAMembersCardAndOpensAProduct() throws Exception {
        // The member fields are set on user 1's row and cleared in finally, so a failed assertion
        // leaves no member behind.
        ApiServer s = server();
        JsonObject u = row("users", "id", "1");
        synchronized (s) { // 只有测试代码能让用户成为会员
            u.addProperty("group_id", 2);
            u.addProperty("member_type", "年度会员");
            u.addProperty("vip_expire_time", "2030-12-31");
        }
        try {
            user1();
            HuiyuanBuyActivity a = openHuiyuanBuy();
            assertEquals("年度会员", text(a, R.id.vipTypeTv));
            assertEquals("有效期 2030-12-31", text(a, R.id.youxiaoqiTv));
            tap(item(a.findViewById(R.id.shopRv), "石墨烯导热膜"));
            Intent detail = started(a);
            assertEquals(CommonWebViewActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("商品详情", detail.getStringExtra("title"));
            assertEquals("1", detail.getStringExtra("keyId"));
        } finally {
            synchronized (s) {
                u.addProperty("group_id", 1);
                u.addProperty("member_type", "");
                u.addProperty("vip_expire_time", "");
            }
        }
    }

    @Test
    public void huiyuanBuyOpensHelpAndTheMall() throws Exception {
        user1();
        HuiyuanBuyActivity a = openHuiyuanBuy();
        // FAQ rows open a help detail page carrying the entry's keyId.
        tap(item(a.findViewById(R.id.recyclerViewFAQ), "会员可以退款吗？"));
        Intent help = started(a);
        assertEquals("会员购买帮助详情", help.getStringExtra("title"));
        assertEquals("2", help.getStringExtra("keyId"));
        a.findViewById(R.id.shop_more_btn).performClick();
        assertEquals(ShoppingMallActivity.class.getName(), started(a).getComponent().getClassName());
        assertNotNull(item(a.findViewById(R.id.quyiRv), "研报免费下载"));
    }

    @Test
    public void huiyuanBuyLotteryDrawsOnceAndThenRefuses() throws Exception {
        user1();
        HuiyuanBuyActivity a = openHuiyuanBuy();
        assertEquals("会员幸运大抽奖", text(a, R.id.tv_lottery_title));
        final View wheel = a.findViewById(R.id.lotteryView);
        waitFor(() -> { // 奖品图片都到了，抽奖按钮才出现在中间格
            press(wheel);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // press() runs on every poll until the result dialog shows, so the wheel may receive more
        // than one press.
        Dialog result = ShadowDialog.getLatestDialog();
        String title = text(result.findViewById(R.id.tv_title), R.id.tv_title);
        // One draw leaves user 1's chance_count at 0.
        JsonObject chances = server().store().match("lottery_chances", userKey()).get(0);
        assertEquals(0, chances.get("chance_count").getAsInt());
        java.util.List<JsonObject> mine = server().store().match("coupons", userKey());
        // A win adds a fourth coupon to the three already stored; any other title means nothing
        // was added.
        assertEquals("恭喜您获得".equals(title) ? 4 : 3, mine.size()); // 抽中的券发到"我的优惠券"
        synchronized (server()) { // 别的测试按种子里的 3 张券算价
            server().store().rows("coupons").remove(mine.size() == 4 ? mine.get(0) : null);
        }
        // Pressing again after the dialog is dismissed must only toast that no draws are left.
        result.dismiss();
        press(wheel);
        toast("您的抽奖次数已用完");
    }

    /**
     * Match key for user 1's rows, with user_id stored as a number.
     */
    private static JsonObject userKey() {
        JsonObject k = new JsonObject();
        k.addProperty("user_id", 1);
        return k;
    }

    /** 点九宫格中间的抽奖按钮(按 900×900 排版) */
    private static void press(View wheel) {
        // Measures and lays out the wheel at exactly 900 by 900, so the middle cell of the
        // three-by-three grid is centred on (450, 450). It then sends a down and an up at that
        // point with one timestamp.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 900, 900);
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 450, 450, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 450, 450, 0));
    }

    @Test
    public void shoppingMallShowsCategoriesProductsAndTheCartBadge() throws Exception {
        guest();
        final ShoppingMallActivity a = open(ShoppingMallActivity.class, null);
        final RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits for both a category and the 更多 entry, so the category row is complete before the
        // cutoff is checked.
        waitFor(() -> item(rv, "石墨烯导热膜") != null && item(rv, "更多") != null);
        assertNull(item(rv, "行业图书")); // 8 个分类只显示前 7 个和"更多"
        assertNotNull(item(rv, "材料检测套餐")); // list_type 1：全部商品
        // The cart badge reads keyCount from preferences when KEY_NOTIFY_CAR_COUNT is broadcast,
        // so writing 2 must show a visible 2.
        PreferencesUtils.putInt(a, "keyCount", 2);
        a.sendBroadcast(new Intent("KEY_NOTIFY_CAR_COUNT"));
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pop).getVisibility());
        assertEquals("2", text(a, R.id.tv_pop));
        // The mask view opens the product list without a login.
        a.findViewById(R.id.mask).performClick();
        assertEquals(ProductListActivity.class.getName(), started(a).getComponent().getClassName());
        a.findViewById(R.id.iv_share).performClick(); // 购物车要登录
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void bargainListsProductsAndTheUsersOwnBargains() throws Exception {
        user1();
        BargainActivity a = open(BargainActivity.class, null);
        // The pager's first fragment is looked up only after a layout, settle(), and a second
        // layout.
        layout(a);
        settle();
        layout(a);
        BargainProductsFragment free = fragment(a, BargainProductsFragment.class, 0);
        final RecyclerView rv = free.getView().findViewById(R.id.recyclerView);
        waitFor(() -> item(rv, "碳纤维自行车架") != null);
        tap(item(rv, "碳纤维自行车架"));
        // Tapping a free-bargain product opens a 砍价 page with keyId 101.
        Intent kanjia = started(a);
        assertEquals("砍价", kanjia.getStringExtra("title"));
        assertEquals("101", kanjia.getStringExtra("keyId"));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        layout(a);
        settle();
        BargainProductsFragment mine = fragment(a, BargainProductsFragment.class, 1);
        final RecyclerView mineRv = mine.getView().findViewById(R.id.recyclerView);
        waitFor(() -> mineRv.getAdapter().getItemCount() == 1);
        assertNotNull(item(mineRv, "石墨烯发热护腰"));
    }

    @Test
    public void zunxiangListsThePremiumServicesAndOpensOne() throws Exception {
        guest();
        final ZunXiangServiceActivity a = open(ZunXiangServiceActivity.class, null);
        final RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> item(rv, "会员商城") != null);
        tap(item(rv, "会员商城"));
        assertEquals(ShoppingMallActivity.class.getName(), started(a).getComponent().getClassName());
        // The premium list is opened directly and must hold two services.
        final ZunxiangListActivity list = open(ZunxiangListActivity.class, null);
        final RecyclerView rv2 = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv2.getAdapter().getItemCount() == 2);
        assertNotNull(item(rv2, "VIP专属顾问"));
    }

    @Test
    public void seemeListsTodaysVisitorsForACardWallMember() throws Exception {
        ApiServer s = server();
        JsonObject u = row("users", "id", "1");
        synchronized (s) {
            // mpq_vip_type 1 gives user 1 card-wall membership for this test only; finally sets it
            // back to 0.
            u.addProperty("mpq_vip_type", 1);
        }
        try {
            user1();
            SeemeActivity a = open(SeemeActivity.class, null);
            layout(a);
            settle();
            SeemeFragment today = fragment(a, SeemeFragment.class, 0);
            final RecyclerView rv = today.getView().findViewById(R.id.recyclerView);
            waitFor(() -> rv.getAdapter().getItemCount() > 0);
            assertEquals(1, rv.getAdapter().getItemCount()); // 今天只有李工，3 天前与 20 天前的不在
            assertNotNull(item(rv, "李工"));
        } finally {
            synchronized (s) {
                u.addProperty("mpq_vip_type", 0);
            }
        }
    }

    @Test
    public void seemeRefusesANonMember() throws Exception {
        user1();
        SeemeActivity a = open(SeemeActivity.class, null);
        layout(a);
        // Without that membership, a toast refuses and today's list stays empty.
        toast("开通名片墙会员后可查看谁看过我");
        SeemeFragment today = fragment(a, SeemeFragment.class, 0);
        assertEquals(0, ((RecyclerView) today.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void seemeJiaShowsTheCardWallOfferAndFollowsItsLinks() throws Exception {
        user1();
        SeemeJiaActivity a = open(SeemeJiaActivity.class, null);
        android.webkit.WebView web = a.findViewById(R.id.webview);
        // Only the end of the path is compared, so the host does not matter.
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/app/card_wall/buy_vip.aspx"));
        // The page's JavaScript bridge is fetched by name and its two-string handleClick is called
        // by reflection. The {type:72} payload must start the mall.
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("MyBrowserAPI");
        java.lang.reflect.Method click = bridge.getClass().getMethod("handleClick", String.class, String.class);
        click.setAccessible(true);
        click.invoke(bridge, "{type:72}", "");
        settle();
        assertEquals(ShoppingMallActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
