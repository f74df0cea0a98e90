/*
 * Robolectric tests for the contacts features: friend actions on a member's profile page, the
 * friends list and its letter sidebar, suggested friends, phone-book matching and SMS invites,
 * people search, group pages, enterprise-directory entry forms, and router-opened card-wall and
 * big-V pages. Each test puts the rows it needs into the server store while holding the server
 * lock, drives the real activity or fragment, then checks views, started intents and the rows the
 * server wrote. request() and putRequest() read and write the friends table, which stores one row
 * per direction. chatPage(), find() and follow() locate nested fragments or build the next
 * activity from the intent a page sent. PhoneBook is a ContentProvider registered under the
 * contacts authority, so the phone-contacts page can read test contacts.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.solbevel.newmaterial.activity.AccountJobsTest.*;
import static org.junit.Assert.*;

/** 人脉：个人主页的加好友/审核/删除，好友列表，加好友推荐，找人，我的通讯录：经真实页面到 stand-in 服务器再回到页面 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @After
    public void drainInFlight() throws Exception {
        // Waits out requests this test started so their responses are not handled during the next
        // test.
        InFlight.drain();
    }

    @Before
    public void start() {
        // The server must exist before the application re-initialises; cookies are then cleared so
        // no login carries over between tests.
        server();
        NewMaterialApplication.getInstance().initAll();
        NoHttp.getCookieManager().getCookieStore().removeAll();
    }

    static String uid(String mobile) {
        // User ids are returned as strings because friends rows and intent extras are compared as
        // strings throughout.
        return user(mobile).get("id").getAsString();
    }

    /** 服务器上 from 给 to 的好友申请行(status 0 待审 1 好友 2 已拒) */
    static JsonObject request(String from, String to) {
        // Scans the whole friends table under the lock and returns the first row from from to to;
        // a request in the opposite direction is not found, and null means there is none.
        synchronized (server()) {
            for (JsonObject f : server().store().rows("friends")) {
                if (f.get("user_id").getAsString().equals(from) && f.get("target_id").getAsString().equals(to)) {
                    return f;
                }
            }
            return null;
        }
    }

    static void putRequest(String from, String to, int status) {
        // Rows are stamped with today's date, which the over-quota test relies on when it fills
        // today's allowance.
        synchronized (server()) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", from);
            f.addProperty("target_id", to);
            f.addProperty("status", status);
            // today() formats in the default time zone, so a test run across midnight could split
            // its rows across two days.
            f.addProperty("day", today());
            server().store().insert("friends", f);
        }
    }

    static String label(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Like the other file's helper, it checks only the view's own flag, not its ancestors.
     */
    private static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // ---- GroupMemberDetailActivity ----

    /** 好友列表点人(keyId, KEY_FROM_TYPE 1)：显示名片；加好友 → 服务器记下申请，按钮变"审核中" */
    @Test
    public void memberDetail_addFriendBecomesPending() throws Exception {
        loginAs("13961000001", "钱一");
        // keyId "2" is a member seeded by AccountJobsTest, and KEY_FROM_TYPE 1 marks the friends
        // list as the origin.
        GroupMemberDetailActivity a = open(GroupMemberDetailActivity.class, "keyId", "2", "KEY_FROM_TYPE", 1);
        until(() -> "李工".equals(text(a, R.id.tv_name)));
        assertEquals("北方合金研究所", text(a, R.id.companyNameTv));
        // 行业活跃度与动态图片来自他发的帖子
        assertEquals("金属材料行业活跃度 TOP1", text(a, R.id.tvActiveInfo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvActiveInfo).getVisibility());
        // The detail bean is read through reflection because the post picture count is not shown
        // in any view; renaming the private field breaks this line.
        java.lang.reflect.Field bean = GroupMemberDetailActivity.class.getDeclaredField("contactMemberDetailBean");
        bean.setAccessible(true);
        assertEquals(1, ((com.solbevel.newmaterial.bean.ContactMemberDetailBean) bean.get(a)).getWeibo_pics().size());
        assertEquals("加好友", text(a, R.id.tv_sendMessage));
        a.findViewById(R.id.tv_sendMessage).performClick();
        until(() -> "审核中".equals(text(a, R.id.tv_sendMessage)));
        JsonObject f = request(uid("13961000001"), "2");
        assertEquals(0, f.get("status").getAsInt());
        // The stored from_type equals the KEY_FROM_TYPE the page was opened with, so the origin
        // travels from the intent into the request row.
        assertEquals(1, f.get("from_type").getAsInt());
    }

    /** 对方发来的申请：显示"通过"和拒绝；通过 → 双方成为好友，两个按钮隐藏、"查看微信号"出现 */
    @Test
    public void memberDetail_approveRequest() throws Exception {
        seedUser("13961000002", "孙二");
        loginAs("13961000003", "周三");
        // A pending request in the other direction, from the profile owner to the viewer, is what
        // turns the button into "approve" and shows the refuse button.
        putRequest(uid("13961000002"), uid("13961000003"), 0);
        GroupMemberDetailActivity a = open(GroupMemberDetailActivity.class, "keyId", uid("13961000002"), "KEY_FROM_TYPE", 1);
        until(() -> "通过".equals(text(a, R.id.tv_sendMessage)));
        assertTrue(shown(a, R.id.tv_jujueadd));
        a.findViewById(R.id.tv_sendMessage).performClick();
        // Both conditions are waited for together, because the check-weixin button and the hidden
        // approve button may update at different moments.
        until(() -> shown(a, R.id.tv_check_wx_number) && !shown(a, R.id.tv_sendMessage));
        assertFalse(shown(a, R.id.tv_jujueadd)); // 通过后不能再拒绝
        // Approval updates the existing request row to status 1 instead of adding a new row.
        assertEquals(1, request(uid("13961000002"), uid("13961000003")).get("status").getAsInt());
    }

    /** 拒绝(带备注)：服务器记下拒绝与备注，按钮回到"加好友" */
    @Test
    public void memberDetail_refuseRequestWithRemark() throws Exception {
        seedUser("13961000004", "吴四");
        loginAs("13961000005", "郑五");
        putRequest(uid("13961000004"), uid("13961000005"), 0);
        GroupMemberDetailActivity a = open(GroupMemberDetailActivity.class, "keyId", uid("13961000004"), "KEY_FROM_TYPE", 1);
        until(() -> "通过".equals(text(a, R.id.tv_sendMessage)) && shown(a, R.id.tv_jujueadd)); // 名片已到(拒绝按钮在布局里本就显示)
        a.findViewById(R.id.tv_jujueadd).performClick();
        Dialog d = null;
        // All shown dialogs are scanned and the last one holding et_content is kept, because a
        // loading dialog may have opened after the remark dialog; if none matches, d stays null
        // and the next line throws.
        for (Dialog shownDialog : ShadowDialog.getShownDialogs()) { // 最后显示的也可能是还在加载的进度框
            d = shownDialog.findViewById(R.id.et_content) != null ? shownDialog : d;
        }
        ((EditText) d.findViewById(R.id.et_content)).setText("暂不认识");
        d.findViewById(R.id.tv_confirm).performClick();
        until(() -> "加好友".equals(text(a, R.id.tv_sendMessage)) && !shown(a, R.id.tv_jujueadd));
        JsonObject f = request(uid("13961000004"), uid("13961000005"));
        // Refusal keeps the row, sets status 2 and stores the typed remark in the same row.
        assertEquals(2, f.get("status").getAsInt());
        assertEquals("暂不认识", f.get("remark").getAsString());
    }

    /** 更多 → 删除 → 确认：服务器删掉好友关系，页面关闭 */
    @Test
    public void memberDetail_deleteFriend() throws Exception {
        seedUser("13961000006", "王六");
        loginAs("13961000007", "冯七");
        // Status 1 makes the two users friends, so the add/approve button is expected to be
        // hidden.
        putRequest(uid("13961000006"), uid("13961000007"), 1);
        GroupMemberDetailActivity a = open(GroupMemberDetailActivity.class, "keyId", uid("13961000006"), "KEY_FROM_TYPE", 1);
        until(() -> "王六".equals(text(a, R.id.tv_name)));
        assertFalse(shown(a, R.id.tv_sendMessage));
        a.findViewById(R.id.btnRight).performClick();
        // The latest dialog at this point is the "more" menu; its delete item then opens a
        // confirmation, answered by clicking the text "删除".
        ShadowDialog.getLatestDialog().findViewById(R.id.item_delete).performClick();
        clickDialogText("删除");
        until(a::isFinishing);
        // The friendship row is removed outright, not given a new status.
        assertNull(request(uid("13961000006"), uid("13961000007")));
    }

    /** 好友的"查看微信号"：自己没填微信 → 完善资料框去个人信息；填了之后 → 显示对方微信号 */
    @Test
    public void memberDetail_weixinNumberFollowsViewerProfile() throws Exception {
        seedUser("13961000014", "韩十四");
        loginAs("13961000015", "杨十五");
        putRequest(uid("13961000014"), uid("13961000015"), 1);
        synchronized (server()) {
            // Only the profile owner has a weixin value at first, so the viewer's missing weixin
            // is what brings up the complete-your-profile dialog.
            user("13961000014").addProperty("weixin", "han_wx14");
        }
        GroupMemberDetailActivity a = open(GroupMemberDetailActivity.class, "keyId", uid("13961000014"), "KEY_FROM_TYPE", 1);
        until(() -> shown(a, R.id.tv_check_wx_number));
        a.findViewById(R.id.tv_check_wx_number).performClick();
        until(() -> dialogView(R.id.tvWanshanWxInfo) != null);
        dialogView(R.id.tvWanshanWxInfo).performClick();
        assertEquals(UserInfoActivity.class.getName(), next(a).getComponent().getClassName());
        // The viewer's weixin is set on the server without reopening the page, so the second click
        // must pick up the change on its own.
        synchronized (server()) {
            user("13961000015").addProperty("weixin", "yang_wx15");
        }
        a.findViewById(R.id.tv_check_wx_number).performClick();
        until(() -> dialogView(R.id.tvWeixinNumber) != null);
        assertEquals("han_wx14", label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvWeixinNumber));
    }

    /** 最近弹出的对话框里的 view(请求的加载框也是对话框) */
    static View dialogView(int id) {
        // Looks only at the most recent dialog; while a loading dialog is on top this returns
        // null, which is why callers poll it inside until().
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.getWindow().getDecorView().findViewById(id);
    }

    /** 非会员今日申请用完：弹出限额对话框，"开通"去会员购买页；服务器没有多记申请 */
    @Test
    public void memberDetail_addFriendOverQuotaOffersVip() throws Exception {
        loginAs("13961000008", "陈八");
        String me = uid("13961000008");
        // Five pending requests sent today from this user, to mobiles 13962000000 to 13962000004,
        // use up the non-member daily allowance this test expects.
        for (int i = 0; i < 5; i++) {
            seedUser("1396200000" + i, "路人" + i);
            putRequest(me, uid("1396200000" + i), 0);
        }
        GroupMemberDetailActivity a = open(GroupMemberDetailActivity.class, "keyId", "3", "KEY_FROM_TYPE", 1);
        until(() -> "加好友".equals(text(a, R.id.tv_sendMessage)));
        a.findViewById(R.id.tv_sendMessage).performClick();
        until(() -> dialogView(R.id.kaitongTv) != null);
        dialogView(R.id.kaitongTv).performClick();
        assertEquals(HuiyuanBuyActivity.class.getName(), next(a).getComponent().getClassName());
        // The refused attempt must leave no request row toward user 3.
        assertNull(request(me, "3"));
    }

    // ---- WeiboMainActivity → WeiboChatFragment: ContactFriendsFragment / ContactAddFriendFragment ----

    /** 人脉主页的子页(WeiboChatFragment 的 ViewPager 第 page 页) */
    static <F extends android.support.v4.app.Fragment> F chatPage(WeiboMainActivity a, int page, Class<F> type) throws Exception {
        // Keeps the last WeiboChatFragment found; if there is none, chat stays null and the next
        // statement throws NullPointerException.
        com.solbevel.newmaterial.fragment.WeiboChatFragment chat = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.solbevel.newmaterial.fragment.WeiboChatFragment) {
                chat = (com.solbevel.newmaterial.fragment.WeiboChatFragment) f;
            }
        }
        ((android.support.v4.view.ViewPager) chat.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        // The layout pass after switching page lets the ViewPager create and attach the selected
        // child fragment before the search below.
        JobsSupport.layout(a);
        for (android.support.v4.app.Fragment f : chat.getChildFragmentManager().getFragments()) {
            // Neighbouring pages can be attached at the same time, so only the fragment whose
            // user-visible hint is true counts as the current page.
            if (type.isInstance(f) && f.getUserVisibleHint()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** 新朋友角标：读用户时数出待我审核的好友申请 */
    @Test
    public void friends_newFriendBadgeCountsPendingRequests() throws Exception {
        AccountJobsTest.seedUser("13961000020", "新朋友");
        String me = uid("13961000020");
        // Two pending requests addressed to this user should count; the one the user sent does
        // not.
        putRequest("2", me, 0);
        putRequest("3", me, 0);
        putRequest(me, "1", 0); // 我发出的不算
        // Login happens after the requests are stored, because the badge is counted when the user
        // is read.
        loginAs("13961000020", "新朋友");
        WeiboMainActivity a = open(WeiboMainActivity.class);
        com.solbevel.newmaterial.fragment.ContactFriendsFragment f = chatPage(a, 0, com.solbevel.newmaterial.fragment.ContactFriendsFragment.class);
        android.widget.TextView badge = f.getView().findViewById(R.id.tv_newFriendCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    /** 我的好友：按拼音首字母排序，侧栏字母找到分组，点好友开个人主页(keyId, KEY_FROM_TYPE 1) */
    @Test
    public void friends_sortedByInitialAndOpenMember() throws Exception {
        loginAs("13961000010", "褚十");
        String me = uid("13961000010");
        // Friends are rows with status 1 in either direction, while the pending request is
        // excluded, which gives the expected list of two.
        putRequest("3", me, 1);
        putRequest(me, "2", 1);
        putRequest(me, "1", 0);
        WeiboMainActivity a = open(WeiboMainActivity.class);
        com.solbevel.newmaterial.fragment.ContactFriendsFragment f = chatPage(a, 0, com.solbevel.newmaterial.fragment.ContactFriendsFragment.class);
        android.support.v7.widget.RecyclerView list = f.getView().findViewById(R.id.recyclerview);
        until(() -> list.getAdapter().getItemCount() == 2);
        com.solbevel.newmaterial.adapter.ContactFriendAdapter adapter = (com.solbevel.newmaterial.adapter.ContactFriendAdapter) list.getAdapter();
        assertEquals("李工", adapter.getDatas().get(0).getName());
        assertEquals("王晓雪", adapter.getDatas().get(1).getName());
        // getPositionForSection returns the index of the first entry under a letter and -1 when
        // there is none, here 1 for 'W' and -1 for 'Z'.
        assertEquals(1, adapter.getPositionForSection('W'));
        assertEquals(-1, adapter.getPositionForSection('Z'));
        JobsSupport.tap(JobsSupport.item(list, "王晓雪"));
        android.content.Intent i = next(a);
        assertEquals(GroupMemberDetailActivity.class.getName(), i.getComponent().getClassName());
        // The tapped friend is user "3", the one whose request was accepted toward this user, so
        // both directions open the same kind of profile.
        assertEquals("3", i.getStringExtra("keyId"));
        assertEquals(1, i.getIntExtra("KEY_FROM_TYPE", 0));
    }

    /** 好友列表(手机屏)：人脉的好友标签与 我的 → 好友 两处，列表放得下四行完整的好友，五个入口(标签页还有添加/返回)在屏上、点得开，
     *  摸侧栏字母 anno 显示在列表上 */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void friends_listFitsPhoneWithEntriesAndLetterPopup() throws Exception {
        loginAs("13961000021", "朱二一");
        putRequest(uid("13961000021"), "2", 1);
        putRequest("3", uid("13961000021"), 1);
        WeiboMainActivity w = open(WeiboMainActivity.class);
        // The tab's friends fragment is nested inside other fragments, so find() searches child
        // fragment managers recursively.
        friendsFit(w, find(w.getSupportFragmentManager(), com.solbevel.newmaterial.fragment.ContactFriendsFragment.class).getView());
        JobsSupport.onScreen(w.findViewById(R.id.addIv));
        JobsSupport.onScreen(w.findViewById(R.id.currentBackIv));
        ContactFriendsActivity a = open(ContactFriendsActivity.class);
        friendsFit(a, a.getWindow().getDecorView());
    }

    private static void friendsFit(android.app.Activity a, View page) throws Exception {
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.recyclerview);
        JobsSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        // The list must be at least four times the first row's height, which is what "four full
        // rows fit" means on the 360x640dp screen.
        assertTrue(list.getHeight() >= 4 * list.getChildAt(0).getHeight());
        for (int id : new int[]{R.id.ll_new_friend, R.id.ll_add_friend, R.id.ll_create_group, R.id.ll_gongzhonghao, R.id.ll_group_chat}) {
            JobsSupport.onScreen(page.findViewById(id));
        }
        page.findViewById(R.id.ll_add_friend).performClick();
        assertEquals(ContactAddFriendCategoryActivity.class.getName(), next(a).getComponent().getClassName());
        View bar = page.findViewById(R.id.sideBar);
        // A single ACTION_DOWN at x=5, halfway down the sidebar, stands for touching a letter; no
        // move or up event is sent.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
        View anno = page.findViewById(R.id.anno);
        JobsSupport.waitFor(() -> anno.getHeight() > 0);
        android.graphics.Rect in = new android.graphics.Rect(), over = new android.graphics.Rect();
        // getGlobalVisibleRect returns false for views that are not visible, so the check needs
        // both views to be on screen with the letter popup lying inside the list.
        assertTrue(list.getGlobalVisibleRect(in) && anno.getGlobalVisibleRect(over) && in.contains(over));
    }

    /** 可能认识(同行业/同省，不含好友)：点"+ 好友" → 服务器记下申请(from_type 2)，行变"审核中" */
    @Test
    public void addFriendList_requestFromRow() throws Exception {
        loginAs("13961000011", "卫十一");
        synchronized (server()) {
            // Giving the user an industry is what lets same-industry members show up as
            // suggestions.
            user("13961000011").addProperty("hangye", "金属材料");
        }
        WeiboMainActivity a = open(WeiboMainActivity.class);
        com.solbevel.newmaterial.fragment.ContactAddFriendFragment f = chatPage(a, 2, com.solbevel.newmaterial.fragment.ContactAddFriendFragment.class);
        android.support.v7.widget.RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        until(() -> JobsSupport.item(list, "李工") != null);
        assertNull(JobsSupport.item(list, "王晓雪"));
        // The member's position is looked up in the adapter data rather than assumed; the earlier
        // wait guarantees the loop finds the member before it runs off the list.
        int at = 0;
        while (!"李工".equals(((com.solbevel.newmaterial.adapter.ContactAddFriendAdapter) list.getAdapter()).getDatas().get(at).getName())) {
            at++;
        }
        final int p = at;
        assertEquals("+ 好友", label(row(list, p), R.id.tv_add));
        row(list, p).findViewById(R.id.tv_add).performClick();
        until(() -> request(uid("13961000011"), "2") != null);
        // Requests sent from a suggestion row are stored with from_type 2, unlike the profile
        // page's 1.
        assertEquals(2, request(uid("13961000011"), "2").get("from_type").getAsInt());
        // The row's label changes after the server answers, so it is waited for, not checked at
        // once.
        until(() -> "审核中".equals(label(row(list, p), R.id.tv_add)));
    }

    // ---- fragment.WeiboMessageActivity (消息) ----

    /** @我的 的角标是 @ 条数；没有评论时 评论我的 不显示角标 */
    @Test
    public void weiboMessage_mentionBadgeShowsMentions() throws Exception {
        seedUser("13961000090", "郑九十");
        synchronized (server()) {
            // The mention count lives on the user record, so the badge text is expected to read it
            // as it is.
            user("13961000090").addProperty("at_message_count", 3);
        }
        loginAs("13961000090", "郑九十");
        com.solbevel.newmaterial.fragment.WeiboMessageActivity a = open(com.solbevel.newmaterial.fragment.WeiboMessageActivity.class);
        // No waiting is done here, so the badges must already be set when open() returns.
        assertEquals("3", text(a, R.id.tv_message_aite));
        assertTrue(shown(a, R.id.tv_message_aite));
        assertFalse(shown(a, R.id.tv_message_pinlun));
    }

    // ---- ContactAddFriendCategoryActivity → ContactAddFriendActivity / ContactAddMobileActivity ----

    /** 添加好友 → 通讯录联系人(keyType 0)：ContactAddFriendActivity 列出我上传过的手机通讯录里的会员 */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void addFriend_phoneBookMembers() throws Exception {
        loginAs("13961000030", "冯三十");
        // One uploaded number belongs to a registered member and one does not, so only one row is
        // expected.
        synchronized (server()) { // 上次从手机上传的通讯录：李工的号码和一个没注册的号码
            for (String mobile : new String[]{"13800000002", "13700000099"}) {
                JsonObject c = new JsonObject();
                c.addProperty("user_id", uid("13961000030"));
                c.addProperty("mobile", mobile);
                server().store().insert("mobile_contacts", c);
            }
        }
        ContactAddFriendCategoryActivity c = open(ContactAddFriendCategoryActivity.class);
        c.findViewById(R.id.ll_form_contact).performClick();
        // The category page only starts an intent; the contacts page is built from that intent to
        // prove the extras it carries are enough.
        ContactAddFriendActivity a = org.robolectric.Robolectric.buildActivity(ContactAddFriendActivity.class, next(c)).setup().get();
        ScreenJobs.onScreen(a, "李工");
        assertEquals("通讯录联系人", text(a, R.id.totalCountTv));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** 通讯录联系人里我被拒的申请：行显示"不通过"和对方拒绝时写的理由 */
    @Test
    public void addFriend_refusedRequestShowsReason() throws Exception {
        loginAs("13961000032", "蒋三二");
        String me = uid("13961000032");
        synchronized (server()) {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", me);
            c.addProperty("mobile", "13800000002");
            server().store().insert("mobile_contacts", c);
        }
        // Status 2 marks the request as refused; the remark added next is the reason the row must
        // show.
        putRequest(me, "2", 2);
        synchronized (server()) {
            request(me, "2").addProperty("remark", "暂不认识");
        }
        ContactAddFriendActivity a = open(ContactAddFriendActivity.class, "keyType", 0);
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.recyclerView);
        until(() -> JobsSupport.item(list, "李工") != null);
        assertEquals("不通过", label(row(list, 0), R.id.tv_add));
        assertEquals("暂不认识", label(row(list, 0), R.id.tv_content));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_content).getVisibility());
    }

    /** 手机里的通讯录(测试放进去的联系人)：只答电话号码表的查询 */
    public static class PhoneBook extends android.content.ContentProvider {
        /**
         * Static and shared by every test in this JVM; a test must set it before the page queries
         * the provider.
         */
        static String[][] contacts = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses whatever projection the caller asked for, while each row supplies
            // exactly two values, so MatrixCursor.addRow rejects any projection that is not two
            // columns wide.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (String[] c : contacts) {
                cursor.addRow(new Object[]{c[0], c[1]}); // DISPLAY_NAME, NUMBER：页面按这个顺序要
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** 添加好友 → 手机联系人：按拼音分组，会员(按手机号找到)一行开名片(KEY_FROM_TYPE 4)，没注册的发邀请短信 */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void addFriend_phoneContactsMatchMembersAndInviteOthers() throws Exception {
        loginAs("13961000031", "陈三一");
        // Both permissions are granted up front, so the page reads contacts and sends the invite
        // without a permission prompt.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.SEND_SMS);
        // One number is unregistered and one is written with a country code and separators; the
        // test expects the second to match a member by mobile.
        PhoneBook.contacts = new String[][]{{"周八", "13700000088"}, {"李老师", "+86 138-0000-0002"}};
        // Registering under ContactsContract.AUTHORITY makes contact queries reach PhoneBook.query
        // instead of a real provider.
        org.robolectric.Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        ContactAddFriendCategoryActivity c = open(ContactAddFriendCategoryActivity.class);
        c.findViewById(R.id.ll_form_phone).performClick();
        ContactAddMobileActivity a = org.robolectric.Robolectric.buildActivity(ContactAddMobileActivity.class, next(c)).setup().get();
        ScreenJobs.onScreen(a, "李工");
        ScreenJobs.onScreen(a, "暂未开通通讯录");
        com.solbevel.newmaterial.adapter.ContactAddMobileFriendAdapter adapter = (com.solbevel.newmaterial.adapter.ContactAddMobileFriendAdapter)
                ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        // Grouping by pinyin initial puts the L entry at index 0 and the Z entry at index 1.
        assertEquals("李老师", adapter.getDatas().get(0).getLocal_name()); // L 组在 Z 组前
        assertEquals(1, adapter.getPositionForSection('Z'));
        JobsSupport.tap(ScreenJobs.text(ScreenJobs.root(a), "李工"));
        android.content.Intent card = next(a);
        assertEquals(GroupMemberDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("2", card.getStringExtra("keyId"));
        // Members reached from phone contacts open the profile with KEY_FROM_TYPE 4.
        assertEquals(4, card.getIntExtra("KEY_FROM_TYPE", 0));
        ScreenJobs.text(ScreenJobs.root(a), "邀请").performClick();
        until(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        android.content.Intent sms = next(a);
        assertEquals(android.content.Intent.ACTION_SENDTO, sms.getAction());
        // The invite goes to the unregistered contact as an ACTION_SENDTO smsto: intent with that
        // contact's number.
        assertEquals("smsto:13700000088", sms.getDataString());
        // The message body combines the contact's local name with the logged-in user's name.
        assertEquals("周八您好，我是陈三一，邀请你加入新材料在线：http://m.company.example/app/invite.aspx", sms.getStringExtra("sms_body"));
    }

    // ---- SearchPepolActivity (今日新增 → 找人) ----

    /** 输入关键字点搜索：按昵称或公司找到的人；点开个人主页(keyId)；空关键字不搜 */
    @Test
    public void searchPeople_byCompanyOpensMember() throws Exception {
        loginAs("13961000012", "蒋十二");
        SearchPepolActivity a = open(SearchPepolActivity.class);
        // A layout pass before searching lets the RecyclerView measure and bind the rows the later
        // item lookups need.
        JobsSupport.layout(a);
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.recyclerView);
        type(a, R.id.et_search, "合金");
        a.findViewById(R.id.tv_search).performClick();
        until(() -> list.getAdapter().getItemCount() == 1);
        JobsSupport.tap(JobsSupport.item(list, "李工"));
        android.content.Intent i = next(a);
        assertEquals(GroupMemberDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("keyId"));
        // Searching a second time replaces the earlier result, and a search with no hits shows the
        // empty view.
        type(a, R.id.et_search, "没有这个人");
        a.findViewById(R.id.tv_search).performClick();
        until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyTv).getVisibility());
    }

    // ---- WeiboMainActivity(keyPosition 2) → WeiboContactFragment → WeiboContactMineragment ----

    static <F extends android.support.v4.app.Fragment> F find(android.support.v4.app.FragmentManager fm, Class<F> type) {
        // Depth-first: a matching fragment at this level wins, and only added fragments are
        // searched into, since their child manager is only usable while they are attached.
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            F in = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    /** 照调用方发出的 intent 打开下一页(等到它发出) */
    static <A extends android.app.Activity> A follow(android.app.Activity from, Class<A> type) throws Exception {
        // Waits until the page has started something, checks the target class, then builds and
        // sets up that activity from the exact intent it sent.
        until(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        android.content.Intent i = next(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, i).setup().get();
    }

    /** 我的通讯录：点未加入的群 → 群详情 → 群页(KEY_JOIN_TYPE 1)：名称、公告、群附件，不能改 */
    @Test
    public void contactGroups_openGroupPage() throws Exception {
        loginAs("13961000013", "沈十三");
        // keyPosition 2 opens the main screen on the contacts tab that holds the groups list.
        WeiboMainActivity a = open(WeiboMainActivity.class, "keyPosition", 2);
        JobsSupport.layout(a);
        com.solbevel.newmaterial.fragment.WeiboContactMineragment f = find(a.getSupportFragmentManager(), com.solbevel.newmaterial.fragment.WeiboContactMineragment.class);
        android.support.v7.widget.RecyclerView list = f.getView().findViewById(R.id.recycler_view);
        until(() -> JobsSupport.item(list, "金属3D打印材料群") != null);
        JobsSupport.tap(JobsSupport.item(list, "金属3D打印材料群"));
        ContactGroupJionedDetailActivity g = follow(a, ContactGroupJionedDetailActivity.class);
        until(() -> "金属3D打印材料群".equals(text(g, R.id.tv_name)));
        assertEquals("每周四晚交流打印工艺，资料见群附件", text(g, R.id.tv_notice));
        android.widget.ListView files = g.findViewById(R.id.listView);
        until(() -> files.getAdapter().getCount() == 1);
        assertNotNull(JobsSupport.find(files.getAdapter().getView(0, null, files), "金属粉末打印工艺参数表"));
        // No click listener on the name means a non-member cannot rename the group.
        assertFalse(g.findViewById(R.id.tv_name).hasOnClickListeners());
    }

    /** 群里的成员点名称 → UpdateGroupNameActivity 改名确定：服务器存下，群页收到广播后显示新名称 */
    @Test
    public void contactGroup_memberRenames() throws Exception {
        loginAs("13961000014", "韩十四");
        String gid;
        synchronized (server()) {
            JsonObject g = new JsonObject();
            g.addProperty("user_id", uid("13961000014"));
            g.addProperty("title", "同窗录");
            // insert returns the stored row, and the generated group id is read from it.
            gid = server().store().insert("contact_groups", g).get("id").getAsString();
            JsonObject m = new JsonObject();
            m.addProperty("group_id", gid);
            m.addProperty("user_id", uid("13961000014"));
            // Making the creator a member is what makes the name clickable for renaming.
            server().store().insert("group_members", m);
        }
        ContactGroupJionedDetailActivity a = open(ContactGroupJionedDetailActivity.class, "keyId", gid);
        until(() -> "同窗录".equals(text(a, R.id.tv_name)));
        a.findViewById(R.id.tv_name).performClick();
        UpdateGroupNameActivity u = follow(a, UpdateGroupNameActivity.class);
        assertEquals("同窗录", text(u, R.id.et_name));
        type(u, R.id.et_name, "材料系同窗录");
        u.findViewById(R.id.nav_right_text).performClick();
        until(u::isFinishing);
        assertEquals("材料系同窗录", JobsSupport.row("contact_groups", "id", gid).get("title").getAsString());
        // The group page updates after the rename page has already finished, so this wait covers
        // the broadcast arriving.
        until(() -> "材料系同窗录".equals(text(a, R.id.tv_name)));
    }

    /** 好友页的群聊 → 我加入或创建的通讯录(keyType 5)；点群 → 已加入的群页 */
    @Test
    public void groupChat_listsMyGroups() throws Exception {
        loginAs("13961000015", "杨十五");
        synchronized (server()) {
            JsonObject m = new JsonObject();
            // Joining group 3 directly in the store makes it the only group in the list.
            m.addProperty("group_id", "3");
            m.addProperty("user_id", uid("13961000015"));
            server().store().insert("group_members", m);
        }
        ContactFriendsActivity a = open(ContactFriendsActivity.class);
        a.findViewById(R.id.ll_group_chat).performClick();
        ContactListActivity l = follow(a, ContactListActivity.class);
        android.support.v7.widget.RecyclerView list = l.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 1);
        JobsSupport.tap(JobsSupport.item(list, "新能源电池材料采购群"));
        until(() -> org.robolectric.Shadows.shadowOf(l).peekNextStartedActivity() != null);
        android.content.Intent i = next(l);
        assertEquals(ContactGroupJionedDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("keyId"));
        // KEY_JOIN_TYPE must be absent for a group opened from the user's own list.
        assertFalse(i.hasExtra("KEY_JOIN_TYPE"));
    }

    /** 入录表单预填我上次所填的企业信息(含地区)；不动地区直接提交，新的入录照样带着这个地区 */
    @Test
    public void enterpriseDirectory_joinFormKeepsThePrefilledArea() throws Exception {
        login();
        JsonObject earlier = new JsonObject();
        // An earlier entry by user 1 for directory 11 gives the form something to prefill,
        // including the three area fields.
        earlier.addProperty("group_id", "11");
        earlier.addProperty("user_id", "1");
        earlier.addProperty("check_status", 1);
        earlier.addProperty("title", "华东新材料有限公司");
        earlier.addProperty("province", "江苏");
        earlier.addProperty("city", "苏州");
        earlier.addProperty("district", "工业园区");
        synchronized (server()) {
            server().store().insert("directory_entries", earlier);
        }
        // The finally block empties directory_entries, because the store outlives the test and the
        // next test reads rows by index.
        try {
            EnterpriseContactOptionFillActivity a = open(EnterpriseContactOptionFillActivity.class, "keyId", "11");
            // The area label is province, city and district run together without separators.
            until(() -> "江苏苏州工业园区".equals(text(a, R.id.diquTv)));
            assertEquals("已提交，等待审核", toastAfter(click(a, R.id.joinTv)));
            synchronized (server()) {
                JsonObject entry = server().store().rows("directory_entries").get(0);
                assertEquals("江苏", entry.get("province").getAsString());
                assertEquals("苏州", entry.get("city").getAsString());
                assertEquals("工业园区", entry.get("district").getAsString());
            }
        } finally {
            synchronized (server()) {
                server().store().rows("directory_entries").clear();
            }
        }
    }

    /** 企业名录(广告位 148：推荐这篇文章的企业名录)：需审核的名录进入录表单，表单预填我所在的企业，
     *  提交后服务器存下待审的入录，转到名录页 */
    @Test
    public void enterpriseDirectory_joinFormStoresTheEntry() throws Exception {
        login();
        // The news id is looked up by title, so the ad jump does not depend on seeding order.
        int news = JobsSupport.row("news", "title", "材料百科：碳化硅陶瓷的烧结工艺").get("id").getAsInt();
        // Ad route 148 with the news id starts the list of directories recommended for that
        // article.
        android.content.Intent list = JobsSupport.started(JobsSupport.adJump(148, news, "0", ""));
        ContactListActivity l = org.robolectric.Robolectric.buildActivity(ContactListActivity.class, list).setup().get();
        android.support.v7.widget.RecyclerView rv = l.findViewById(R.id.recyclerView);
        until(() -> rv.getAdapter().getItemCount() == 1);
        JobsSupport.tap(JobsSupport.item(rv, "碳纤维企业名录"));
        until(() -> org.robolectric.Shadows.shadowOf(l).peekNextStartedActivity() != null);
        android.content.Intent i = next(l);
        assertEquals(EnterpriseContactOptionFillActivity.class.getName(), i.getComponent().getClassName());
        String id = JobsSupport.row("contact_groups", "title", "碳纤维企业名录").get("id").getAsString();
        assertEquals(id, i.getStringExtra("keyId"));

        EnterpriseContactOptionFillActivity a = org.robolectric.Robolectric.buildActivity(EnterpriseContactOptionFillActivity.class, i).setup().get();
        // The title field is prefilled from the company the logged-in user belongs to.
        until(() -> "华东新材料有限公司".equals(text(a, R.id.titleEt)));
        type(a, R.id.contactEt, "张材料");
        try {
            assertEquals("已提交，等待审核", toastAfter(click(a, R.id.joinTv)));
            synchronized (server()) {
                JsonObject entry = server().store().rows("directory_entries").get(0);
                assertEquals(id, entry.get("group_id").getAsString());
                assertEquals("1", entry.get("user_id").getAsString());
                assertEquals("华东新材料有限公司", entry.get("title").getAsString());
                assertEquals("张材料", entry.get("contact").getAsString());
                // A new entry is stored with check_status 0, waiting for review.
                assertEquals(0, entry.get("check_status").getAsInt());
            }
            // After submitting, the form starts the directory page with keyType 0 and finishes
            // itself.
            android.content.Intent joined = next(a);
            assertEquals(EnterpriseGroupJionedDetailActivity.class.getName(), joined.getComponent().getClassName());
            assertEquals(0, joined.getIntExtra("keyType", -1));
            assertTrue(a.isFinishing());
        } finally {
            synchronized (server()) {
                server().store().rows("directory_entries").clear();
            }
        }
    }

    /** 路由 175 名片墙(手机屏)：头部的认证/开通，下面是别人的名片；点一张进名片详情(keyId)，开通进开通名片墙会员 */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void cardWall_fromRouterListsCardsAndOpensOne() throws Exception {
        login();
        // Route 175 is opened through adJump with only a title, and the started intent's extras
        // are reused to open the page.
        android.content.Intent i = JobsSupport.started(JobsSupport.adJump(175, 0, "", "名片墙"));
        assertEquals(MingpianMainActivity.class.getName(), i.getComponent().getClassName());
        MingpianMainActivity a = JobsSupport.open(MingpianMainActivity.class, i.getExtras());
        View root = a.getWindow().getDecorView();
        until(() -> JobsSupport.find(root, "李工") != null);
        JobsSupport.onScreen(JobsSupport.find(root, "李工"));
        JobsSupport.onScreen(a.findViewById(R.id.renzhenRl));
        assertEquals("北方合金研究所", label((View) JobsSupport.find(root, "李工").getParent(), R.id.companyNameTv));
        // The logged-in user's own card is left out of the wall.
        assertNull(JobsSupport.find(root, "张材料")); // 不含自己
        JobsSupport.tap(JobsSupport.find(root, "李工"));
        android.content.Intent card = next(a);
        assertEquals(GroupMemberDetailForMingPianQActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("2", card.getStringExtra("keyId"));
        a.findViewById(R.id.kaitongRl).performClick();
        // The card-wall membership page is identified by the title extra it is opened with.
        assertEquals("开通名片墙会员", next(a).getStringExtra("title"));
    }

    /** 路由 63 大V认证(手机屏)：服务器的大V分类；点一类进第二步，keyType 为分类 id */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void bigVCertification_listsCategoriesAndOpensStepTwo() throws Exception {
        login();
        // Route 63 opens the first big-V certification step.
        android.content.Intent i = JobsSupport.started(JobsSupport.adJump(63, 0, "", "大V认证"));
        assertEquals(WeiboBigVRenzhengoneActivity.class.getName(), i.getComponent().getClassName());
        WeiboBigVRenzhengoneActivity a = JobsSupport.open(WeiboBigVRenzhengoneActivity.class, i.getExtras());
        View root = a.getWindow().getDecorView();
        until(() -> JobsSupport.find(root, "企业高管") != null);
        JobsSupport.onScreen(JobsSupport.find(root, "新材料企业的创始人与高管"));
        JobsSupport.tap(JobsSupport.find(root, "企业高管"));
        android.content.Intent two = next(a);
        assertEquals(WeiboBigVRenzhengtwoActivity.class.getName(), two.getComponent().getClassName());
        // keyType is expected to be the id of the tapped category, which is 2 for the category
        // tapped here.
        assertEquals(2, two.getIntExtra("keyType", 0));
    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone, matching the day column
     * putRequest writes.
     */
    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }
}
