/*
 * Hosts the app's five bottom tabs through TabFragmentUtil and recolors the tab labels on each tab
 * click. handleIntent reads the intent's extras once at startup from initData and again for every
 * later intent from onNewIntent. It can switch to the news or big-data tab and then hand a splash
 * banner to AppUtils.doPageJump. Tab switches asked for while the fragment manager's state is
 * saved are kept in pendingTab and pendingNewsLabel and replayed from onResumeFragments. The
 * instance registers itself with NewMaterialApplication in onCreate and unregisters in onDestroy,
 * but only if it is still the registered one.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.ShowBeginnerTipsEvent;
import com.solbevel.newmaterial.emotionkeyboard.SharedPreferencedUtils;
import com.solbevel.newmaterial.fragment.BigDataFragment;
import com.solbevel.newmaterial.fragment.HomeFragment;
import com.solbevel.newmaterial.fragment.NewsFragment2;
import com.solbevel.newmaterial.fragment.ProfileFragment2;
import com.solbevel.newmaterial.fragment.YoucaiWebViewFragment;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.TabFragmentUtil;

/**
 * 首页：底部五个标签(首页、资讯、有材、大数据、我的)切换对应的 Fragment。
 * keyId 1 打开资讯标签(title 为要定位的栏目名)，keyId 40 打开大数据标签；
 * keyBean(启动页广告)在首页打开后按 AppUtils.doPageJump 跳转。
 * 创建时登记到 NewMaterialApplication，供 getMainActivity() 取得。
 */
public class MainActivity extends BaseActivity {

    /**
     * 标签位置，与 bindTab 的顺序一致
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_NEWS = 1;
    public static final int TAB_YOUCAI = 2;
    public static final int TAB_BIGDATA = 3;
    public static final int TAB_MINE = 4;

    /**
     * The label views that refreshTabColors walks. Each id must resolve to a TextView in
     * activity_main, because the looked-up view is cast and used directly.
     */
    private final int[] tabIds = {R.id.tabHomeTv, R.id.tabNewsTv, R.id.tabYoucaiTv, R.id.tabDashujuTv, R.id.tabMineTv};

    private TabFragmentUtil tabFragmentUtil;
    /**
     * Time of the last back press that showed the exit toast. It is 0 until then, so the first
     * press always warns.
     */
    private long mExitTime;
    /**
     * 页面状态已保存(被其它页面盖住)时不能切换 Fragment，先记下，回到前台时再切换。-1 表示没有
     */
    private int pendingTab = -1;
    /**
     * The news column to select when pendingTab is TAB_NEWS. It is null for other tabs or when no
     * column was asked for.
     */
    private String pendingNewsLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set so other pages can reach this instance through
        // getMainActivity(). onDestroy clears it again.
        NewMaterialApplication.getInstance().setMainActivity(this);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        setNavigationBarVisible(false);
        setStatusBarColor(R.color.transparent);
        StatusBarUtil.darkMode(this, true);

