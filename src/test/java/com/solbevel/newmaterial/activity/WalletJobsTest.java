/*
 * Robolectric tests of the wallet screens. Each test first sets the session with the JobsSupport
 * helpers: guest, user1, or seedUser followed by loginAs. Some tests then write rows into the
 * ApiServer store while holding its lock. A test opens an activity, waits for its loads with
 * waitFor, and asserts on view text and on the intent each click starts. Rows a test adds to
 * shared tables are removed in a finally block, because the other tests count on the seeded rows.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.bean.BalanceBean;
import com.solbevel.newmaterial.bean.TradeHistory;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

import static com.solbevel.newmaterial.activity.JobsSupport.*;
import static org.junit.Assert.*;

/** 钱包：卡包、余额、账单明细、交易记录、积分记录 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Runs after every test in this class, so InFlight.drain() is called before the next test
     * builds its activities.
     */
    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    /**
     * Counts data rows only. The adapter a ListView reports includes its header and footer views,
     * so those are subtracted. For example, an adapter count of 42 with one header and one footer
     * gives 40.
     */
    private static int count(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void packetShowsStoredWalletAndOpensItsEntries() throws Exception {
        // 后注册的用户，流水也是后记的：余额与积分在读用户时求和
        guest();
        // The user is seeded before the ledger rows below, so those rows carry the id this new
        // user was given.
        AccountJobsTest.seedUser("13962000200", "钱包新人");
        ApiServer s = server();
        // Every write to the shared store in this file is made while holding the ApiServer's
        // monitor. The cleanup blocks take the same lock.
        synchronized (s) {
            String id = AccountJobsTest.user("13962000200").get("id").getAsString();
            JsonObject in = new JsonObject(), out = new JsonObject(), score = new JsonObject();
            in.addProperty("user_id", id);
            in.addProperty("amount", "50.00");
            out.addProperty("user_id", id);
            out.addProperty("amount", "-12.40");
            score.addProperty("user_id", id);
            // A single score row of 8, so the score view must read "8积分".
            score.addProperty("point", "8");
            s.store().insert("account_log", in);
            s.store().insert("account_log", out);
            s.store().insert("score_log", score);
        }
        AccountJobsTest.loginAs("13962000200", "钱包新人");
        PacketActivity a = open(PacketActivity.class, null);
        assertEquals("¥37.60", text(a, R.id.yueTv));
        // No coupon rows are inserted for this new user, so the coupon count is zero.
        assertEquals("0张", text(a, R.id.quanTv));
        assertEquals("8积分", text(a, R.id.scoreTv));
        assertEquals("普通会员", text(a, R.id.vipTypeTv));
        // started(a) is read right after each click, so each assertion checks the intent that
        // click started.
        a.findViewById(R.id.yueLl).performClick();
        assertEquals(BalanceActivity.class.getName(), started(a).getComponent().getClassName());
        a.findViewById(R.id.youhuiquanLl).performClick();
        Intent quan = started(a);
        assertEquals(QuanTicketActivity.class.getName(), quan.getComponent().getClassName());
        assertEquals("我的优惠券", quan.getStringExtra("title"));
        a.findViewById(R.id.huiyuankaLl).performClick();
        assertEquals("卡包", started(a).getStringExtra("title"));
    }

    @Test
    public void balanceShowsAmountAndOpensDetailsAndWithdraw() throws Exception {
        user1();
        final BalanceActivity a = open(BalanceActivity.class, null);
        // The total is filled in after an asynchronous load. Waiting for the "元" suffix means the
        // loaded value, not the layout's placeholder, is compared.
        waitFor(() -> text(a, R.id.tv_total).endsWith("元"));
        assertEquals("128.50元", text(a, R.id.tv_total));
        assertFalse(text(a, R.id.tv_tip).isEmpty());
        a.findViewById(R.id.nav_right_text).performClick();
        assertEquals(BalanceDetailActivity.class.getName(), started(a).getComponent().getClassName());
        a.findViewById(R.id.tv_tixian).performClick();
        Intent tixian = started(a);
        assertEquals(TixianActivity.class.getName(), tixian.getComponent().getClassName());
        // The withdraw screen gets the bare number, without the "元" suffix shown on screen.
        assertEquals("128.50", tixian.getStringExtra("keyContent"));
        a.findViewById(R.id.tv_chongzi).performClick(); // 没有支付密码：先去设置
        assertEquals(SetPayPassActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void balanceDetailListsTheUsersBills() throws Exception {
        user1();
        final BalanceDetailActivity a = open(BalanceDetailActivity.class, null);
        final PullToRefreshAutoLoadListView lv = a.findViewById(R.id.mListView);
        // Waits for the first page of bills, then expects exactly the three bills seeded for user
        // 1.
        waitFor(() -> count(lv.getRefreshableView()) > 0);
        assertEquals(3, count(lv.getRefreshableView()));
        // Adapter positions include header views, so the first bill is at index
        // getHeaderViewsCount(), not 0.
        BalanceBean first = (BalanceBean) lv.getRefreshableView().getAdapter().getItem(lv.getRefreshableView().getHeaderViewsCount());
        assertEquals("商城购物", first.getTitle());
        assertEquals("-61.50", first.getAmount());
    }

    @Test
    public void tradeHistoryPagesToTheSecondPage() throws Exception {
        user1();
        ApiServer s = server();
        // Keeps the objects that insert returned, so the finally block removes exactly these rows
        // and leaves the seeded ones.
        List<JsonObject> added = new ArrayList<>();
        synchronized (s) {
            for (int i = 0; i < 40; i++) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", 1);
                row.addProperty("title", "测试订单" + i);
                row.addProperty("amount", "-1.00");
                added.add(s.store().insert("trade_history", row));
            }
        }
        try {
            final TradeHistoryActivity a = open(TradeHistoryActivity.class, null);
            final PullToRefreshAutoLoadListView lv = a.findViewById(R.id.listView);
            final ListView list = lv.getRefreshableView();
            waitFor(() -> count(list) == 40);
            // Fakes a scroll to the end. First visible item is 0 and the visible count equals the
            // total, so the last item is on screen. State 0 (SCROLL_STATE_IDLE) then lets the
            // list's auto-load fire.
            lv.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
            lv.onScrollStateChanged(list, 0);
            // The second page adds the three seeded records: 40 + 3 = 43. The last one, at header
            // count + 42, is the "余额充值" row.
            waitFor(() -> count(list) == 43);
            TradeHistory last = (TradeHistory) list.getAdapter().getItem(list.getHeaderViewsCount() + 42);
            assertEquals("余额充值", last.getTitle());
        } finally {
            // Removes only the added rows, under the same lock, even when an assertion above
            // failed.
            synchronized (s) {
                s.store().rows("trade_history").removeAll(added);
            }
        }
    }

    @Test
    public void scoreRecordsListThePointsHistory() throws Exception {
        user1();
        final ScoreRecoderActivity a = open(ScoreRecoderActivity.class, null);
        final RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits until at least three score records are listed, then looks for the daily check-in
        // entry by its text.
        waitFor(() -> rv.getAdapter().getItemCount() >= 3);
        assertNotNull(item(rv, "每日签到"));
    }

    @Test
    public void walletListsNeedLogin() throws Exception {
        guest();
        final TradeHistoryActivity a = open(TradeHistoryActivity.class, null);
        // A one-element array lets the lambda below store the intent it found, because locals
        // captured by a lambda must be effectively final.
        final Intent[] login = new Intent[1];
        // The login screen is started only after the activity's request runs, so the check polls
        // until an intent appears.
        waitFor(() -> (login[0] = started(a)) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        // Without a session no trade rows are shown.
        assertEquals(0, count(((PullToRefreshAutoLoadListView) a.findViewById(R.id.listView)).getRefreshableView()));
    }
}
