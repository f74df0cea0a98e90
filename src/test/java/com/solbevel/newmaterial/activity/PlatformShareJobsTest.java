/*
 * Drives the platform-information lists, several share actions and the ranking-rules page through
 * real activities against an ApiServer. Each test starts the server and re-initialises the
 * application; afterwards requests are drained and the share_records table is emptied so record
 * counts start from zero. jump reproduces the banner route of AppUtils.doPageJump into
 * PlatformInfoActivity, and list, rows and tapRow read and click the pull-to-refresh ListViews.
 * The share tests open a share dialog, tap WeChat and read the parameters that OnekeyShare last
 * received. shareRecords then waits for and filters the rows the app reported to the server. The
 * server's store is read and changed only while holding the server's lock.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.ApiServer;

import static com.solbevel.newmaterial.activity.NewsJobsTest.open;
import static com.solbevel.newmaterial.activity.NewsJobsTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 平台信息(新品/供需/名片)三个列表，资讯与榜单、专家、大数据页的分享(分享数据来自服务器，交给 ShareSDK 替身)，
 * 榜单页里的上榜规则网页
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformShareJobsTest {

    /**
     * Every shared or loaded URL asserted below begins with this host.
     */
    private static final String HOST = "http://m.company.example";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server listens on port 80, the default HTTP port, so URLs under HOST, which carry no
        // port, reach it.
        server = ApiServer.start(80);
        NewMaterialApplication.getInstance().initAll();
    }

    @After
    public void tearDown() throws Exception {
        InFlight.drain();
        // Cleared under the server's lock, as in shareRecords; without this, records left by one
        // test would add to the counts in the next.
        synchronized (server) {
            server.store().rows("share_records").clear();
        }
    }

    // ---- PlatformInfoActivity ----

    /** 像 AppUtils.doPageJump 那样从广告位打开平台信息，tab 在 50 ms 后选中 */
    private PlatformInfoActivity jump(int type) throws Exception {
        // A bare host activity receives the startActivity call that doPageJump makes, so the
        // resulting intent can be inspected.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBanner banner = new HomeBanner();
        banner.setType(type);
        AppUtils.doPageJump(host, banner);
        // getNextStartedActivity also takes the intent off the queue, so later calls return only
        // newer starts.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PlatformInfoActivity.class.getName(), intent.getComponent().getClassName());
        PlatformInfoActivity a = open(PlatformInfoActivity.class, intent);
        // Idling 60 ms moves past the 50 ms delay before the tab is selected, so the returned
        // activity already shows its tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        return a;
    }

    private static ListView list(Activity a, int id) {
        // The view with this id is the pull-to-refresh wrapper; the ListView whose rows are
        // counted lives inside it.
        return ((PullToRefreshAutoLoadListView) a.findViewById(id)).getRefreshableView();
    }

    private static int rows(ListView lv) {
        // Header and footer views are subtracted from the adapter count; for example 14 entries
        // with one header and one footer give 12 rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** 点第 i 行，取它打开的页面 */
    private static Intent tapRow(Activity a, ListView lv, int i) {
        // Walks the adapter positions and counts only non-null items until the i-th one is
        // reached; the loop's pos++ runs once more after that, so pos - 1 is its position. Example
        // with a null header at 0 and i = 0: position 0 is skipped, position 1 sets n to 0, pos
        // ends at 2, and the click goes to 1.
        int pos = 0;
        for (int n = -1; n < i; pos++) {
            if (lv.getAdapter().getItem(pos) != null) {
                n++;
            }
        }
        // The listener receives the position only, so no row view or id is passed.
        lv.performItemClick(null, pos - 1, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void platformInfo_jumpsOpenTheirTabListsAndRowsOpenDetails() throws Exception {
        // 16 名片：第一页 12 张(共 14 张)，点开名片详情
        PlatformInfoActivity cards = jump(16);
        // Waits for the first page of 12 cards, out of the 14 on the server, before tapping.
        final ListView cardList = list(cards, R.id.namecard_listview);
        waitFor(() -> rows(cardList) == 12);
        Intent card = tapRow(cards, cardList, 0);
        assertEquals(NameCardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1", card.getStringExtra("id"));

        // 换到 新品 标签：新品资讯，点开资讯详情(int id)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) cards.findViewById(R.id.nav_tab)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        // Settles the fragment switch so that the new list exists and the hidden state of each
        // fragment is final.
        JobsSupport.settle();
        final ListView products = list(cards, R.id.newproduct_listview);
        waitFor(() -> rows(products) == 3);
        // The fragment tags show that switching tabs hides the name-card fragment rather than
        // leaving both shown.
        assertFalse(cards.getSupportFragmentManager().findFragmentByTag("xingping").isHidden());
        assertTrue(cards.getSupportFragmentManager().findFragmentByTag("namecard").isHidden());
        Intent product = tapRow(cards, products, 0);
        assertEquals(NewsDetail2Activity.class.getName(), product.getComponent().getClassName());
        assertEquals(1101, product.getIntExtra("id", 0));

        // 34 供应(不带 showPage)：标签条选中第一个(新品)，再点 供需：供需列表，新的在前，点开供需详情
        PlatformInfoActivity gongxu = jump(34);
        final ListView firstTab = list(gongxu, R.id.newproduct_listview);
        waitFor(() -> rows(firstTab) == 3);
        ((ViewGroup) ((ViewGroup) gongxu.findViewById(R.id.nav_tab)).getChildAt(0)).getChildAt(1).performClick();
        JobsSupport.settle();
        final ListView supply = list(gongxu, R.id.listView);
        waitFor(() -> rows(supply) == 5);
        Intent hit = tapRow(gongxu, supply, 0);
        assertEquals(GongXuDetailActivity.class.getName(), hit.getComponent().getClassName());
        // Id 5 in the first row shows that the supply list is ordered newest first.
        assertEquals(5, hit.getIntExtra("id", 0));
        assertEquals("供应", hit.getStringExtra("title"));

        // 17 新品
        final ListView newOnes = list(jump(17), R.id.newproduct_listview);
        waitFor(() -> rows(newOnes) == 3);
    }

    // ---- 分享 ----

    /** 分享对话框里点 微信，等 ShareSDK 替身收到分享 */
    private static HashMap<String, Object> shareToWechat(OnekeyShare before) throws Exception {
        // Taps the WeChat button in the latest dialog and returns once JobsSupport reports the
        // share; the returned params are those of the most recently shown OnekeyShare.
        JobsSupport.shareReported(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        return OnekeyShare.getLastShown().getParams();
    }

    private List<JsonObject> shareRecords(String apiName) throws Exception {
        // Waits until at least one share record exists, then returns only the rows whose api_name
        // matches.
        waitFor(() -> {
            synchronized (server) {
                return !server.store().rows("share_records").isEmpty();
            }
        });
        synchronized (server) {
            JsonObject k = new JsonObject();
            k.addProperty("api_name", apiName);
            return server.store().match("share_records", k);
        }
    }

    @Test
    public void platformInfo_menuShareSendsTabChannelAndRecordsShare() throws Exception {
        // A logged-in user is needed because the recorded share carries the user id, asserted as
        // "1" below.
        ScreensOpenTest.login(NewMaterialApplication.getInstance());
        PlatformInfoActivity a = jump(16);
        a.findViewById(R.id.nav_right_button).performClick();
        // The menu is the content view of the latest popup window; each child whose text is "分享"
        // (share) gets clicked.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("分享".equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        HashMap<String, Object> p = shareToWechat(OnekeyShare.getLastShown());
        assertEquals("Wechat", p.get("platform"));
        assertEquals("名片夹 | 结识材料圈同行", p.get("title"));
        assertEquals(HOST + "/app/platform/mingpian.aspx", p.get("url"));
        // 分享完成后报给服务器：微信 type 0
        List<JsonObject> rec = shareRecords("mingpian");
        assertEquals(1, rec.size());
        assertEquals("0", rec.get(0).get("type").getAsString());
        assertEquals("名片", rec.get(0).get("channel").getAsString());
        assertEquals("1", rec.get(0).get("user_id").getAsString());
    }

    @Test
    public void newsDetail_shareSendsArticleTitleAndLink() throws Exception {
        NewsDetail2Activity a = open(NewsDetail2Activity.class, new Intent().putExtra("id", 1001));
        a.findViewById(R.id.nav_right_button).performClick();
        HashMap<String, Object> p = shareToWechat(OnekeyShare.getLastShown());
        assertEquals("石墨烯导热膜量产线投产", p.get("title"));
        assertEquals(HOST + "/app/news/detail.aspx?id=1001", p.get("url"));
    }

    @Test
    public void activeRank_shareSendsRulesPage() throws Exception {
        // keyPosition 0 opens the ranking on its first page; the share button here sends the rules
        // page, not the list.
        ActiveBangdanActivity a = open(ActiveBangdanActivity.class, new Intent().putExtra("keyPosition", 0));
        a.findViewById(R.id.llShare).performClick();
        HashMap<String, Object> p = shareToWechat(OnekeyShare.getLastShown());
        assertEquals("活跃榜上榜规则", p.get("title"));
        assertEquals(HOST + "/app/apage/active_rank_introduce.aspx", p.get("url"));
    }

    @Test
    public void listShares_channelFollowsTheListShown() throws Exception {
        // 专家库 keyType 2 = 高端人才
        ProfessorActivity pro = open(ProfessorActivity.class, new Intent().putExtra("keyType", 2));
        pro.findViewById(R.id.nav_right_button).performClick();
        HashMap<String, Object> p = shareToWechat(OnekeyShare.getLastShown());
        assertEquals("高端人才库", p.get("title"));
        assertEquals(HOST + "/app/professor/list.aspx?type=2", p.get("url"));

        // 应用大数据列表：分类跟在链接后
        BigDataArticleListActivity big = open(BigDataArticleListActivity.class,
                new Intent().putExtra("keyId", "1").putExtra("title", "石墨烯大数据"));
        big.findViewById(R.id.nav_right_button).performClick();
        p = shareToWechat(OnekeyShare.getLastShown());
        assertEquals("应用大数据 | 材料应用全景", p.get("title"));
        assertEquals(HOST + "/app/bigdata/list.aspx?category=1", p.get("url"));
    }

    // ---- ActiveBangWebViewFragment ----

    @Test
    public void activeRank_rulesTabLoadsRulesPage() throws Exception {
        ActiveBangdanActivity a = open(ActiveBangdanActivity.class, new Intent().putExtra("keyPosition", 0));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        JobsSupport.settle();
        View webView = a.findViewById(R.id.wv_webview);
        assertEquals(HOST + "/app/apage/active_rank_introduce.aspx", shadowOf((android.webkit.WebView) webView).getLastLoadedUrl());
    }

    // ---- FiveYearthirdActivity (AppUtils 2 专辑) 里的 FiveYearPlanNewsFragmet ----

    @Test
    public void fiveYearPlan_albumJumpListsPlanSectionsAndOpensArticle() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBanner banner = new HomeBanner();
        banner.setType(2);
        AppUtils.doPageJump(host, banner);
        // Banner type 2 routes to FiveYearthirdActivity, and the intent that doPageJump started is
        // used to open it.
        Activity a = open(com.solbevel.newmaterial.fragment.FiveYearthirdActivity.class, shadowOf(host).getNextStartedActivity());
        final ListView lv = a.findViewById(R.id.news_listview);
        // 十三五 的"规划解读"一节：标题行 + 两条资讯
        waitFor(() -> rows(lv) == 3);
        Intent news = tapRow(a, lv, 0);
        assertEquals(NewsDetail2Activity.class.getName(), news.getComponent().getClassName());
        // The id is compared through String.valueOf, so it matches whether the extra was stored as
        // an int or as a String.
        assertEquals("1003", String.valueOf(news.getExtras().get("id")));
    }

    /** 路由 140(link_url 1，百科分类 十三五规划)进十三五规划页(手机屏)：它的 category_id 交给 fragment，列出该分类的栏目与资讯 */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void fiveYearPlan_routerCategoryListsItsSectionsAndOpensArticle() throws Exception {
        // started returns the intent that the ad jump with these arguments starts; the category id
        // is handed on through it.
        Intent i = JobsSupport.started(JobsSupport.adJump(140, 302, "1", "十三五规划"));
        assertEquals(FiveYearPlanNewsActivity.class.getName(), i.getComponent().getClassName());
        Activity a = open(FiveYearPlanNewsActivity.class, i);
        final ListView lv = a.findViewById(R.id.news_listview);
        waitFor(() -> rows(lv) == 2); // 栏目标题行 + 一条资讯
        // The article row may show up only after the list's first fill, so the test waits for it
        // and then requires it to be visible on the phone screen.
        waitFor(() -> JobsSupport.find(lv, "新材料产业“十三五”发展指南要点") != null);
        JobsSupport.onScreen(JobsSupport.find(lv, "新材料产业“十三五”发展指南要点"));
        assertNotNull(JobsSupport.find(lv, "十三五新材料规划"));
        Intent news = tapRow(a, lv, 0);
        assertEquals(NewsDetail2Activity.class.getName(), news.getComponent().getClassName());
        assertEquals("1251", String.valueOf(news.getExtras().get("id")));
    }
}
