/*
 * Robolectric tests that open the ranking, expert, report, big-data, encyclopedia and startup
 * screens against a local stub ApiServer, then check what each screen loads, filters, pages and
 * opens next. setUp starts the server and initialises the application before every test. Each test
 * opens an activity through the shared open helper with an Intent, hands waitFor a condition that
 * becomes true once the list or text is filled, then asserts counts, visible text and the Intent
 * of the next started activity. Tests that change server data edit its store while holding the
 * server's monitor.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

import static com.solbevel.newmaterial.activity.NewsJobsTest.open;
import static com.solbevel.newmaterial.activity.NewsJobsTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 榜单、专家库、研报、应用大数据列表：从调用方给的 extras 打开，列表来自服务器，筛选、翻页与付费墙
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchListsJobsTest {

    /**
     * Runs after every test so that InFlight.drain is called before the next test starts a new
     * server.
     */
    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    private ApiServer server;
    private NewMaterialApplication app;

    @Before
    public void setUp() throws Exception {
        // A fresh stub server on port 80 is started before each test, so every test reads the
        // server's seeded data.
        server = ApiServer.start(80);
        app = NewMaterialApplication.getInstance();
        // initAll is called on the shared application instance so that the opened activities find
        // an initialised app.
        app.initAll();
    }

    /**
     * Reads the count from the adapter, not from the child views, so rows that were never laid out
     * are still counted.
     */
    private static int count(RecyclerView rc) {
        return rc.getAdapter().getItemCount();
    }

    // ---- ActiveBangdanActivity / ActiveBangdanFragment1 ----

    @Test
    public void activeRank_categoryFromMemberPageFiltersTodayList() throws Exception {
        // GroupMemberDetailActivity 打开榜单时带上该成员的行业
        ActiveBangdanActivity a = open(ActiveBangdanActivity.class,
                new Intent().putExtra("keyPosition", 0).putExtra("category", "新能源"));
        // The category extra is what narrows both lists, so the counts below hold only for that
        // category.
        final RecyclerView today = a.findViewById(R.id.todayBangdanRc);
        // Waiting for a non-empty list and then asserting the exact number avoids passing on a
        // partly filled list.
        waitFor(() -> count(today) > 0);
        assertEquals(15, count(today)); // 今日榜 45 人中新能源 15 人
        assertTrue(today.isShown());
        final RecyclerView week = a.findViewById(R.id.weekBangdanRc);
        waitFor(() -> count(week) == 2); // 周榜 5 人中新能源 2 人
    }

    @Test
    public void activeRank_scrollToBottomLoadsSecondPage() throws Exception {
        // With no category extra, the today list shows the unfiltered ranking and pages from the
        // server.
        ActiveBangdanActivity a = open(ActiveBangdanActivity.class, new Intent().putExtra("keyPosition", 0));
        final RecyclerView today = a.findViewById(R.id.todayBangdanRc);
        waitFor(() -> count(today) == 40); // 第一页 40 条，共 45 条
        // 给列表一个屏幕的高度，滑到底
        today.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        // Without a size and a layout pass the RecyclerView has no visible rows, so scrolling
        // could not reach its end.
        today.layout(0, 0, 1080, 1600);
        // A scroll far beyond any real content height reaches the last row whatever the row
        // heights are, which triggers loading of the next page.
        today.scrollBy(0, 1000000);
        // 45 means the second page's 5 rows were appended to the first page's 40.
        waitFor(() -> count(today) == 45);
    }

    // ---- ProfessorActivity ----

    @Test
    public void professors_nonVipGetsPaywallFooterVipGetsAll() throws Exception {
        // The professor list needs a logged-in user; that user's group_id decides whether the
        // paywall footer is shown.
        ScreensOpenTest.login(app);
        ProfessorActivity a = open(ProfessorActivity.class, null);
        final RecyclerView rc = a.findViewById(R.id.recyclerView);
        // 非会员：前 10 位 + 开通会员的页脚
        waitFor(() -> rc.getAdapter().getItemCount() >= 11);
        assertTrue(textShown(rc, "专家10"));
        assertFalse(textShown(rc, "专家11"));
        assertTrue(textShown(rc, "开通会员查看全部12位专家"));

        // user is declared outside the lock so that the finally block can reset the same object.
        JsonObject user;
        // Store edits are made while holding the server's monitor, as every store access in this
        // class does.
        synchronized (server) {
            user = server.store().find("users", "id", "1");
            // group_id 2 is the value under which the second screen is expected to list all 12
            // professors and no footer.
            user.addProperty("group_id", 2);
        }
        // The try/finally puts group_id back to 1 even if an assertion fails, so later tests in
        // the same server see a non-member again.
        try {
            // A second activity is opened because the first one has already loaded the non-member
            // list.
            ProfessorActivity vip = open(ProfessorActivity.class, null);
            final RecyclerView all = vip.findViewById(R.id.recyclerView);
            waitFor(() -> textShown(all, "专家12"));
            assertFalse(textShown(all, "开通会员查看全部12位专家"));
        } finally {
            synchronized (server) {
                user.addProperty("group_id", 1);
            }
        }
    }

    /** 列表已绑定的行里有没有这段文字 */
    private static boolean textShown(RecyclerView rc, String text) {
        // Measure specs of 0 are UNSPECIFIED, and the 100000-pixel layout height lets the
        // RecyclerView bind every row, not just one screen's worth.
        rc.measure(0, 0);
        rc.layout(0, 0, 1080, 100000);
        // Only rows that have been bound to views can be found, hence the layout first.
        return findText(rc, text);
    }

    /**
     * Depth-first walk over the view tree that returns on the first TextView whose whole text
     * equals the target; partial matches do not count.
     */
    private static boolean findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return true;
        }
        // Any ViewGroup, whatever its type, is searched through all its children in order.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (findText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // An empty group or a non-text leaf ends that branch with false.
        return false;
    }

    // ---- BigDataArticleListActivity ----

    @Test
    public void bigData_listByCategoryPagesToEndAndOpensArticle() throws Exception {
        // AppUtils case 53：keyId = 分类, title = "<标题>大数据"
        BigDataArticleListActivity a = open(BigDataArticleListActivity.class,
                new Intent().putExtra("keyId", "1").putExtra("title", "石墨烯大数据"));
        // The pull-to-refresh wrapper holds the real ListView, which is where the adapter and the
        // scroll callbacks are.
        final PullToRefreshAutoLoadListView plv = a.findViewById(R.id.mListView);
        final ListView lv = plv.getRefreshableView();
        // The raw count includes header and footer views, so waiting for 40 or more is only a
        // lower bound.
        waitFor(() -> lv.getAdapter().getCount() >= 40);
        // Subtracting header and footer views leaves the data rows; for example, 43 adapter items
        // with 1 header and 2 footers give 40.
        assertEquals(40, plv.getRefreshableView().getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // 滑到底：自动加载第 2 页(分类 1 共 42 条)
        plv.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
        // State 0 is SCROLL_STATE_IDLE; the auto-load is triggered once the scroll stops at the
        // bottom.
        plv.onScrollStateChanged(lv, 0);
        // 42 data rows means page 2 added the remaining 2 rows of category 1.
        waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 42);

        // Data rows start after the header views, so the first article is at this position.
        int first = lv.getHeaderViewsCount();
        // A null convertView makes the adapter build a fresh row for the first article, whose
        // click should start the detail screen.
        lv.getAdapter().getView(first, null, lv).performClick();
        // getNextStartedActivity returns the Intent the click launched and removes it from
        // Robolectric's queue.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("901", next.getStringExtra("keyId"));
    }

    // ---- 材料百科、材料学院、研究咨询、资本市场(经 AppUtils 的广告位打开) ----

    private static int id(String table, String title) throws Exception {
        // Looks up the row whose title matches in the given table and returns its integer id, so
        // expected ids follow the seed data.
        return JobsSupport.row(table, "title", title).get("id").getAsInt();
    }

    /** 广告位 137：最新百科文章的轮播、服务器的百科分类、关注栏目的标签页；点轮播里的一篇进详情 */
    @Test
    public void encyclopedia_showsNewestArticlesCategoriesAndColumnTabs() throws Exception {
        // The activity is opened with the Intent that the ad-slot jump for position 137 starts,
        // not one built by hand.
        MaterialsEncyclopediaActivity a = open(MaterialsEncyclopediaActivity.class, JobsSupport.started(JobsSupport.adJump(137, 0, "", "材料百科")));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The category count is read from the store so the expected size follows the seed data;
        // with 5 categories the list should hold 1 + 5 + 1 = 7 items.
        final int categories;
        synchronized (server) {
            categories = server.store().rows("baike_categories").size();
        }
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + categories + 1); // 轮播、各分类、关注
        android.view.View root = a.getWindow().getDecorView();
        // Layout is redone inside the condition on every check, because carousel pages bound after
        // the first pass only appear once laid out again.
        waitFor(() -> {
            JobsSupport.layout(a);
            return JobsSupport.find(root, "材料百科：碳化硅陶瓷的烧结工艺") != null;
        });
        assertNotNull(JobsSupport.find(root, "材料百科：什么是超高分子量聚乙烯纤维"));
        assertNotNull(JobsSupport.find(root, "手机")); // 关注栏目的标签
        JobsSupport.find(root, "材料百科：碳化硅陶瓷的烧结工艺").performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetail2Activity.class.getName(), i.getComponent().getClassName());
        // The detail Intent carries the int id of the clicked news row, matched here by its title.
        assertEquals(id("news", "材料百科：碳化硅陶瓷的烧结工艺"), i.getIntExtra("id", 0));
    }

    /** 广告位 140(link_url 3，分类 id)：材料学院的各栏目，每栏一行院校；点院校进名校页 */
    @Test
    public void materialSchool_listsSectionsWithSchoolsAndOpensOne() throws Exception {
        // The second argument is the category id of the material-school row, so the jump carries
        // that category.
        Intent i = JobsSupport.started(JobsSupport.adJump(140, id("baike_categories", "材料学院"), "3", "材料学院"));
        assertEquals(MaterialSchoolActivity.class.getName(), i.getComponent().getClassName());
        MaterialSchoolActivity a = open(MaterialSchoolActivity.class, i);
        ListView lv = a.findViewById(R.id.mListView);
        // A single row means one section was returned for this category.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("材料名校", JobsSupport.text(row, R.id.tv_title));
        android.widget.GridView grid = row.findViewById(R.id.mGridView);
        assertEquals(3, grid.getAdapter().getCount()); // 两所院校和末尾的添加
        // Tapping by label picks the school cell regardless of its position in the grid.
        JobsSupport.tapItem(grid, "高分子科学系");
        Intent school = shadowOf(a).getNextStartedActivity();
        assertEquals(MaterialsMingxiaoActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("高分子科学系", school.getStringExtra("title"));
    }

    /** 广告位 93 研究咨询：推荐专题是服务器的热门百科分类，点材料学院进材料学院页 */
    @Test
    public void researchConsulting_hotTopicsOpenTheirScreens() throws Exception {
        Intent i = JobsSupport.started(JobsSupport.adJump(93, 0, "", "研究咨询"));
        assertEquals(ThinkTankFragmentActivity.class.getName(), i.getComponent().getClassName());
        ThinkTankFragmentActivity a = open(ThinkTankFragmentActivity.class, i);
        // The grid is laid out before waiting so that its adapter is attached and its cells can be
        // tapped.
        JobsSupport.layout(a);
        android.widget.GridView grid = a.findViewById(R.id.gridView_zhuanti);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        JobsSupport.tapItem(grid, "材料学院");
        Intent school = shadowOf(a).getNextStartedActivity();
        assertEquals(MaterialSchoolActivity.class.getName(), school.getComponent().getClassName());
        // The school screen receives the category id as a String extra, so the int from the store
        // is converted before comparing.
        assertEquals(String.valueOf(id("baike_categories", "材料学院")), school.getStringExtra("category_id"));
    }

    /** 广告位 14(无 id)资本市场：板块标签来自服务器(旧脚本 GetBankuai)，每个板块一页它的资讯 */
    @Test
    public void capitalMarket_tabPerBoardListsItsNews() throws Exception {
        Intent i = JobsSupport.started(JobsSupport.adJump(14, 0, "", "资本市场"));
        assertEquals(CapitalMarketActivity.class.getName(), i.getComponent().getClassName());
        CapitalMarketActivity a = open(CapitalMarketActivity.class, i);
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.capital_market_viewpager);
        // Two pages, one per board the server returned.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        android.view.View root = a.getWindow().getDecorView();
        // News rows are inside the pager's fragments, so the activity is laid out again until the
        // first board's news text appears.
        waitFor(() -> {
            JobsSupport.layout(a);
            return JobsSupport.find(root, "新三板新材料企业一季度融资盘点") != null;
        });
        assertNotNull(JobsSupport.find(root, "新三板"));
        assertNotNull(JobsSupport.find(root, "创业板"));
    }

    // ---- IndustryResearchActivity / IndustryResearchFragment ----

    @Test
    public void industryResearch_fromAdJumpFiltersByCompanyAndOpensReport() throws Exception {
        ScreensOpenTest.login(app);
        // A bare host activity stands in as the caller of doPageJump; the Intent it starts is then
        // used to open the report screen.
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.solbevel.newmaterial.bean.HomeBanner banner = new com.solbevel.newmaterial.bean.HomeBanner();
        banner.setType(7); // 研报，article_id 0：研报列表
        com.solbevel.newmaterial.utils.AppUtils.doPageJump(host, banner);
        IndustryResearchActivity a = open(IndustryResearchActivity.class, shadowOf(host).getNextStartedActivity());
        // Index 0 selects the first IndustryResearchFragment inside the activity, whose list and
        // menu are tested here.
        final com.solbevel.newmaterial.fragment.IndustryResearchFragment f = JobsSupport.fragment(a, com.solbevel.newmaterial.fragment.IndustryResearchFragment.class, 0);
        final ListView lv = ((PullToRefreshAutoLoadListView) f.getView().findViewById(R.id.project_listview)).getRefreshableView();
        // The wrapped adapter leaves out the ListView's headers and footers, so its count is the
        // report count alone.
        final android.widget.ListAdapter reports = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // Both the reports and the company type list must be loaded, or the popup menu below could
        // be opened empty.
        waitFor(() -> reports.getCount() > 0 && MeetingJobsTest.field(f, "mCompanyTypeList") != null);
        // 公司菜单：不限 + 服务器给的两类；选“证券机构”只剩它的两份
        f.getView().findViewById(R.id.all_project_type).performClick();
        // The menu is a PopupWindow, so it is reached through the application shadow's latest
        // popup, not through the fragment's views.
        android.widget.GridView grid = (android.widget.GridView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.sort_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is the second server category, since position 0 is the unrestricted option.
        grid.performItemClick(null, 2, 2);
        assertEquals("证券机构", ((android.widget.TextView) f.getView().findViewById(R.id.topmenu_state_text)).getText().toString());
        waitFor(() -> reports.getCount() == 2);
        com.solbevel.newmaterial.bean.IndustryResearch first = (com.solbevel.newmaterial.bean.IndustryResearch) reports.getItem(0);
        // The first report's stored company value is checked, tying the menu choice to the filter
        // the server applied.
        assertEquals("2", JobsSupport.row("research", "title", first.getTitle()).get("company").getAsString());
        // The click position is offset by the header count so that it lands on the first report.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("研报详情", next.getStringExtra("title"));
        // keyId is compared as a string built from the report's id.
        assertEquals("" + first.getId(), next.getStringExtra("keyId"));
    }

    // ---- YanbaoListActivity ----

    @Test
    public void yanbaoList_fromVideoShowsTheVideosReports() throws Exception {
        // The video id is read from the store as a string because it is passed both as the Intent
        // extra and as the report's link field.
        String video = JobsSupport.row("videos", "title", "碳纤维复材应用").get("id").getAsString();
        synchronized (server) {
            JsonObject r = new JsonObject();
            r.addProperty("title", "碳纤维复材视频配套研报");
            r.addProperty("rec_by_video_id", video);
            // Inserting a report linked to this video makes the expected count of 1 depend on that
            // link alone.
            server.store().insert("research", r);
        }
        final VideoDetailActivity v = open(VideoDetailActivity.class, new Intent().putExtra("keyId", video));
        // The detail bean must be loaded before the more-reports button is clicked.
        waitFor(() -> MeetingJobsTest.field(v, "mDetailBean") != null);
        v.findViewById(R.id.moreYanbao).performClick();
        YanbaoListActivity a = open(YanbaoListActivity.class, shadowOf(v).getNextStartedActivity());
        final RecyclerView rc = a.findViewById(R.id.recyclerView);
        waitFor(() -> count(rc) > 0);
        assertEquals(1, count(rc)); // 只有这个视频推荐的研报
        JobsSupport.tap(JobsSupport.item(rc, "碳纤维复材视频配套研报"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("研报详情", next.getStringExtra("title"));
        // The report's id comes from the store after insertion, so the test does not need to know
        // which id was assigned.
        assertEquals(JobsSupport.row("research", "title", "碳纤维复材视频配套研报").get("id").getAsString(), next.getStringExtra("keyId"));
    }

    // ---- 材料仓、新材料馆、创业大街(经 AppUtils 的路由打开，手机屏) ----

    /** 路由 234 材料仓：服务器的 C/M/F 材料两列错落排开，角标按材料类型，图按原图比例 */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void cmfData_fromRouterShowsMaterialsInTwoColumns() throws Exception {
        // The route test only passes if the router maps 234 to the material library screen before
        // anything is opened.
        Intent i = JobsSupport.started(JobsSupport.adJump(234, 0, "", "材料仓"));
        assertEquals(CmfDataActivity.class.getName(), i.getComponent().getClassName());
        CmfDataActivity a = open(CmfDataActivity.class, i);
        android.view.View root = a.getWindow().getDecorView();
        waitFor(() -> JobsSupport.find(root, "珠光渐变喷涂色板") != null);
        // The card is the title's parent view, so the image, count and tag lookups stay within
        // this one material.
        android.view.View card = (android.view.View) JobsSupport.find(root, "珠光渐变喷涂色板").getParent();
        JobsSupport.onScreen(card.findViewById(R.id.imageIv));
        assertEquals("18", JobsSupport.text(card, R.id.reweetCount));
        // The tag drawable is compared by the resource it was created from, which differs per
        // material type.
        assertEquals(R.drawable.icon_c, shadowOf(((android.widget.ImageView) card.findViewById(R.id.tagIv)).getDrawable()).getCreatedFromResId());
        android.view.View image = card.findViewById(R.id.imageIv);
        // The image height follows its width at 297/210, with 1 pixel of slack for rounding; a
        // width of 420 expects 594.
        assertEquals(image.getWidth() * 297 / 210, image.getHeight(), 1);
        // 第二张在右边一列
        assertTrue(card.getLeft() > ((android.view.View) JobsSupport.find(root, "哑光磨砂PC板").getParent()).getLeft());
    }

    /** 路由 90 创业大街：轮播、本周新项目/新投资人/约见数(服务器按近 7 天算)，入口按路由类型打开(创业培训 91) */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void chuangye_fromRouterShowsWeekCountsBannerAndEntries() throws Exception {
        Intent i = JobsSupport.started(JobsSupport.adJump(90, 0, "", "创业大街"));
        assertEquals(ChuangyeMainActivity.class.getName(), i.getComponent().getClassName());
        ChuangyeMainActivity a = open(ChuangyeMainActivity.class, i);
        // The null check covers the time before the content view holding this text is inflated.
        waitFor(() -> a.findViewById(R.id.newxmTv) != null && "1".equals(JobsSupport.text(a, R.id.newxmTv)));
        assertEquals("2", JobsSupport.text(a, R.id.newtzr));
        assertEquals("3", JobsSupport.text(a, R.id.zxzsTv));
        android.support.v4.view.ViewPager banner = a.findViewById(R.id.autoViewPager);
        assertEquals(2, banner.getAdapter().getCount());
        // A positive height shows that layout has run, so the banner and entry areas have real
        // sizes for the on-screen checks.
        waitFor(() -> a.findViewById(R.id.eightRl).getHeight() > 0);
        JobsSupport.onScreen(banner);
        JobsSupport.onScreen(a.findViewById(R.id.eightRl));
        // This entry is expected to open ChuangyeFudaoActivity, per the route type of that entry.
        a.findViewById(R.id.fourRl).performClick();
        assertEquals(ChuangyeFudaoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 路由 227 新材料馆：视频、入口、介绍与推荐优选企业(广告位 227)叠成一页；企业进材料馆企业详情，入口与了解更多进材料馆的网页，更多进材料馆企业 */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void clg_fromRouterStacksVideoModulesIntroduceAndCompanies() throws Exception {
        Intent i = JobsSupport.started(JobsSupport.adJump(227, 0, "", "新材料馆"));
        assertEquals(ClgActivity.class.getName(), i.getComponent().getClassName());
        ClgActivity a = open(ClgActivity.class, i);
        // The lookup is limited to the parent of the more button, so it finds the company list
        // next to that button rather than whichever recyclerView id comes first in the activity.
        RecyclerView companies = (RecyclerView) ((android.view.View) a.findViewById(R.id.moreRl).getParent()).findViewById(R.id.recyclerView);
        // Both the two company cards and the video player must exist before anything is clicked.
        waitFor(() -> companies.getChildCount() == 2 && a.findViewById(R.id.videoplayer) != null);
        assertTrue(ScreenJobs.url(a.findViewById(R.id.videoplayer)).endsWith("/upload/video/clg.mp4"));
        JobsSupport.onScreen(companies.getChildAt(1));
        companies.getChildAt(1).performClick();
        Intent company = shadowOf(a).getNextStartedActivity();
        assertEquals(EnterpriseDetailActivityForClg.class.getName(), company.getComponent().getClassName());
        // The second card should open the company with keyId 2.
        assertEquals(2, company.getIntExtra("keyId", 0));
        android.view.View root = a.getWindow().getDecorView();
        // Each click is followed at once by getNextStartedActivity, which pops one Intent, so
        // every assertion reads the Intent started by the click just before it.
        JobsSupport.tap(JobsSupport.find(root, "预约来访"));
        assertEquals("预约来访", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        JobsSupport.find(root, "了解更多").performClick();
        assertEquals("了解更多", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        JobsSupport.find(root, "更多").performClick();
        assertEquals(EnterpriseActivityForClg.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
