/*
 * Robolectric tests that open the company pages (own company panel, company search, staff
 * management, staff red-packet page) as real activities and let them talk to the test server. Each
 * test then checks visible views, the intent the page started and rows in the server store. Before
 * every test the server is touched, the application re-initialises and the NoHttp cookie store is
 * emptied. After every test InFlight.drain() waits out pending responses. Login, opening, waiting
 * and text helpers are imported statically from AccountJobsTest, so these tests depend on its
 * seeded users and companies.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.CompanySelfBean;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solbevel.newmaterial.activity.AccountJobsTest.*;
import static org.junit.Assert.*;

/** 我的公司、找公司、员工管理、员工红包：经真实页面到 stand-in 服务器再回到页面 */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    @Before
    public void start() {
        // server() is called before anything else so the test server is in place before the
        // application re-initialises and before the first request.
        server();
        NewMaterialApplication.getInstance().initAll();
        // Clearing cookies drops any session a previous test left behind, so each test starts
        // logged out; tests that need a user call login() or loginAs() themselves.
        NoHttp.getCookieManager().getCookieStore().removeAll();
    }

    /** 让本测试发出的请求在本测试里收完回应(队列跨测试共用，迟到的回应会落到下一个测试里) */
    @After
    public void drain() throws Exception {
        InFlight.drain();
    }

    /**
     * Checks only the view's own visibility flag, unlike isShown(), which also needs every
     * ancestor to be visible; a missing id gives a NullPointerException, not false.
     */
    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // ---- CompanySelftActivity / CompanySelfFragment ----

    /** 创建者看到管理员面板与员工数；员工管理带公司 id；公司详情 */
    @Test
    public void companySelf_adminPanelOpensStaffManagement() throws Exception {
        // The default login is the creator of a seeded company, which is what makes the admin
        // panel and staff-management row appear.
        login();
        CompanySelftActivity a = open(CompanySelftActivity.class);
        // The page loads its data asynchronously, so every later assertion waits until the company
        // name has arrived.
        until(() -> "华东新材料有限公司".equals(text(a, R.id.companyNameTv)));
        assertTrue(text(a, R.id.contentTv).startsWith("我是该企业管理员 | 已加入"));
        assertEquals("已认证", text(a, R.id.tvRenzhenStatus));
        assertTrue(shown(a.getWindow().getDecorView(), R.id.yuangongManageRl));
        a.findViewById(R.id.yuangongManageRl).performClick();
        Intent i = next(a);
        assertEquals(YuangongManageActivity.class.getName(), i.getComponent().getClassName());
        // getIntExtra's default of 0 means a missing extra fails here, so the staff page must
        // really be given the company id.
        assertEquals(1, i.getIntExtra("keyId", 0));
        a.findViewById(R.id.companyDetailRl).performClick();
        // The company detail row gets the same company id, so both entry points are keyed on one
        // value.
        assertEquals(1, next(a).getIntExtra("keyId", 0));
    }

    /** 普通员工退出企业：服务器删掉成员关系，页面换成"没有公司"面板，不再显示也不再打开那家公司 */
    @Test
    public void companySelf_memberQuits() throws Exception {
        loginAs("13933000001", "周工");
        // Store changes are made while holding the server lock, so they cannot interleave with a
        // request the server is handling.
        synchronized (server()) {
            JsonObject m = new JsonObject();
            // The company_id element is copied from the company row found by name, so the new
            // membership points at a company that exists.
            m.add("company_id", server().store().find("companies", "company_name", "华南石墨烯科技有限公司").get("company_id"));
            m.addProperty("user_id", user("13933000001").get("id").getAsLong());
            // A member row with check_status 1 is what makes the page show the joined panel with
            // the quit button checked below.
            m.addProperty("check_status", 1);
            server().store().insert("company_members", m);
        }
        CompanySelftActivity a = open(CompanySelftActivity.class);
        View root = a.getWindow().getDecorView();
        until(() -> shown(root, R.id.exitTv));
        assertTrue(text(a, R.id.contentTv).startsWith("已加入"));
        a.findViewById(R.id.exitTv).performClick();
        // isShown() is used for contentTv because it also considers hidden parents; the wait ends
        // only once the empty panel is up and the old content is gone.
        until(() -> shown(root, R.id.noCompanyLl) && !a.findViewById(R.id.contentTv).isShown());
        assertTrue(a.findViewById(R.id.companyCreateTv).isShown());
        assertFalse(a.findViewById(R.id.companyNameTv).isShown());
        assertFalse(a.findViewById(R.id.contentTv).isShown());
        a.findViewById(R.id.companyDetailRl).performClick();
        // next(a) returning null means the detail row started nothing once there was no company
        // left.
        assertNull(next(a));
        JsonObject key = new JsonObject();
        key.add("user_id", user("13933000001").get("id"));
        // The match key holds only user_id, so it proves no membership remains for this user in
        // any company, not just the one they quit.
        assertTrue(server().store().match("company_members", key).isEmpty());
    }

    /** 没有公司：显示空面板，"创建"去找公司页 */
    @Test
    public void companySelf_noCompanyOpensSearch() throws Exception {
        loginAs("13933000002", "吴工");
        CompanySelftActivity a = open(CompanySelftActivity.class);
        until(() -> shown(a.getWindow().getDecorView(), R.id.noCompanyLl));
        a.findViewById(R.id.companyCreateTv).performClick();
        assertEquals(SearchCompanyActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // ---- SearchCompanyActivity ----

    /** 按名称搜：列表是"创建"行加结果；点结果按名称取回企业，带 keyBean 去确认页 */
    @Test
    public void searchCompany_findsAndPicks() throws Exception {
        login();
        SearchCompanyActivity a = open(SearchCompanyActivity.class);
        // An empty name only raises a prompt toast; the search field is filled in afterwards.
        assertEquals("请输入公司名称！", toastAfter(click(a, R.id.comfirmTv)));
        type(a, R.id.searchEt, "石墨烯");
        a.findViewById(R.id.comfirmTv).performClick();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Two items means the fixed create row at position 0 plus one matching company, which is
        // why the result is read from row 1.
        until(() -> list.getAdapter().getItemCount() == 2);
        View result = row(list, 1);
        assertEquals("华南石墨烯科技有限公司", vtext(result.findViewById(R.id.companyNameTv)));
        result.findViewById(R.id.companyNameTv).performClick();
        // Picking a result first fetches the company by name from the server, so the started
        // activity appears later and has to be waited for.
        until(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent i = next(a);
        assertEquals(ComfirmCompanyNameActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("keyType", 0));
        // The bean carried to the confirm page must hold the company id the server returned, not
        // only the typed name.
        assertEquals(2, ((CompanySelfBean) i.getSerializableExtra("keyBean")).getCompany_id());
    }

    /** 没有结果：只剩"创建"行，用输入的名称去确认页 */
    @Test
    public void searchCompany_noResultCreates() throws Exception {
        login();
        SearchCompanyActivity a = open(SearchCompanyActivity.class);
        type(a, R.id.searchEt, "不存在的材料公司");
        a.findViewById(R.id.comfirmTv).performClick();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.createTv).performClick();
        Intent i = next(a);
        // The default of 1 makes this fail if keyType is missing, so the create path must really
        // send 0.
        assertEquals(0, i.getIntExtra("keyType", 1));
        assertEquals("不存在的材料公司", i.getStringExtra("title"));
    }

    // ---- YuangongManageActivity ----

    /** 已加入的员工与待审核的申请来自服务器；通过申请后服务器记下，审核页清空 */
    @Test
    public void yuangongManage_listsAndApproves() throws Exception {
        login();
        YuangongManageActivity a = open(YuangongManageActivity.class, "keyId", 1);
        // The ViewPager's child 0 is read as the joined list and child 1 as the pending list; each
        // adapter can be null until its page has loaded.
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.viewPager);
        RecyclerView joined = pager.getChildAt(0).findViewById(R.id.recyclerView);
        // At least two joined rows are required rather than an exact count.
        until(() -> joined.getAdapter() != null && joined.getAdapter().getItemCount() >= 2);
        RecyclerView checking = pager.getChildAt(1).findViewById(R.id.recyclerView);
        until(() -> checking.getAdapter() != null && checking.getAdapter().getItemCount() == 1);
        View r = row(checking, 0);
        assertEquals("赵新", vtext(r.findViewById(R.id.tvName)));
        assertEquals("已通过", toastAfter(() -> r.findViewById(R.id.tvAllow).performClick()));
        until(() -> checking.getAdapter().getItemCount() == 0);
        // The approval is confirmed on the server: the applicant's membership row, looked up by
        // user_id "4", must now have check_status 1.
        assertEquals(1, server().store().find("company_members", "user_id", "4").get("check_status").getAsInt());
    }

    // ---- YuangongFuliActivity (无调用方) ----

    /** 红包所属企业、已领人数、本人认证状态来自服务器；认证与排行入口带 keyId */
    @Test
    public void yuangongFuli_showsStatus() throws Exception {
        // No login happens here and keyId is passed as a String, so the page has to read it with
        // getStringExtra.
        YuangongFuliActivity a = open(YuangongFuliActivity.class, "keyId", "1", "title", "员工红包");
        until(() -> "华东新材料有限公司".equals(text(a, R.id.companyNameTv)));
        assertEquals("创建人：张材料", text(a, R.id.createtorTv));
        assertEquals("1位同事已领取", text(a, R.id.yilingTv));
        assertEquals("认证个人信息", text(a, R.id.renzhenBtn));
        a.findViewById(R.id.renzhenBtn).performClick();
        Intent i = next(a);
        assertEquals(UserInfoRenzhengActivity.class.getName(), i.getComponent().getClassName());
        // The red-packet id and title must be passed on unchanged to the certification page.
        assertEquals("1", i.getStringExtra("keyId"));
        assertEquals("员工红包", i.getStringExtra("title"));
        a.findViewById(R.id.sortLl).performClick();
        assertEquals(HongbaoSortActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * Casts without checking, so an id that does not resolve to a TextView throws
     * ClassCastException.
     */
    private static String vtext(View v) {
        return ((android.widget.TextView) v).getText().toString();
    }
}
