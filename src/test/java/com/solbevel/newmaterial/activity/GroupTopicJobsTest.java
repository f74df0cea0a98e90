/*
 * Drives topic pages, the contact-book group filters, the add-friend category page and a post's
 * comment page through real activities against the API server, and checks both the text on screen
 * and the rows in the server's store. Each test opens an activity with extras and then waits with
 * until, because answers arrive after the call that asked for them. Reads and writes of the store
 * run inside synchronized(server()). start resets the application and empties the NoHttp cookie
 * store before each test, and InFlight.drain runs after each one. industry and PopupFixture share
 * the steps needed to reach the group list's filter popup and pick entries in it.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solbevel.newmaterial.activity.AccountJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 话题(#话题# 链接与话题列表)、通讯录群：经真实页面到 stand-in 服务器再回到页面 */
@RunWith(RobolectricTestRunner.class)
public class GroupTopicJobsTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    @Before
    public void start() {
        server();
        NewMaterialApplication.getInstance().initAll();
        // Removing every NoHttp cookie means no cookie from an earlier test's login is sent by
        // this test's requests.
        NoHttp.getCookieManager().getCookieStore().removeAll();
    }

    /**
     * Counts the topic_follows rows that match both user_id uid and topic_id "1", holding the
     * server's monitor as every store access in this class does. The tests expect 1 after
     * following and 0 after unfollowing, so a second follow row for the same user would show up as
     * 2.
     */
    private static int topicFollows(String uid) {
        synchronized (server()) {
            JsonObject k = new JsonObject();
            k.addProperty("user_id", uid);
            k.addProperty("topic_id", "1");
            return server().store().count("topic_follows", k);
        }
    }

    /** #话题# 链接打开(keyTitle)：标题、计数、话题下的帖子；关注 → 服务器记下变"已关注"，再点取消 */
    @Test
    public void topicDetail_showsPostsAndFollows() throws Exception {
        loginAs("13964000001", "话题读者");
        // me is the id stored in the users row for this mobile number, so it can be matched
        // against the user_id of the follow row.
        String me = user("13964000001").get("id").getAsString();
        WeiboTopicDetialActivity a = open(WeiboTopicDetialActivity.class, "keyTitle", "碳纤维回收");
        // Every other field of the header is read only after the title has arrived, which shows
        // the topic answer has been bound.
        until(() -> "碳纤维回收".equals(text(a, R.id.tv_title)));
        String click;
        // The expected read count is taken from topic row 1 now instead of being written as a
        // fixed number, so the check follows whatever value the store holds.
        synchronized (server()) {
            click = server().store().find("weibo_topics", "id", "1").get("click").getAsString();
        }
        // For example, with click 57 the text must be exactly "阅读：57  贴子：2  粉丝：1", with two spaces
        // between the parts, two posts and one follower.
        assertEquals("阅读：" + click + "  贴子：2  粉丝：1", text(a, R.id.tv_someInt));
        assertEquals("[导读] 热解与溶剂法回收碳纤维的进展", text(a, R.id.tv_daodu));
        assertEquals("关注", text(a, R.id.tv_guanzhu));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waiting for one author's post is enough to know the list has been filled, so the second
        // author is checked without waiting.
        until(() -> JobsSupport.item(list, "李工") != null);
        assertNotNull(JobsSupport.item(list, "王晓雪"));
        // The same rl_focusAdd view toggles. The first tap adds a store row and the label becomes
        // 已关注, and the second tap removes the row and the label goes back to 关注.
        a.findViewById(R.id.rl_focusAdd).performClick();
        until(() -> "已关注".equals(text(a, R.id.tv_guanzhu)));
        assertEquals(1, topicFollows(me));
        a.findViewById(R.id.rl_focusAdd).performClick();
        until(() -> "关注".equals(text(a, R.id.tv_guanzhu)));
        assertEquals(0, topicFollows(me));
    }

    /** 没有这个话题：提示"该话题不存在" */
    @Test
    public void topicDetail_unknownTitle() throws Exception {
        // The toast count is taken before opening, because a toast left by an earlier test would
        // otherwise end the wait at once.
        int before = org.robolectric.shadows.ShadowToast.shownToastCount();
        open(WeiboTopicDetialActivity.class, "keyTitle", "不存在的话题");
        until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > before);
        assertEquals("该话题不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** 话题列表(keyType 0 "小组")：全部话题，搜索只留匹配的；点一行打开它的详情(keyTitle) */
    @Test
    public void topicList_searchAndOpen() throws Exception {
        // With no extras the list shows every topic, as the two titles checked below show.
        WeiboTopicListActivity a = open(WeiboTopicListActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        until(() -> JobsSupport.item(list, "石墨烯导热膜") != null);
        assertNotNull(JobsSupport.item(list, "碳纤维回收"));
        // After 石墨烯 is typed, the wait ends only once the adapter no longer produces 碳纤维回收. A list
        // that was never filtered would time out here.
        type(a, R.id.et_search, "石墨烯");
        until(() -> JobsSupport.item(list, "碳纤维回收") == null);
        // row climbs to the root of the detached row view, and tap clicks the nearest view that
        // has a click listener, so the row's own listener starts the detail page.
        JobsSupport.tap(JobsSupport.row(list, "石墨烯导热膜"));
        Intent i = next(a);
        assertEquals(WeiboTopicDetialActivity.class.getName(), i.getComponent().getClassName());
        // The detail page receives the topic title, not an id, under keyTitle.
        assertEquals("石墨烯导热膜", i.getStringExtra("keyTitle"));
    }

    /** 详情里"我关注的"(keyType 1)：只列登录用户关注的话题 */
    @Test
    public void topicList_followedOnly() throws Exception {
        loginAs("13964000002", "关注者");
        String me = user("13964000002").get("id").getAsString();
        // The follow row for topic 2 is written straight into the store. At the end the same
        // JsonObject is removed from the rows list, which Gson's structural equals matches, so
        // later tests see the store without it.
        JsonObject f = new JsonObject();
        f.addProperty("user_id", me);
        f.addProperty("topic_id", "2");
        synchronized (server()) {
            server().store().insert("topic_follows", f);
        }
        WeiboTopicListActivity a = open(WeiboTopicListActivity.class, "keyType", 1);
        // The page title is found by searching the whole window for a TextView showing exactly
        // 我关注的小组.
        assertNotNull(JobsSupport.find(a.getWindow().getDecorView(), "我关注的小组"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        until(() -> JobsSupport.item(list, "石墨烯导热膜") != null);
        // Only the followed topic is listed, so 碳纤维回收, which appears in the full list, must be
        // absent.
        assertNull(JobsSupport.item(list, "碳纤维回收"));
        synchronized (server()) {
            server().store().rows("topic_follows").remove(f);
        }
    }

    /** 登录后打开我的通讯录，在"行业"菜单(行业树 1891)里选 parent → leaf */
    private static PopupFixture industry(String parent, String leaf) throws Exception {
        // Every call logs in the same mobile number, so the three group-filter tests share one
        // user.
        loginAs("13964000003", "找群人");
        WeiboMainActivity a = open(WeiboMainActivity.class, "keyPosition", 2);
        // Measuring and laying out the window gives the contact fragment's views a size before the
        // list is searched.
        JobsSupport.layout(a);
        com.solbevel.newmaterial.fragment.WeiboContactMineragment f = ContactJobsTest.find(a.getSupportFragmentManager(),
                com.solbevel.newmaterial.fragment.WeiboContactMineragment.class);
        RecyclerView list = f.getView().findViewById(R.id.recycler_view);
        // The carbon-fibre group appearing shows the unfiltered group list has loaded. The filter
        // tests then wait for it to disappear.
        until(() -> JobsSupport.item(list, "碳纤维及复合材料交流群") != null);
        PopupFixture p = new PopupFixture(a, list, f.getView().findViewById(R.id.popLayout));
        p.pick("行业", parent, leaf);
        return p;
    }

    /**
     * Returns the index of the first SortItem whose getItem, or getTitle when getItem is null,
     * equals text. It throws an AssertionError carrying the text when there is none, so a wrong
     * menu label fails with that label.
     */
    private static int position(android.widget.ListView l, String text) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            com.solbevel.newmaterial.bean.SortItem item = (com.solbevel.newmaterial.bean.SortItem) l.getAdapter().getItem(i);
            if (text.equals(item.getItem() != null ? item.getItem() : item.getTitle())) {
                return i;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Holds the main activity, the group list and its PopMenuView, so later picks in the same test
     * reuse the same menu.
     */
    private static final class PopupFixture {
        final WeiboMainActivity activity;
        final RecyclerView list;

        final com.solbevel.newmaterial.view.PopMenuView menu;

        PopupFixture(WeiboMainActivity activity, RecyclerView list, com.solbevel.newmaterial.view.PopMenuView menu) {
            this.activity = activity;
            this.list = list;
            this.menu = menu;
        }

        /** 点显示这段文字的菜单，在弹出层的各列里依次选 */
        void pick(String title, String... items) throws Exception {
            // 行业树到了才有弹出层(没到时点菜单只走"无数据")
            java.lang.reflect.Field pop = com.solbevel.newmaterial.view.PopMenuView.class.getDeclaredField("popupWindow");
            // popupWindow is set to null before clicking, so the loop below ends only when this
            // click has built a new popup. A popup left from the previous pick would otherwise end
            // the wait at once.
            pop.setAccessible(true);
            pop.set(menu, null);
            // Each pass clicks the tab showing title plus " ▾" again, so the click is retried
            // until the menu data has arrived and a popup exists.
            until(() -> {
                JobsSupport.find(menu, title + " ▾").performClick();
                return pop.get(menu) != null;
            });
            // The popup content holds one ListView per column, in order, and item i is picked in
            // column i. For industry("金属材料", "钛合金"), column 0 gets 金属材料 and then column 1 gets
            // 钛合金.
            android.view.ViewGroup content = (android.view.ViewGroup) ((android.widget.PopupWindow) pop.get(menu)).getContentView();
            for (int i = 0; i < items.length; i++) {
                android.widget.ListView column = (android.widget.ListView) content.getChildAt(i);
                column.performItemClick(null, position(column, items[i]), 0);
            }
        }
    }

    /** 行业 金属材料 → 钛合金：列表只留该行业的群 */
    @Test
    public void contactGroups_industryFilter() throws Exception {
        PopupFixture p = industry("金属材料", "钛合金");
        until(() -> JobsSupport.item(p.list, "碳纤维及复合材料交流群") == null);
        assertNotNull(JobsSupport.item(p.list, "钛合金粉末增材制造群"));
        // Exactly one group is left after the industry filter: the titanium one, and no other.
        assertEquals(1, p.list.getAdapter().getItemCount());
    }

    /** 类型：同学通讯录(type 2)只留该类的群，不限(type 0)不按类型筛 */
    @Test
    public void contactGroups_typeFilter() throws Exception {
        PopupFixture p = industry("金属材料", "钛合金");
        until(() -> JobsSupport.item(p.list, "碳纤维及复合材料交流群") == null);
        // The type filter adds to the industry filter already chosen. With 同学通讯录 the titanium
        // group drops out as well.
        p.pick("类型", "同学通讯录");
        until(() -> JobsSupport.item(p.list, "钛合金粉末增材制造群") == null);
        p.pick("同学通讯录", "不限"); // 菜单显示所选的项
        until(() -> JobsSupport.item(p.list, "钛合金粉末增材制造群") != null);
    }

    /** 要审核的群(need_join 1)：点它 → 群详情 → 入群申请页(ContactGroupOptionFillActivity, keyId) */
    @Test
    public void contactGroups_joinNeedsApplication() throws Exception {
        PopupFixture p = industry("金属材料", "钛合金");
        // Waiting for a count of one makes sure the filtered answer, not the first full list, is
        // the one being tapped.
        until(() -> p.list.getAdapter().getItemCount() == 1);
        JobsSupport.tap(JobsSupport.item(p.list, "钛合金粉末增材制造群"));
        // The group detail is fetched before the application page starts, so the test waits for a
        // started intent before taking it.
        until(() -> shadowOf(p.activity).peekNextStartedActivity() != null);
        Intent i = next(p.activity);
        assertEquals(ContactGroupOptionFillActivity.class.getName(), i.getComponent().getClassName());
        // keyId is the group id as a string, "4", not an int extra.
        assertEquals("4", i.getStringExtra("keyId"));
    }

    /** 我的好友页(我的 tab 的"微博")：好友列表；加好友 → 添加好友页：搜索行开手机号查找，通讯录/感兴趣/认识行开 ContactAddFriendActivity(keyType 0/1/2) */
    @Test
    public void addFriendCategory_rowsOpenSearches() throws Exception {
        loginAs("13964000004", "加好友的人");
        ContactJobsTest.putRequest(ContactJobsTest.uid("13964000004"), "2", 1);
        ContactFriendsActivity friends = open(ContactFriendsActivity.class);
        RecyclerView list = friends.findViewById(R.id.recyclerview);
        until(() -> JobsSupport.item(list, "李工") != null);
        // Tapping ll_add_friend leads to the category page, which follow then drives as the
        // current activity.
        friends.findViewById(R.id.ll_add_friend).performClick();
        ContactAddFriendCategoryActivity a = ContactJobsTest.follow(friends, ContactAddFriendCategoryActivity.class);
        assertEquals("添加好友", text(a, R.id.nav_title));
        a.findViewById(R.id.rl_search).performClick();
        // next consumes each started intent in turn, so each later call sees only the page opened
        // by the click just before it.
        assertEquals(ContactAddMobileActivity.class.getName(), next(a).getComponent().getClassName());
        // The array's index is the keyType each row must send: contacts 0, interests 1,
        // acquaintances 2.
        int[] rows = {R.id.ll_form_contact, R.id.ll_form_ganxinqu, R.id.ll_form_renshi};
        for (int type = 0; type < rows.length; type++) {
            a.findViewById(rows[type]).performClick();
            Intent i = next(a);
            assertEquals(ContactAddFriendActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(type, i.getIntExtra("keyType", -1));
        }
    }

    /** 话题页点一条帖子 → 微博详情(keyId)：这条微博的评论 */
    @Test
    public void weiboDetail_showsComments() throws Exception {
        // No login happens here, so the topic page and the post's comments load for a guest.
        WeiboTopicDetialActivity t = open(WeiboTopicDetialActivity.class, "keyTitle", "碳纤维回收");
        RecyclerView posts = t.findViewById(R.id.recyclerView);
        until(() -> JobsSupport.item(posts, "李工") != null);
        JobsSupport.tap(JobsSupport.item(posts, "李工"));
        WeiboDetailActivity a = ContactJobsTest.follow(t, WeiboDetailActivity.class);
        RecyclerView comments = a.findViewById(R.id.recycler_view);
        until(() -> JobsSupport.item(comments, "回收纤维做短切料正合适") != null);
        assertNotNull(JobsSupport.item(comments, "王晓雪"));
        // The post has exactly one comment: the text awaited above, written by 王晓雪.
        assertEquals(1, comments.getAdapter().getItemCount());
    }
}