        tabFragmentUtil = new TabFragmentUtil(this).bindContainer(R.id.main_container);
        // Called on each tab click, so the label colors follow whichever tab is now selected.
        tabFragmentUtil.setOnTabClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTabColors();
            }
        });
        // 大数据页在独立页面(BigDataActivity)中传 "不显示" 隐藏自己的标题，作为首页标签时显示标题
        Bundle bigDataArgs = new Bundle();
        bigDataArgs.putString("title", "大数据");
        // Tabs take positions in call order, which gives TAB_HOME through TAB_MINE the positions 0
        // to 4 that performClickByPosition uses. Only BigDataFragment receives arguments, the
        // bigDataArgs title.
        tabFragmentUtil.bindTab(R.id.tabHomeTv, HomeFragment.class, true)
                .bindTab(R.id.tabNewsTv, NewsFragment2.class)
                .bindTab(R.id.tabYoucaiTv, YoucaiWebViewFragment.class)
                .bindTab(R.id.tabDashujuTv, BigDataFragment.class, bigDataArgs)
                .bindTab(R.id.tabMineTv, ProfileFragment2.class);
        // 首页标签显示(排版)时通知 HomeFragment 显示新手引导：它在横幅加载完、且没有引导在显示时才显示；
        // 引导看过(KEY_HAS_SHOW_BEGINNER_TIPS)后不再通知
        final View container = findViewById(R.id.main_container);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once the tips have been seen, the listener removes itself so later layouts do
                // nothing. Until then it posts an event on every layout pass while the home
                // fragment is current, and HomeFragment decides whether to show the tips.
                if (SharedPreferencedUtils.getBoolean(MainActivity.this, "KEY_HAS_SHOW_BEGINNER_TIPS", false)) {
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else if (tabFragmentUtil.getCurrentFragment() instanceof HomeFragment) {
                    RxBus.getDefault().post(new ShowBeginnerTipsEvent());
                }
            }
        });
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // Runs after initView, so the tabs are already bound when handleIntent selects one.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newer intent, the same object whose extras
        // handleIntent then strips.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * keyId：1 资讯(可带 title 定位栏目)，40 大数据；keyBean：启动页广告，按类型跳转
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Defaults to 0 when the extra is absent, which matches neither branch, so the current tab
        // stays.
        int keyId = intent.getIntExtra("keyId", 0);
        if (keyId == 1) {
            changeToNews(intent.getStringExtra("title"));
        } else if (keyId == 40) {
            selectTab(TAB_BIGDATA);
        }
        // 只处理一次，页面重建时不再跳转
        intent.removeExtra("keyId");

        // The banner is handled after any tab switch and removed before the jump, so the ad page
        // opens only once.
        HomeBanner banner = (HomeBanner) intent.getSerializableExtra("keyBean");
        if (banner != null) {
            intent.removeExtra("keyBean");
            AppUtils.doPageJump(this, banner);
        }
    }

    /**
     * 切到资讯标签(首页“热点新闻-更多”)
     */
    public void showNews() {
        selectTab(TAB_NEWS);
    }

    /**
     * 切回首页标签(有材页面无法再后退时)
     */
    public void changeHomePage() {
        selectTab(TAB_HOME);
    }

    /**
     * 切到资讯标签并定位到名为 label 的栏目；频道还没加载完时，由 NewsFragment2 加载完后定位
     */
    public void changeToNews(String label) {
        // Committing a fragment change after the state is saved throws IllegalStateException. So
        // the request is stored here and replayed by onResumeFragments.
        if (getSupportFragmentManager().isStateSaved()) {
            pendingTab = TAB_NEWS;
            pendingNewsLabel = label;
            return;
        }
        selectTab(TAB_NEWS);
        if (TextUtils.isEmpty(label)) {
            return;
        }
        // Flushes queued fragment transactions so the news fragment and its view are in place
        // before getCurrentFragment is read.
        getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = tabFragmentUtil.getCurrentFragment();
        if (fragment instanceof NewsFragment2) {
            NewsFragment2 newsFragment = (NewsFragment2) fragment;
            // The label is always stored, so NewsFragment2 can still use it once its channels
            // finish loading, even when scrollToLabel is not called here.
            newsFragment.setLabelName(label);
            View view = newsFragment.getView();
            if (view != null) {
                ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
                // ViewPager 还没有 adapter 说明频道还在加载，加载完成后 NewsFragment2 自己定位
                if (viewPager != null && viewPager.getAdapter() != null) {
                    newsFragment.scrollToLabel();
                }
            }
        }
    }

    private void selectTab(int position) {
        if (getSupportFragmentManager().isStateSaved()) {
            // A plain tab request clears any stored news label, so the latest request wins. For
            // example, a pending news request followed by a TAB_HOME request ends on the home tab.
            pendingTab = position;
            pendingNewsLabel = null;
            return;
        }
        tabFragmentUtil.performClickByPosition(position);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The pending fields are copied and cleared before the replay. If the state is somehow
        // still saved, changeToNews or selectTab can then store a fresh request without it being
        // wiped afterwards.
        if (pendingTab != -1) {
            int tab = pendingTab;
            String label = pendingNewsLabel;
            pendingTab = -1;
            pendingNewsLabel = null;
            if (tab == TAB_NEWS) {
                changeToNews(label);
            } else {
                selectTab(tab);
            }
        }
    }

    private void refreshTabColors() {
        for (int id : tabIds) {
            TextView tab = (TextView) findViewById(id);
            // The selected label gets colorPrimary and every other label gets gray #666666.
            tab.setTextColor(tab.isSelected() ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onBackPressed() {
        // 两秒内连按两次返回键才退出
        if (System.currentTimeMillis() - mExitTime > 2000) {
            showToast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The slot is cleared only if it still points here, so a newer MainActivity that
        // registered in its own onCreate is not wiped when this older one is destroyed later.
        if (NewMaterialApplication.getInstance().getMainActivity() == this) {
            NewMaterialApplication.getInstance().setMainActivity(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
