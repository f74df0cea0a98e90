/*
 * Walks the app start against ApiServer. It covers the welcome screen's privacy dialog (agree or
 * refuse), the launch ad with its countdown, skip button and tap, and the one-time SplashActivity
 * after a new version. It then covers MainActivity's tabs, its beginner guide, the share from the
 * Youcai tab and tab switching driven by intents. welcome() and laterStart() build the welcome
 * screen and advance the main looper past its 3-second opening. next() checks and pops each
 * started intent, and tests build the started activity from it to follow the chain; server replies
 * are awaited with JobsSupport.waitFor.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mob.MobSDK;
import com.online.material.R;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import java.time.Duration;

import stubserver.ApiServer;

import static com.solbevel.newmaterial.AppTour.login;
import static com.solbevel.newmaterial.AppTour.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 启动：启动页(隐私弹窗、同意/不同意、启动广告、倒计时/跳过/点广告) → MainActivity 的各标签，对着 stand-in 服务器 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp") // 高屏：列表的每一行都排出来
public class StartTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    /**
     * Preference written as true when the privacy dialog is accepted; presetting it skips the
     * dialog.
     */
    private static final String KEY = "KEY_HAS_ALLOW_XIEYI_POLICY";

    @Before
    public void server() throws Exception {
        ApiServer.start(80);
    }

    /** 启动页开 3 秒(主线程的时钟)：首次启动弹出隐私弹窗，否则请求广告 */
    private WelcomeActivity welcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 3100 ms is just past the 3-second opening, so the dialog or the ad request is already
        // triggered on return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return welcome;
    }

    /** 等广告图到达(跳过按钮出现倒计时) */
    private static void awaitAd(WelcomeActivity welcome) throws Exception {
        // The ad arrives asynchronously, so this polls; once it is shown the countdown label
        // starts with the skip text and a space.
        JobsSupport.waitFor(() -> welcome.findViewById(R.id.gotoDetailTv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.gotoDetailTv).getVisibility());
        assertTrue(((TextView) welcome.findViewById(R.id.timeTv)).getText().toString().startsWith("跳过广告 "));
    }

    private static Intent next(android.app.Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check starts
        // in the order they happened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstStartAgreeFetchesAdThenCountsDownToMain() throws Exception {
        WelcomeActivity welcome = welcome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Agreeing closes the dialog, stores the flag and initializes the SDKs before the ad is
        // requested.
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferencesUtils.getBoolean(welcome, KEY));
        assertTrue(MobSDK.isPolicyGranted());
        assertTrue(JPushInterface.isInited()); // initAll
        awaitAd(welcome);
        // 倒计时 3 秒(服务器的 qidongtu_time)后走：新版本第一次先到 SplashActivity，它记下版本进首页
        JobsSupport.waitFor(welcome::isFinishing);
        Intent splash = next(welcome, SplashActivity.class);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        next(s, MainActivity.class);
        // SplashActivity stored the current version name, which is what lets laterStart go from
        // the welcome screen straight to MainActivity.
        assertEquals(AppUtils.getVersionName(welcome), PreferencesUtils.getString(welcome, "lastVersion", ""));
    }

    @Test
    public void refusalFinishesWithoutAd() throws Exception {
        WelcomeActivity welcome = welcome();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(welcome, KEY));
        // Replies still pending are taken in first, so the GONE check below shows the countdown
        // was never started and not merely that the reply has not yet arrived.
        InFlight.answered();
        assertEquals(View.GONE, welcome.findViewById(R.id.timeTv).getVisibility());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** 已同意过、已看过这个版本的再次启动 */
    private WelcomeActivity laterStart() throws Exception {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), KEY, true);
        // Storing the current version name makes the welcome screen start MainActivity instead of
        // SplashActivity.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "lastVersion", AppUtils.getVersionName(RuntimeEnvironment.getApplication()));
        WelcomeActivity welcome = welcome();
        assertNull(ShadowDialog.getLatestDialog());
        awaitAd(welcome);
        return welcome;
    }

    @Test
    public void laterStartSkipsDialogAndSkipButtonGoesToMain() throws Exception {
        WelcomeActivity welcome = laterStart();
        // Tapping the countdown label skips the rest; idle() runs the posted start before it is
        // checked.
        welcome.findViewById(R.id.timeTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void adTapOpensMainThenItsTarget() throws Exception {
        WelcomeActivity welcome = laterStart();
        // Tapping the ad starts MainActivity at once and passes the ad's banner as keyBean; its
        // place must be 35.
        welcome.findViewById(R.id.gotoDetailTv).performClick();
        Intent main = next(welcome, MainActivity.class);
        HomeBanner banner = (HomeBanner) main.getSerializableExtra("keyBean");
        assertEquals(35, banner.getPlace());
        // 倒计时结束(其后 1 秒的延时也过了)也不再开第二个页面
        JobsSupport.waitFor(() -> ((io.reactivex.disposables.Disposable) ScreenJobs.field(welcome, "mDisposable")).isDisposed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Built from the same intent, MainActivity follows the banner and passes its article_id as
        // the int extra id.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent target = next(activity, NewsDetail2Activity.class); // 启动广告：type 1 资讯
        assertEquals(banner.getArticle_id(), target.getIntExtra("id", 0));
    }

    /** 点这个 tab，等它显示出所有这些文字 */
    private static void tab(MainActivity main, int tabId, String... shows) throws Exception {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // 换 tab 的 fragment 事务
        // texts() returns a collection, so its toString joins entries with ", " and each wanted
        // text must be a substring; with no texts given the check passes at once, which only
        // switches the tab.
        JobsSupport.waitFor(() -> {
            String page = texts(main.findViewById(R.id.main_container)).toString();
            for (String s : shows) {
                if (!page.contains(s)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void eachTabShowsServerData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.tabHomeTv, "国际CMF设计展"); // 推荐会议
        // Because entries are joined with ", ", two neighbouring channel titles match as one
        // substring, which also checks their order.
        tab(main, R.id.tabNewsTv, "推荐, 产业政策", "2024中国新材料产业发展大会在宁波开幕");
        tab(main, R.id.tabYoucaiTv, "[web] http://m.company.example/app/youcai/");
        tab(main, R.id.tabDashujuTv, "石墨烯应用大数据1");
        tab(main, R.id.tabMineTv, "请登入");
        login();
        // Switching to Home and back makes the Mine tab load again after login.
        tab(main, R.id.tabHomeTv);
        tab(main, R.id.tabMineTv, "张材料"); // 登录用户的名字代替了"请登入"
        assertFalse(texts(main.findViewById(R.id.main_container)).contains("请登入"));
    }

    /** 第一次进首页：横幅到了，新手引导的第一步(通讯录)盖在首页上；引导在时点"我的"它就收起，回首页再显示，只一层，点一下就到下一步(材料大学) */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void homeShowsTheBeginnerGuideOnFirstLoad() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        String contact = "通讯录：找到行业伙伴，交换名片";
        JobsSupport.waitFor(() -> texts(window).contains(contact));
        main.findViewById(R.id.tabMineTv).performClick();
        JobsSupport.waitFor(() -> !texts(window).contains(contact));
        main.findViewById(R.id.tabHomeTv).performClick();
        // 手机上排版常比主线程处理通知快：两次排版的通知一起到
        window.getViewTreeObserver().dispatchOnGlobalLayout();
        window.getViewTreeObserver().dispatchOnGlobalLayout();
        JobsSupport.waitFor(() -> texts(window).contains(contact));
        // frequency counts whole entries, so exactly one copy shows that the two layout
        // notifications did not stack a second guide.
        assertEquals(1, java.util.Collections.frequency(texts(window), contact));
        ((View) ScreenJobs.text(window, contact).getParent()).performClick();
        assertFalse(texts(window).contains(contact));
        assertTrue(texts(window).contains("材料大学：名师课程、行业专题都在这里"));
    }

    /** 有材页的分享(SHARE_LINK 当前页地址)：链接是该页，标题是页面的标题 */
    @Test
    public void youcaiTabSharesItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.tabYoucaiTv);
        com.solbevel.newmaterial.fragment.CommonWebViewFragment page = webPage(main.getSupportFragmentManager());
        android.webkit.WebView web = page.getWebView();
        // 真 WebView 的 getUrl() 是页面地址；影子 WebView 要把页面记进历史才这样答
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        main.findViewById(R.id.shareLl).performClick();
        JobsSupport.shareReported(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        // Only the end of the address is compared, because the host comes from the loaded URL.
        assertTrue(String.valueOf(lastShared("url")).endsWith("/app/youcai/index.aspx"));
        assertEquals("有材·新材料馆", lastShared("title"));
    }

    private static Object lastShared(String key) {
        cn.sharesdk.onekeyshare.OnekeyShare last = cn.sharesdk.onekeyshare.OnekeyShare.getLastShown();
        // Null when no share sheet has been shown; otherwise the value stored under key in its
        // params.
        return last == null ? null : last.getParams().get(key);
    }

    private static com.solbevel.newmaterial.fragment.CommonWebViewFragment webPage(android.support.v4.app.FragmentManager fm) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof com.solbevel.newmaterial.fragment.CommonWebViewFragment) {
                return (com.solbevel.newmaterial.fragment.CommonWebViewFragment) f;
            }
            // Descends depth-first into the child fragments of added fragments only, so a web page
            // nested inside a tab's fragment is still found.
            com.solbevel.newmaterial.fragment.CommonWebViewFragment inner = f.isAdded() ? webPage(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String newsPage(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Null until the pager exists and its adapter has at least one page; otherwise the title
        // of the current page, so tests can poll while channels are still loading.
        return pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null
                : String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void keyIdAndChangeToNewsSwitchTabs() throws Exception {
        // keyId 40 in the start intent selects the tabDashujuTv tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("keyId", 40)).setup().get();
        JobsSupport.waitFor(() -> main.findViewById(R.id.tabDashujuTv).isSelected());
        // keyId 1 with a title switches to the news tab and to the channel of that title.
        main.onNewIntent(new Intent().putExtra("keyId", 1).putExtra("title", "专栏"));
        JobsSupport.waitFor(() -> main.findViewById(R.id.tabNewsTv).isSelected() && "专栏".equals(newsPage(main))); // 频道来自服务器
        // changeHomePage and changeToNews are called directly on the activity; the checks poll
        // until the selection shows.
        main.changeHomePage();
        JobsSupport.waitFor(() -> main.findViewById(R.id.tabHomeTv).isSelected());
        main.changeToNews("视频");
        JobsSupport.waitFor(() -> "视频".equals(newsPage(main)));
    }
}
