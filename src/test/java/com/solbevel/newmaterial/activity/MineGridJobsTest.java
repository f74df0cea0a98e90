/*
 * Tests the Mine tab of MainActivity: editing the always-use grid, the entries that start other
 * screens, and the counters filled from server data. mine() opens MainActivity and switches to the
 * tab, page() finds the ProfileFragment2 view so lookups cannot hit a view with the same id in
 * another tab, and tap() clicks a grid tile by its title. Robolectric only records started
 * activities, so every click is checked through the next recorded Intent, and the edit screen is
 * built by hand from its recorded Intent. After each test, requests are drained and the "category"
 * preferences, where grid choices are saved per user, are cleared.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.os.Looper;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.solbevel.newmaterial.activity.AccountJobsTest.*;
import static com.solbevel.newmaterial.activity.ProfileJobsTest.vtext;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** "我的"页：常用功能格子的编辑，其余入口与计数 */
@RunWith(RobolectricTestRunner.class)
public class MineGridJobsTest {

    @Before
    public void start() {
        server();
        NewMaterialApplication.getInstance().initAll();
        // Clears cookies so each test begins logged out and logs in itself.
        NoHttp.getCookieManager().getCookieStore().removeAll();
    }

    @After
    public void drain() throws Exception {
        InFlight.drain();
        // commit() writes at once, so saved grid choices are gone before the next test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("category", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static MainActivity mine() throws Exception {
        MainActivity a = open(MainActivity.class);
        a.findViewById(R.id.tabMineTv).performClick();
        // The tab click posts a fragment transaction, which runs only when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle(); // 换 tab 的 fragment 事务
        return a;
    }

