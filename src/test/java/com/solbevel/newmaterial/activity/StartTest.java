package com.solbevel.newmaterial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mob.MobSDK;
import com.online.material.R;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import stubserver.ApiServer;

import static com.solbevel.newmaterial.AppTour.login;
import static com.solbevel.newmaterial.AppTour.run;
import static com.solbevel.newmaterial.AppTour.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 启动：启动页(隐私弹窗、同意/不同意、启动广告、倒计时/跳过/点广告) → MainActivity 的各标签，对着 stand-in 服务器 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp") // 高屏：列表的每一行都排出来
public class StartTest {

    private static final String KEY = "KEY_HAS_ALLOW_XIEYI_POLICY";

    @Before
    public void server() throws Exception {
        ApiServer.start(80);
    }

    /** 启动页开 3 秒：首次启动弹出隐私弹窗，否则请求广告 */
    private WelcomeActivity welcome() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        run(3100);
        return welcome;
    }

    /** 等广告图到达(跳过按钮出现倒计时) */
    private static void awaitAd(WelcomeActivity welcome) throws InterruptedException {
        for (int i = 0; i < 250 && welcome.findViewById(R.id.gotoDetailTv).getVisibility() != View.VISIBLE; i++)
            run(20);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.gotoDetailTv).getVisibility());
        assertTrue(((TextView) welcome.findViewById(R.id.timeTv)).getText().toString().startsWith("跳过广告 "));
    }

    private static Intent next(android.app.Activity activity, Class<?> expected) {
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
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferencesUtils.getBoolean(welcome, KEY));
        assertTrue(MobSDK.isPolicyGranted());
        assertTrue(JPushInterface.isInited()); // initAll
        awaitAd(welcome);
        // 倒计时 3 秒(服务器的 qidongtu_time)后走：新版本第一次先到 SplashActivity，它记下版本进首页
        for (int i = 0; i < 300 && !welcome.isFinishing(); i++)
            run(20);
        Intent splash = next(welcome, SplashActivity.class);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        next(s, MainActivity.class);
        assertEquals(AppUtils.getVersionName(welcome), PreferencesUtils.getString(welcome, "lastVersion", ""));
    }

    @Test
    public void refusalFinishesWithoutAd() throws Exception {
        WelcomeActivity welcome = welcome();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(welcome, KEY));
        run(1000);
        assertEquals(View.GONE, welcome.findViewById(R.id.timeTv).getVisibility());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** 已同意过、已看过这个版本的再次启动 */
    private WelcomeActivity laterStart() throws InterruptedException {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), KEY, true);
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "lastVersion", AppUtils.getVersionName(RuntimeEnvironment.getApplication()));
        WelcomeActivity welcome = welcome();
        assertNull(ShadowDialog.getLatestDialog());
        awaitAd(welcome);
        return welcome;
    }

    @Test
    public void laterStartSkipsDialogAndSkipButtonGoesToMain() throws Exception {
        WelcomeActivity welcome = laterStart();
        welcome.findViewById(R.id.timeTv).performClick();
        run(20);
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void adTapOpensMainThenItsTarget() throws Exception {
        WelcomeActivity welcome = laterStart();
        welcome.findViewById(R.id.gotoDetailTv).performClick();
        Intent main = next(welcome, MainActivity.class);
        HomeBanner banner = (HomeBanner) main.getSerializableExtra("keyBean");
        assertEquals(35, banner.getPlace());
        // 倒计时结束也不再开第二个页面
        run(5000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent target = next(activity, NewsDetail2Activity.class); // 启动广告：type 1 资讯
        assertEquals(banner.getArticle_id(), target.getIntExtra("id", 0));
    }

    private static String tab(MainActivity main, int tabId) throws InterruptedException {
        main.findViewById(tabId).performClick();
        run(1500);
        return texts(main.findViewById(R.id.main_container)).toString();
    }

    @Test
    public void eachTabShowsServerData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(tab(main, R.id.tabHomeTv).contains("国际CMF设计展")); // 推荐会议
        String news = tab(main, R.id.tabNewsTv);
        assertTrue(news, news.contains("推荐, 产业政策") && news.contains("2024中国新材料产业发展大会在宁波开幕"));
        assertTrue(tab(main, R.id.tabYoucaiTv).contains("[web] http://m.company.example/app/youcai/"));
        assertTrue(tab(main, R.id.tabDashujuTv).contains("石墨烯应用大数据1"));
        assertTrue(tab(main, R.id.tabMineTv).contains("请登入"));
        login();
        tab(main, R.id.tabHomeTv);
        String mine = tab(main, R.id.tabMineTv);
        assertFalse(mine, mine.contains("请登入"));
    }

    /** 第一次进首页：横幅到了，新手引导的第一步(通讯录)盖在首页上；引导在时点"我的"它就收起，回首页再显示，只一层，点一下就到下一步(材料大学) */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void homeShowsTheBeginnerGuideOnFirstLoad() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        String contact = "通讯录：找到行业伙伴，交换名片";
        for (int i = 0; i < 250 && !texts(window).contains(contact); i++)
            run(20);
        assertTrue(texts(window).contains(contact));
        main.findViewById(R.id.tabMineTv).performClick();
        for (int i = 0; i < 50 && texts(window).contains(contact); i++)
            run(20);
        assertFalse(texts(window).contains(contact));
        main.findViewById(R.id.tabHomeTv).performClick();
        // 手机上排版常比主线程处理通知快：两次排版的通知一起到
        window.getViewTreeObserver().dispatchOnGlobalLayout();
        window.getViewTreeObserver().dispatchOnGlobalLayout();
        for (int i = 0; i < 250 && !texts(window).contains(contact); i++)
            run(20);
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
        assertTrue(String.valueOf(lastShared("url")).endsWith("/app/youcai/index.aspx"));
        assertEquals("有材·新材料馆", lastShared("title"));
    }

    private static Object lastShared(String key) {
        cn.sharesdk.onekeyshare.OnekeyShare last = cn.sharesdk.onekeyshare.OnekeyShare.getLastShown();
        return last == null ? null : last.getParams().get(key);
    }

    private static com.solbevel.newmaterial.fragment.CommonWebViewFragment webPage(android.support.v4.app.FragmentManager fm) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof com.solbevel.newmaterial.fragment.CommonWebViewFragment) {
                return (com.solbevel.newmaterial.fragment.CommonWebViewFragment) f;
            }
            com.solbevel.newmaterial.fragment.CommonWebViewFragment inner = f.isAdded() ? webPage(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String newsPage(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        return pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
    }

    @Test
    public void keyIdAndChangeToNewsSwitchTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("keyId", 40)).setup().get();
        run(500);
        assertTrue(main.findViewById(R.id.tabDashujuTv).isSelected());
        main.onNewIntent(new Intent().putExtra("keyId", 1).putExtra("title", "专栏"));
        run(1500);
        assertTrue(main.findViewById(R.id.tabNewsTv).isSelected());
        assertEquals("专栏", newsPage(main));
        main.changeHomePage();
        run(200);
        assertTrue(main.findViewById(R.id.tabHomeTv).isSelected());
        main.changeToNews("视频");
        run(200);
        assertEquals("视频", newsPage(main));
    }
}
