/*
 * Tests news detail actions (like, favourite and comment), the topic grid, the column list and
 * attachment download, by running real activities against an ApiServer started on port 80 and
 * checking both the screen and the rows the server stored. waitFor runs the main looper until a
 * condition holds, open builds an activity with extras and settles pending work, and rows queries
 * the store under the server's lock. tearDown clears the like, favourite and comment tables, so
 * every test starts from zero counts whatever ran before it.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 资讯详情的各项操作，经真实页面到达 stand-in 服务器：点赞、收藏、评论，以及它们所依赖的规则
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private ApiServer server;
    private NewMaterialApplication app;

    @Before
    public void setUp() throws Exception {
        // Runs for every test before the application is set up, so requests from initAll have a
        // server to reach.
        server = ApiServer.start(80);
        app = NewMaterialApplication.getInstance();
        app.initAll();
    }

    @After
    public void tearDown() throws Exception {
        // Pending requests finish before the tables are cleared, so a late insert cannot survive
        // into the next test.
        InFlight.drain();
        // 各测试的点赞/收藏/评论互不影响
        synchronized (server) {
            server.store().rows("shouchang").clear();
            server.store().rows("favourites").clear();
            server.store().rows("news_comments").clear();
        }
    }

    /** 让主线程处理回应，直到 done 成立(最多 60 秒) */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // 60000 ms is the 60-second limit; if it passes the test fails instead of hanging.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // The sleep gives the network threads time to deliver replies before idle() runs their
            // callbacks on the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
        fail("timed out");
    }

    static <T extends Activity> T open(Class<T> cls, Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            // Only the extras are copied; the component of the passed Intent is ignored, and cls
            // decides which activity is built.
            intent.putExtras(extras);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets work queued while the activity started run before the test reads the screen.
        JobsSupport.settle();
        return activity;
    }

    private List<JsonObject> rows(String table, String key, Object value) {
        synchronized (server) {
            JsonObject k = new JsonObject();
            // The value is turned into a string, so callers can pass 1001 or "1001".
            k.addProperty(key, String.valueOf(value));
            return server.store().match(table, k);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private NewsDetail2Activity openNews(int id) throws Exception {
        return open(NewsDetail2Activity.class, new Intent().putExtra("id", id));
    }

    // ---- NewsDetail2Activity ----

    @Test
    public void newsDetail_likeReachesServerAndCountShows() throws Exception {
        ScreensOpenTest.login(app);
        final NewsDetail2Activity a = openNews(1001);
        // With no likes the label has no number after it.
        assertEquals("点赞", text(a, R.id.tvDianzanCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_file).getVisibility()); // 1001 有附件

        a.findViewById(R.id.dianZanLl).performClick();
        // The selected state changes only when the server replies, so it shows the request has
        // finished.
        waitFor(() -> a.findViewById(R.id.dianZanLl).isSelected());
        assertEquals("点赞1", text(a, R.id.tvDianzanCount));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Likes are stored in the shouchang table; favourites go to a different table.
        assertEquals(1, rows("shouchang", "article_id", 1001).size());

        // 再开一次：计数和状态来自服务器
        NewsDetail2Activity again = openNews(1001);
        assertEquals("点赞1", text(again, R.id.tvDianzanCount));
        assertTrue(again.findViewById(R.id.dianZanLl).isSelected());

        again.findViewById(R.id.dianZanLl).performClick();
        // A second click on a liked article unlikes it and deletes the stored row.
        waitFor(() -> !again.findViewById(R.id.dianZanLl).isSelected());
        assertEquals("点赞", text(again, R.id.tvDianzanCount));
        assertTrue(rows("shouchang", "article_id", 1001).isEmpty());
    }

    @Test
    public void newsDetail_favouriteAddThenRemove() throws Exception {
        ScreensOpenTest.login(app);
        final NewsDetail2Activity a = openNews(1002);
        // The focus control is the favourite toggle, stored in favourites.
        a.findViewById(R.id.focuseLl).performClick();
        waitFor(() -> a.findViewById(R.id.focuseLl).isSelected());
        assertEquals("收藏1", text(a, R.id.tvShoucangCount));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("favourites", "article_id", 1002).size());

        final NewsDetail2Activity again = openNews(1002);
        assertTrue(again.findViewById(R.id.focuseLl).isSelected());
        again.findViewById(R.id.focuseLl).performClick();
        waitFor(() -> !again.findViewById(R.id.focuseLl).isSelected());
        assertEquals("收藏", text(again, R.id.tvShoucangCount));
        assertTrue(rows("favourites", "article_id", 1002).isEmpty());
    }

    @Test
    public void newsDetail_commentIsStored() throws Exception {
        ScreensOpenTest.login(app);
        final NewsDetail2Activity a = openNews(1001);
        final EditText input = a.findViewById(R.id.inputEt);
        input.setText("导热系数是多少？");
        a.findViewById(R.id.tv_submit).performClick();
        // The input is cleared only when the post succeeds, so an empty field shows the request is
        // done.
        waitFor(() -> input.getText().length() == 0);
        List<JsonObject> comments = rows("news_comments", "article_id", 1001);
        assertEquals(1, comments.size());
        assertEquals("导热系数是多少？", comments.get(0).get("content").getAsString());
        // The stored comment carries user id 1.
        assertEquals(1, comments.get(0).get("user_id").getAsInt());
    }

    @Test
    public void newsDetail_blankCommentIsStoppedAndPageTypeHidesBar() throws Exception {
        ScreensOpenTest.login(app);
        NewsDetail2Activity a = openNews(1003);
        ((EditText) a.findViewById(R.id.inputEt)).setText("   ");
        a.findViewById(R.id.tv_submit).performClick();
        // The refusal happens on the device, so settling once is enough and no server wait is
        // needed.
        JobsSupport.settle();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("news_comments", "article_id", 1003).isEmpty());
        // page_type 1 的文章隐藏底部操作栏
        assertEquals(View.GONE, a.findViewById(R.id.controlsLayout).getVisibility());
    }

    /**
     * Logged out, a like must not reach the server.
     */
    @Test
    public void newsDetail_loggedOutLikeOpensLogin() throws Exception {
        app.clearUserData();
        NewsDetail2Activity a = openNews(1001);
        a.findViewById(R.id.dianZanLl).performClick();
        // The login screen starts right away on the click, so no wait is needed before reading it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(rows("shouchang", "article_id", 1001).isEmpty());
    }

    /** 专题页(专题网格里 type 1 的石墨烯)的资讯 tab：只列该专题各栏目下的资讯(category_id) */
    @Test
    public void topicNewsTabListsOnlyTheTopicsNews() throws Exception {
        ZhuanTiItemListActivity a = open(ZhuanTiItemListActivity.class, new Intent()
                .putExtra("category_id", "1").putExtra("title", "石墨烯").putExtra("content", "石墨烯专题简介"));
        final android.widget.ListView list = ((com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView)
                a.findViewById(R.id.news_listview)).getRefreshableView();
        // Header and footer views are taken out of the count so that only news rows are counted.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // The loop covers data positions only, from the first one after the headers to the last
        // one before the footers.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((com.solbevel.newmaterial.bean.News) list.getAdapter().getItem(i)).getTitle());
        }
        // Exactly one title, so news from other topics and categories must be left out.
        assertEquals(java.util.Arrays.asList("石墨烯导热膜量产线投产"), titles);
    }

    // ---- 专题、专栏、附件 ----

    private static int id(String table, String title) throws Exception {
        // Ids are looked up by title in the store, so the tests do not hard-code them.
        return JobsSupport.row(table, "title", title).get("id").getAsInt();
    }

    /** 广告位 88 打开专题：网格来自服务器，type 1 的专题进列表页，其余进分栏页 */
    @Test
    public void topics_gridOpensEachTopic() throws Exception {
        Activity host = JobsSupport.adJump(88, 0, "", "专题");
        ZhuantiActivity a = open(ZhuantiActivity.class, JobsSupport.started(host));
        android.widget.GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) a.findViewById(R.id.refreshView)).getRefreshableView();
        // The server serves two topics for the grid.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        JobsSupport.tapItem(grid, "石墨烯");
        Intent one = JobsSupport.started(a);
        assertEquals(ZhuanTiItemListActivity.class.getName(), one.getComponent().getClassName());
        // category_id is passed as a string even though the stored id is a number.
        assertEquals(String.valueOf(id("zhuanti", "石墨烯")), one.getStringExtra("category_id"));
        JobsSupport.tapItem(grid, "碳纤维");
        Intent two = JobsSupport.started(a);
        assertEquals(ZhuanTiItemListTwoActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("碳纤维", two.getStringExtra("title"));
    }

    /** 广告位 58(专栏标签 id)：服务器答出标签层级后打开该专栏，列出标签下的文章，点一篇进详情 */
    @Test
    public void column_listsTheTagsArticlesAndOpensOne() throws Exception {
        Activity host = JobsSupport.adJump(58, id("tags", "材料百科"), "", "材料百科");
        // The jump needs the server's tag hierarchy before it starts the column, so the test waits
        // for a recorded start.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        ZhuanlanChildActivity a = open(ZhuanlanChildActivity.class, JobsSupport.started(host));
        android.widget.ListView list = ((com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView) a.findViewById(R.id.mListView)).getRefreshableView();
        // Exactly the two articles under the tag are listed.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        JobsSupport.tapItem(list, "材料百科：碳化硅陶瓷的烧结工艺");
        Intent detail = JobsSupport.started(a);
        assertEquals(NewsDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id("news", "材料百科：碳化硅陶瓷的烧结工艺"), detail.getIntExtra("id", 0));
    }

    /** 资讯详情的附件图标：附件页列出附件，点下载经 NoHttp 下载队列取到文件后打开它，要上报的(is_report)报给服务器 */
    @Test
    public void attachments_downloadAndOpenTheFile() throws Exception {
        ScreensOpenTest.login(app);
        int news = id("news", "材料百科：碳化硅陶瓷的烧结工艺");
        NewsDetail2Activity d = openNews(news);
        // The icon appears only when the loaded article has attachments.
        waitFor(() -> d.findViewById(R.id.iv_file).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.iv_file).performClick();
        Intent i = JobsSupport.started(d);
        assertEquals(DownLoadFileActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(news, i.getIntExtra("article_id", 0));
        DownLoadFileActivity a = open(DownLoadFileActivity.class, i);
        android.widget.ListView list = a.findViewById(R.id.listView);
        // The article has one attachment.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("碳化硅陶瓷烧结工艺手册", JobsSupport.text(row, R.id.tv_title));
        TextView download = row.findViewById(R.id.tv_download);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        // The label turns from download to view only when the file has been downloaded.
        waitFor(() -> "查看".contentEquals(download.getText()));
        Intent open = JobsSupport.started(a);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is looked for in the app's external files folder, under the last segment of the
        // opened URI.
        java.io.File file = new java.io.File(a.getExternalFilesDir(null), open.getData().getLastPathSegment());
        // ISO-8859-1 maps each byte to one character, so binary content can be read safely and
        // checked for the PDF signature.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The report is sent on its own after the download, so the test waits for the server to
        // store it.
        waitFor(() -> !rows("download_reports", "user_id", 1).isEmpty());
    }
}