    private static void tap(RecyclerView list, String title) {
        // Every adapter position is checked against the title; the first match is clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (title.equals(vtext(row(list, i), R.id.tv_title))) {
                row(list, i).performClick();
                return;
            }
        }
        // A title with no tile fails the test instead of silently passing.
        fail("no tile " + title);
    }

    /** ProfileFragment2 的 view(别的 tab 里也许有同 id 的 view) */
    private static View page(MainActivity a) {
        // findFirst().get() throws if ProfileFragment2 is not attached, for example when mine()
        // has not switched tabs.
        return a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.solbevel.newmaterial.fragment.ProfileFragment2).findFirst().get().getView();
    }

    private static String opened(MainActivity a) {
        // next(a) must have recorded a start here, or the call on its result throws.
        return next(a).getComponent().getClassName();
    }

    /** 常用功能：只有"编辑"；编辑页加两项、去一项，完成后存下并重建格子，格子里的项打开各自页面 */
    @Test
    public void alwaysUse_editSavesAndRebuildsGrid() throws Exception {
        loginAs("13922011001", "周工");
        MainActivity a = mine();
        RecyclerView grid = page(a).findViewById(R.id.recyclerViewAlwaysUse);
        // With nothing saved for this user, the grid holds only the Edit tile.
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();
        Intent edit = next(a);
        assertEquals(ManageAlwaysUseFunctionActivity.class.getName(), edit.getComponent().getClassName());

        // The edit screen is built from the recorded Intent, so it gets exactly the extras the
        // grid sent.
        ManageAlwaysUseFunctionActivity m = Robolectric.buildActivity(ManageAlwaysUseFunctionActivity.class, edit).setup().get();
        RecyclerView chosen = m.findViewById(R.id.recyclerViewAlwaysUse);
        RecyclerView all = m.findViewById(R.id.recyclerViewAll);
        // Each tap in the full list adds that function to the end of the chosen list.
        tap(all, "我的订单");
        tap(all, "求职招聘");
        tap(all, "我的收藏");
        assertEquals(3, chosen.getAdapter().getItemCount());
        // Tapping a chosen tile removes it, and the rest move up, so the jobs tile becomes first.
        tap(chosen, "我的订单");
        assertEquals("求职招聘", vtext(row(chosen, 0), R.id.tv_title));
        // The Done text in the nav bar saves the choices and closes the screen.
        m.findViewById(R.id.nav_right_text).performClick();
        assertTrue(m.isFinishing());
        String uid = NewMaterialApplication.getInstance().getUserInfo().getUser_id();
        // Choices are saved as comma-joined titles in order, under the user id followed by
        // _always_use_functions.
        assertEquals("求职招聘,我的收藏", a.getSharedPreferences("category", Context.MODE_PRIVATE)
                .getString(uid + "_always_use_functions", null));

        // The grid is rebuilt after the save: two functions plus the Edit tile, which stays last.
        until(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("编辑", vtext(row(grid, 2), R.id.tv_title));
        tap(grid, "求职招聘");
        assertEquals(RencaiPlatformActivity.class.getName(), opened(a));
        tap(grid, "我的收藏");
        assertEquals(MyFocuseActivity.class.getName(), opened(a));
        // 再进编辑页，已选的按存下的顺序显示
        ManageAlwaysUseFunctionActivity again = Robolectric.buildActivity(ManageAlwaysUseFunctionActivity.class, edit).setup().get();
        RecyclerView chosen2 = again.findViewById(R.id.recyclerViewAlwaysUse);
        assertEquals("我的收藏", vtext(row(chosen2, 1), R.id.tv_title));
    }

    /** 已登录：头部、VIP、消息、问答、订阅、签到等入口各开其页(带 extras) */
    @Test
    public void mine_entriesOpenTheirScreens() throws Exception {
        login();
        MainActivity a = mine();
        View p = page(a);
        until(() -> "张材料".equals(vtext(p, R.id.tv_name)));
        // Each one-element row pairs by index with screens[i], so adding an entry means adding its
        // class at the same index.
        int[][] simple = {{R.id.jifenLl}, {R.id.yueLl}, {R.id.vipLl}, {R.id.rl_four_one}, {R.id.tv_viptip}, {R.id.imgVIPXufei},
                {R.id.imgOpenVIP}, {R.id.imgOpenVIP1}, {R.id.rl_four_two}, {R.id.rl_message}, {R.id.rl_wenda}, {R.id.ll_weibo},
                {R.id.settingLl1}, {R.id.rl_zixun}, {R.id.rl_yuejian}, {R.id.flSign}, {R.id.tv_sign}, {R.id.tv_signed},
                {R.id.iv_header}, {R.id.iv_vip_logo}};
        Class<?>[] screens = {ScoreGetActivity.class, BalanceActivity.class, VipMainActivity.class, HuiyuanBuyActivity.class,
                HuiyuanBuyActivity.class, HuiyuanBuyActivity.class, HuiyuanBuyActivity.class, HuiyuanBuyActivity.class,
                FulisheActivity.class, MessageCenterActivity.class, QuestionMineListActivity.class, ContactFriendsActivity.class,
                SettingActiviy.class, MineZixunProfessorActivity.class, MyInviteTalkActivity.class, SignActivity.class,
                SignActivity.class, SignActivity.class, UserInfoActivity.class, HuiyuanBuyActivity.class};
        for (int i = 0; i < simple.length; i++) {
            p.findViewById(simple[i][0]).performClick();
            // The index in the message shows which entry started the wrong screen.
            assertEquals("entry " + i, screens[i].getName(), opened(a));
        }
        p.findViewById(R.id.youhuiquanLl).performClick();
        assertEquals("我的优惠券", next(a).getStringExtra("title"));
        p.findViewById(R.id.tv_grad).performClick();
        Intent grade = next(a);
        assertEquals(VipGradeActivity.class.getName(), grade.getComponent().getClassName());
        // The default of -1 makes a missing keyId fail unless the grade itself is -1.
        assertEquals(NewMaterialApplication.getInstance().getUserInfo().getGrade(), grade.getIntExtra("keyId", -1));
        // Every one of these entries opens CommonListItemActivity, so only the title extra tells
        // them apart.
        int[] lists = {R.id.rl_dingdan_menpiao_jifen, R.id.rl_dingyue, R.id.rl_huodong, R.id.rl_shouchang, R.id.rl_download,
                R.id.rl_qiyehao, R.id.rl_gongying_chain_service, R.id.rl_qiye_service};
        String[] titles = {"订单/兑换", "我的订阅", "我的会议", "发布/收藏", "我的下载", "我的企业号", "供应链服务", "企业服务"};
        for (int i = 0; i < lists.length; i++) {
            p.findViewById(lists[i]).performClick();
            Intent l = next(a);
            assertEquals(CommonListItemActivity.class.getName(), l.getComponent().getClassName());
            assertEquals(titles[i], l.getStringExtra("title"));
        }
        p.findViewById(R.id.rl_help).performClick();
        assertEquals("帮助与反馈", next(a).getStringExtra("title"));
        // 非 VIP 的专属客服：弹购买 VIP 对话框
        p.findViewById(R.id.rl_kefu).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No activity is started for a non-VIP user; the dialog is shown instead.
        assertNull(next(a));
    }

    /** 计数：积分、优惠券、余额、成长值、访客与消息角标(超过 99 显示 99+)；关闭提示条 */
    @Test
    public void mine_showsCountersFromServer() throws Exception {
        loginAs("13922011002", "吴工");
        synchronized (server()) {
            com.google.gson.JsonObject u = user("13922011002");
            // 积分、余额是流水之和，未读消息数是未读的消息条数(读用户时算)
            com.google.gson.JsonObject score = new com.google.gson.JsonObject(), bill = new com.google.gson.JsonObject();
            score.add("user_id", u.get("id"));
            score.addProperty("point", 120);
            bill.add("user_id", u.get("id"));
            bill.addProperty("amount", "8.50");
            server().store().insert("score_log", score);
            server().store().insert("account_log", bill);
            for (int i = 0; i < 60; i++) {
                com.google.gson.JsonObject m = new com.google.gson.JsonObject();
                m.addProperty("_to_user_id", u.get("id").getAsString());
                m.addProperty("title", "消息" + i);
                server().store().insert("messages", m);
            }
            // The seeded messages and these fields are read when the user is loaded, so they have
            // to be in place before the login below.
            u.addProperty("exp", 35);
            u.addProperty("visitors_count", 2);
            u.addProperty("at_message_count", 50);
            u.addProperty("new_my_question_fabu", 3);
            u.addProperty("new_my_question_answer", 4);
        }
        // Logging in again makes the app read the user with the new values.
        loginAs("13922011002", "吴工");
        MainActivity a = mine();
        View p = page(a);
        until(() -> "吴工".equals(vtext(p, R.id.tv_name)));
        assertEquals("120", vtext(p, R.id.scoreTv));
        // No coupons were seeded, so the count shows as zero.
        assertEquals("0张", vtext(p, R.id.youhuiquanTv));
        // The balance text keeps the two decimals of the stored amount and adds a yuan sign.
        assertEquals("¥8.50", vtext(p, R.id.yueTv));
        assertEquals("成长值 35 >", vtext(p, R.id.tv_grad));
        assertEquals("您还不是VIP", vtext(p, R.id.tv_viptip));
        assertEquals("2", vtext(p, R.id.messageTv));
        assertEquals("99+", vtext(p, R.id.messageCountTv));
        // The expected 7 equals new_my_question_fabu 3 plus new_my_question_answer 4.
        assertEquals("7", vtext(p, R.id.messageWendaTv));
        p.findViewById(R.id.closeTipIv).performClick();
        // Closing the tip hides the whole tip bar, not only the close icon.
        assertEquals(View.GONE, p.findViewById(R.id.tipRL).getVisibility());
    }
}
