/*
 * Drives four reward and voting screens in Robolectric against ApiServer: tipping an article's
 * author and tipping a live stream on AwardActivity, the comment wall reached through a type-65
 * banner jump, voting on a ranked entry, and the all-new-products list. Each test signs in with
 * user1() or stays a guest, opens a screen with extras, and then polls with waitFor until server
 * replies have reached the views. Only then does it click and assert on toasts, dialogs, started
 * intents or rows the server stored. The @After hook drains InFlight so replies to this test's
 * requests are taken in before the next test starts.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.bean.Comment;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiServer;

import static com.solbevel.newmaterial.activity.JobsSupport.*;
import static org.junit.Assert.*;

/** 打赏、材女郎评选、好材料榜投票、全部新品 */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    /**
     * Counts data rows only, because a ListView adapter also counts headers and footers: 1 header,
     * 2 rows and 1 footer give getCount() 4, and this returns 4 - 1 - 1 = 2.
     */
    private static int count(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void awardShowsTheArticlesRecipientAndRefusesNoAmount() throws Exception {
        user1();
        Bundle extras = new Bundle(); // NewsDetail2Activity 的赞赏入口
        extras.putInt("article_id", 1);
        extras.putString("userImg", "");
        extras.putString("userName", "材料观察");
        final AwardActivity a = open(AwardActivity.class, extras);
        // Polls until tv_name shows the name passed in the extras, so the clicks below act on a
        // screen that has finished loading.
        waitFor(() -> "材料观察".equals(text(a, R.id.tv_name)));
        // With no preset chosen and nothing typed, confirming is refused with a toast.
        a.findViewById(R.id.tv_comfirm).performClick();
        assertEquals("请选择打赏金额!", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_award)).setText("6.6");
        a.findViewById(R.id.tv_comfirm).performClick();
        // A typed amount opens the payment chooser; choosing WeChat ends with the not-completed
        // toast, and the screen stays open.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_weixin).performClick();
        waitFor(() -> "支付服务暂不可用，未完成支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing()); // 未支付：页面留着
    }

    @Test
    public void liveTipPlacesAnUnpaidOrder() throws Exception {
        user1();
        Bundle extras = new Bundle(); // AppUtils 1036：直播打赏
        // KEY_FROM_TYPE 1 selects the live-stream tip, and keyId becomes the stored order's
        // target_id (7 becomes "7").
        extras.putInt("KEY_FROM_TYPE", 1);
        extras.putInt("keyId", 7);
        AwardActivity a = open(AwardActivity.class, extras);
        a.findViewById(R.id.ll_award02).performClick();
        // Reads the preset amount from its label, stripping the currency sign and spaces, so the
        // stored total is compared without hard-coding the preset.
        String preset = text(a, R.id.tv_award02).replace("¥", "").trim();
        a.findViewById(R.id.tv_comfirm).performClick();
        // Waiting for the pay dialog gives the order request time to reach the server before its
        // table is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ApiServer s = server();
        JsonObject order;
        // The store is read under the server's lock so it does not change while a request is being
        // handled.
        synchronized (s) {
            order = s.store().rows("orders").get(0);
        }
        assertEquals(27, order.get("type").getAsInt());
        assertEquals("7", order.get("target_id").getAsString());
        assertEquals(0, order.get("pay_status").getAsInt());
        // BigDecimal.equals also compares scale, so the label and the stored total must have the
        // same number of decimals: 6.6 is not equal to 6.60.
        assertEquals(new java.math.BigDecimal(preset), new java.math.BigDecimal(order.get("totalAmount").getAsString()));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_balance).performClick();
        waitFor(() -> "支付服务暂不可用，未完成支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order.get("pay_status").getAsInt());
    }

    @Test
    public void cainvlangShowsCardsAndPostsAComment() throws Exception {
        user1();
        com.solbevel.newmaterial.bean.HomeBanner banner = new com.solbevel.newmaterial.bean.HomeBanner();
        banner.setType(65); // 广告位：材女郎评选(分类 1)
        banner.setArticle_id(1);
        banner.setTitle("材女郎评选");
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // The plain host activity only gives doPageJump a context whose started intent can then be
        // read; type 65 must route to CainvlangpinxuanActivity.
        com.solbevel.newmaterial.utils.AppUtils.doPageJump(host, banner);
        Intent i = started(host);
        assertEquals(CainvlangpinxuanActivity.class.getName(), i.getComponent().getClassName());
        final CainvlangpinxuanActivity a = open(CainvlangpinxuanActivity.class, i.getExtras());
        final ListView list = ((PullToRefreshAutoLoadListView) a.findViewById(R.id.listView)).getRefreshableView();
        // The category starts with two comments; a successful post must bring the count to three.
        waitFor(() -> count(list) == 2);
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_comment)).setText("林可加油");
        a.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> count(list) == 3);
        // The new comment is the first data row, right after the headers, so new posts go to the
        // top.
        Comment mine = (Comment) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("林可加油", mine.getContent());
        assertEquals("张材料", mine.getNick_name());
        assertEquals("", text(a, R.id.et_comment));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    /** 路由 28(材女郎)：和 24/65/67 一样先要登录，游客去登录页 */
    @Test
    public void cainvlangAsksAGuestToLogIn() throws Exception {
        guest();
        assertEquals(LoginActivity.class.getName(), started(adJump(28, 0, "", "材女郎")).getComponent().getClassName());
    }

    @Test
    public void goodCaiDetailShowsTheEntryAndVotesOnce() throws Exception {
        user1();
        Bundle extras = new Bundle();
        extras.putString("id", "102");
        // Records the request lines sent from here on, so the end of the test can check that none
        // carried a token in its address.
        List<String> sent = loopjRequestLines();
        final GoodCaiDetailActivity a = open(GoodCaiDetailActivity.class, extras);
        waitFor(() -> "单晶高温合金叶片".equals(text(a, R.id.tv_company)));
        assertEquals("当前排位：第 2 位", text(a, R.id.tv_current));
        assertEquals("(票数：97 )", text(a, R.id.tv_piao_num));
        // One vote raises the count by exactly one (97 to 98) and changes the button label.
        a.findViewById(R.id.rl_toupiao).performClick();
        waitFor(() -> "已投".equals(text(a, R.id.tv_toupaio)));
        assertEquals("(票数：98 )", text(a, R.id.tv_piao_num));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        // A fresh screen for the same id must show the voted state and 98 again, so the vote was
        // stored by the server and not only shown locally.
        final GoodCaiDetailActivity again = open(GoodCaiDetailActivity.class, extras);
        waitFor(() -> "已投".equals(text(again, R.id.tv_toupaio))); // 服务器记得已投
        assertEquals("(票数：98 )", text(again, R.id.tv_piao_num));
        assertNoTokenInAddress(sent);
    }

    @Test
    public void allNewProductsListAndOpenTheDetail() throws Exception {
        guest();
        final AllNewProductActivity a = open(AllNewProductActivity.class, null);
        final ListView list = ((PullToRefreshAutoLoadListView) a.findViewById(R.id.newproduct_listview)).getRefreshableView();
        waitFor(() -> count(list) == 3);
        // Skips the headers and picks the second data row, whose detail must open with id "2".
        int pos = list.getHeaderViewsCount() + 1;
        // performItemClick takes the adapter position (headers included) and the adapter's item
        // id, as a real tap would report them.
        list.performItemClick(list, pos, list.getAdapter().getItemId(pos));
        Intent detail = started(a);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }
}
