/*
 * Builds the home tab as one RecyclerView whose VirtualLayoutManager and DelegateAdapter stack
 * many section adapters in a fixed order, and fills each section from its own POST request fired
 * by initData, which pull-to-refresh runs again. The ad request in initBanner routes banners by
 * place number into most sections and then sets isHasLoadBanner. That flag, together with a
 * ShowBeginnerTipsEvent from RxBus, gates a chain of beginner overlays (contact, cailiaodaxue,
 * dashuju, youcai). Each overlay is anchored on a fixed adapter position and is started from the
 * previous overlay's onDismiss. A preference written when the dashuju step closes stops the chain
 * on later launches.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.activity.ContactListActivity;
import com.solbevel.newmaterial.activity.GongyinglianHuodongActivity;
import com.solbevel.newmaterial.activity.IndustryResearchActivity;
import com.solbevel.newmaterial.activity.MainActivity;
import com.solbevel.newmaterial.activity.MeetingNewActivity;
import com.solbevel.newmaterial.activity.PeixunHuodongActivity;
import com.solbevel.newmaterial.activity.ProfessorActivity;
import com.solbevel.newmaterial.activity.ProjectNewActivity;
import com.solbevel.newmaterial.activity.WeiboMainActivity;
import com.solbevel.newmaterial.adapter.BannerDelegateAdapter;
import com.solbevel.newmaterial.adapter.BannerListAdapter;
import com.solbevel.newmaterial.adapter.CailiaoguanBottomAdapter;
import com.solbevel.newmaterial.adapter.HomeAdapterEight;
import com.solbevel.newmaterial.adapter.HomeAdapterEleven;
import com.solbevel.newmaterial.adapter.HomeAdapterFifteen;
import com.solbevel.newmaterial.adapter.HomeAdapterFive;
import com.solbevel.newmaterial.adapter.HomeAdapterFour;
import com.solbevel.newmaterial.adapter.HomeAdapterFourteen;
import com.solbevel.newmaterial.adapter.HomeAdapterHeader;
import com.solbevel.newmaterial.adapter.HomeAdapterNight;
import com.solbevel.newmaterial.adapter.HomeAdapterOne;
import com.solbevel.newmaterial.adapter.HomeAdapterSeven;
import com.solbevel.newmaterial.adapter.HomeAdapterSix;
import com.solbevel.newmaterial.adapter.HomeAdapterTen;
import com.solbevel.newmaterial.adapter.HomeAdapterThirteen;
import com.solbevel.newmaterial.adapter.HomeAdapterThree;
import com.solbevel.newmaterial.adapter.HomeAdapterTwelve;
import com.solbevel.newmaterial.adapter.HomeAdapterTwo;
import com.solbevel.newmaterial.adapter.HomeCailiaoduanJxAdapter;
import com.solbevel.newmaterial.adapter.HomeNewsAdapter;
import com.solbevel.newmaterial.adapter.HomeTitleAdapter;
import com.solbevel.newmaterial.adapter.NewsAdapterDelegate;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.bean.BannerContainerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactContainer;
import com.solbevel.newmaterial.bean.ContactGroupBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.HomeTitleBean;
import com.solbevel.newmaterial.bean.IndustryResearch;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.bean.MeetingContainerBean;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.bean.Professor;
import com.solbevel.newmaterial.bean.Project;
import com.solbevel.newmaterial.bean.ProjectContainer;
import com.solbevel.newmaterial.bean.ShowBeginnerTipsEvent;
import com.solbevel.newmaterial.bean.TopicContainer;
import com.solbevel.newmaterial.bean.TopicGroupArticleBean;
import com.solbevel.newmaterial.bean.YanbaoContainer;
import com.solbevel.newmaterial.bean.YanjiuHeaderBean;
import com.solbevel.newmaterial.bean.YuejianContainer;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.emotionkeyboard.SharedPreferencedUtils;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.GuideViewCailiaodaxueComponent;
import com.solbevel.newmaterial.view.GuideViewContactComponent;
import com.solbevel.newmaterial.view.GuideViewDashujuComponent;
import com.solbevel.newmaterial.view.GuideViewYoucaiComponent;
import com.solbevel.newmaterial.view.RecyclerViewDisabler;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment implements View.OnClickListener
{
    public static final String TAG = "HomeFragment";

    /**
     * Two banner sections built with identical LinearLayoutHelpers: white background, 15dp padding
     * on the left, right and bottom, none on top. getGongyinglianBanner and getPeixunBanner each
     * fill one of them from a single ad place through changeData.
     */
    private BannerDelegateAdapter gongyinglianBannerAdapter;
    private BannerDelegateAdapter peixuhuodongBannerAdapter;
    /**
     * Both use the same class as homeAdapterEight and differ only in the list_type their request
     * sends: 5 for gongyinglianMeetingAdapter, 4 for peixunMeetingAdapter.
     */
    private HomeAdapterEight gongyinglianMeetingAdapter;
    private HomeAdapterEight peixunMeetingAdapter;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;
    private HomeAdapterHeader homeAdapterHeader;
    /**
     * Three instances of one class. initBanner fills One0, One1 and One2 from places 135, 114 and
     * 127. initView adds them in the order One0, One2, One1, so on screen the second slot shows
     * place 127 and the third shows place 114.
     */
    private HomeAdapterOne homeAdapterOne0;
    private HomeAdapterOne homeAdapterOne1;
    private HomeAdapterOne homeAdapterOne2;
    private HomeAdapterTwo homeAdapterTwo;
    private HomeAdapterThree homeAdapterThree;
    private HomeAdapterFour homeAdapterFour;
    private HomeCailiaoduanJxAdapter jxAdapter;
    private HomeAdapterFive homeAdapterFive;
    private HomeAdapterSix homeAdapterSix;
    private HomeAdapterSeven homeAdapterSeven;
    private HomeAdapterEight homeAdapterEight;
    private HomeAdapterNight homeAdapterNight;
    private HomeAdapterTen homeAdapterTen;
    private HomeAdapterEleven homeAdapterEleven;
    private HomeAdapterTwelve homeAdapterTwelve;
    private HomeAdapterThirteen homeAdapterThirteen;
    private HomeAdapterFourteen homeAdapterFourteen;
    private NewsAdapterDelegate homeAdapterNews;
    private HomeAdapterFifteen homeAdapterFifteen;
    /**
     * Set by the pull-to-refresh listener and cleared only in initBanner's success branch, which
     * then retries the guide. A failed or non-1 banner response leaves it true until a later
     * banner load succeeds.
     */
    private boolean isRefreshing;
    private CailiaoguanBottomAdapter cailiaoguanBottomAdapter;
    private HomeNewsAdapter toutiaoAdapter;
    /**
     * Created with the looper of the thread that constructs the fragment. It runs the delayed
     * guide steps and the 2000ms retry in showTips. showYoucaiTip's onDismiss wipes everything
     * still queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Becomes true once the contact overlay reports onShown. handlerTips refuses to start a second
     * chain while it is true, the cailiaodaxue step continues only while it stays true, and
     * onHiddenChanged resets it to break the chain. It lives in memory only, unlike the
     * KEY_HAS_SHOW_BEGINNER_TIPS preference.
     */
    private boolean isHasShowBeginnerTip;
    /**
     * Snapshot of isHidden() taken each time a guide is about to show; onHiddenChanged compares
     * the new hidden state against it.
     */
    private boolean isHidden;
    /**
     * Each guide is rebuilt on every attempt. The references are kept, and onHiddenChanged uses
     * guideContact to close the first overlay.
     */
    private Guide guideDashuju;
    private Guide guideYoucai;
    private Guide guideCailiaodaxue;
    private Guide guideContact;
    RecyclerView.OnItemTouchListener disabler = new RecyclerViewDisabler();
    private BannerListAdapter homeAdapterThreeForone;
    /**
     * Set after the first successful banner response that carries a list. The guide targets flat
     * adapter positions, and those shift as the banner-fed sections gain items, so handlerTips
     * waits for this flag.
     */
    private boolean isHasLoadBanner;
    // message 666 triggers a refresh of the unread service messages
    private Handler handlerMessage = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            if (message.what == 666)
            {
                refreshKefuMessage();
            }
            // Returning false after handling lets the Handler's own handleMessage run as well,
            // which does nothing for a plain Handler.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initView(View view)
    {
        // Pull-to-refresh runs the whole initData set of requests again. isRefreshing records this
        // so that the banner response can restart the guide afterwards.
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                isRefreshing = true;
                initData();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        final VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);

        // A dedicated pool keeps up to 20 recycled holders of view type 0; other view types keep
        // the pool's default limit of five.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        // With true, DelegateAdapter keeps each sub-adapter's own item view types instead of
        // remapping them, so sections that report the same type share recycled holders. The
        // addAdapter order below is the on-screen order. The positions used by the guide steps
        // count items across all sections in this order.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(manager, true);

        // Every section opts into stable ids, so each adapter class has to return a consistent id
        // per item for RecyclerView to match holders after notifyDataSetChanged. initBanner gives
        // the header one AutoBannerBean holding the place-1 banners.
        homeAdapterHeader = new HomeAdapterHeader(mContext, 1);
        homeAdapterHeader.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterHeader);

        // Filled by initBanner with each place-70 banner as its own item.
        homeAdapterTwo = new HomeAdapterTwo(mContext, 2);
        homeAdapterTwo.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterTwo);

        //新闻
        toutiaoAdapter = new HomeNewsAdapter(mContext, 3);
        // Receives a YanjiuHeaderBean built from place-143 banners, and only when that place
        // returned at least one banner.
        toutiaoAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(toutiaoAdapter);
        // Filled by initBanner with place-58 banners, one item each.
        homeAdapterThree = new HomeAdapterThree(mContext, 4);
        homeAdapterThree.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterThree);
        //精选类别
        HomeTitleAdapter jxtitleAdapter = new HomeTitleAdapter(mContext, 5);
        // The static title rows have no click listener. Only the titles further down register one
        // for their rightTv child.
        jxtitleAdapter.setHasStableIds(true);
        jxtitleAdapter.addData(new HomeTitleBean("精选", "#333333", "", "#333333"));
        delegateAdapter.addAdapter(jxtitleAdapter);
        //精选cailiaoduanbanner
        LinearLayoutHelper jxbannerHelper = new LinearLayoutHelper();
        jxbannerHelper.setBgColor(0xFFFFFFFF);
        jxAdapter = new HomeCailiaoduanJxAdapter(mContext, 6, jxbannerHelper);
        jxAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(jxAdapter);
        //领域1banner
        homeAdapterOne0 = new HomeAdapterOne(mContext, 7);
        homeAdapterOne0.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterOne0);
        //领域3banner
        homeAdapterOne2 = new HomeAdapterOne(mContext, 8);
        homeAdapterOne2.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterOne2);
        //领域2banner
        homeAdapterOne1 = new HomeAdapterOne(mContext, 9);
        homeAdapterOne1.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterOne1);
        // Filled by initBanner with place-71 banners.
        homeAdapterFour = new HomeAdapterFour(mContext, 10);
        homeAdapterFour.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterFour);
        //免费送福利标题
        HomeTitleAdapter ftitleAdapter = new HomeTitleAdapter(mContext, 11);
        ftitleAdapter.addData(new HomeTitleBean("免费送福利", "#333333", "", "#999999"));
        ftitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(ftitleAdapter);
        // Receives one AutoBannerBean that merges places 83 and 84.
        homeAdapterFive = new HomeAdapterFive(mContext, 12);
        homeAdapterFive.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterFive);
        // Filled by initBanner with place-72 banners.
        homeAdapterSix = new HomeAdapterSix(mContext, 13);
        homeAdapterSix.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterSix);
        //创新材料馆标题
        HomeTitleAdapter nftitleAdapter = new HomeTitleAdapter(mContext, 14);
        nftitleAdapter.addData(new HomeTitleBean("创新材料馆", "#333333", "", "#999999"));
        nftitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(nftitleAdapter);
        // Filled by initBanner with place-73 banners.
        homeAdapterSeven = new HomeAdapterSeven(mContext, 15);
        homeAdapterSeven.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterSeven);
        //cailiaoguanBottom
        cailiaoguanBottomAdapter = new CailiaoguanBottomAdapter(mContext, 16);
        cailiaoguanBottomAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(cailiaoguanBottomAdapter);
        //推荐会议
        HomeTitleAdapter mtitleAdapter = new HomeTitleAdapter(mContext, 17);
        // Each title handler acts only on taps whose child id is rightTv; other taps inside the
        // title row fall through and do nothing.
        mtitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter()
        {
            @Override
            public void onChildViewClick(View childView, Object data)
            {
                if (childView.getId() == R.id.rightTv)
                {
                    //更多
                    mContext.startActivity(new Intent(mContext, MeetingNewActivity.class));
                }
            }
        });
        mtitleAdapter.addData(new HomeTitleBean("推荐会议", "#333333", "更多", "#999999"));
        mtitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(mtitleAdapter);
        //会议投资
        homeAdapterEight = new HomeAdapterEight(mContext, 18);
        homeAdapterEight.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterEight);
        //推荐培训活动
        HomeTitleAdapter peixuntitleAdapter = new HomeTitleAdapter(mContext, 19);
        peixuntitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter()
        {
            @Override
            public void onChildViewClick(View childView, Object data)
            {
                if (childView.getId() == R.id.rightTv)
                {
                    //更多
                    mContext.startActivity(new Intent(mContext, PeixunHuodongActivity.class));
                }
            }
        });
        peixuntitleAdapter.addData(new HomeTitleBean("推荐培训活动", "#333333", "更多", "#999999"));
        peixuntitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(peixuntitleAdapter);
        // The 15dp margin is converted to pixels once through ScreenUtils and reused for both
        // promo banner helpers, so their padding stays identical.
        LinearLayoutHelper peixunbannerHelper = new LinearLayoutHelper();
        peixunbannerHelper.setBgColor(0xFFFFFFFF);
        int margin15 = ScreenUtils.dpToPxInt(mContext, 15);
        peixunbannerHelper.setPadding(margin15, 0, margin15, margin15);
        // Unlike the numbered sections, these banner adapters take a LinearLayoutHelper instead of
        // an integer. Their data arrives later through changeData.
        peixuhuodongBannerAdapter = new BannerDelegateAdapter(mContext, peixunbannerHelper);
        peixuhuodongBannerAdapter.setRate(357, 70);
        delegateAdapter.addAdapter(peixuhuodongBannerAdapter);
        //培训活动meeting
        peixunMeetingAdapter = new HomeAdapterEight(mContext, 20);
        peixunMeetingAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(peixunMeetingAdapter);
        //推荐供应链服务
        HomeTitleAdapter glltitleAdapter = new HomeTitleAdapter(mContext, 21);
        glltitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter()
        {
            @Override
            public void onChildViewClick(View childView, Object data)
            {
                if (childView.getId() == R.id.rightTv)
                {
                    //更多
                    mContext.startActivity(new Intent(mContext, GongyinglianHuodongActivity.class));
                }
            }
        });
        glltitleAdapter.addData(new HomeTitleBean("推荐供应链服务", "#333333", "更多", "#999999"));
        glltitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(glltitleAdapter);
        LinearLayoutHelper gyinglianbannerHelper = new LinearLayoutHelper();
        gyinglianbannerHelper.setBgColor(0xFFFFFFFF);
        gyinglianbannerHelper.setPadding(margin15, 0, margin15, margin15);
        gongyinglianBannerAdapter = new BannerDelegateAdapter(mContext, gyinglianbannerHelper);
        gongyinglianBannerAdapter.setRate(357, 70);
        delegateAdapter.addAdapter(gongyinglianBannerAdapter);
        //供应链meeting
        gongyinglianMeetingAdapter = new HomeAdapterEight(mContext, 22);
        gongyinglianMeetingAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(gongyinglianMeetingAdapter);
        //推荐通讯录
        HomeTitleAdapter contacttitleAdapter = new HomeTitleAdapter(mContext, 23);
        contacttitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter()
        {
            @Override
            public void onChildViewClick(View childView, Object data)
            {
                if (childView.getId() == R.id.rightTv)
                {
                    //更多
                    mContext.startActivity(new Intent(mContext, ContactListActivity.class).putExtra("keyType", 3));
                }
            }
        });
        contacttitleAdapter.addData(new HomeTitleBean("推荐通讯录", "#333333", "更多", "#999999"));
        contacttitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(contacttitleAdapter);
        //contact
        homeAdapterNight = new HomeAdapterNight(mContext, 24);
        homeAdapterNight.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterNight);
        //推荐兴趣小组讨论
        HomeTitleAdapter topicTitleAdapter = new HomeTitleAdapter(mContext, 25);
        topicTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter()
        {
            @Override
            public void onChildViewClick(View childView, Object data)
            {
                if (childView.getId() == R.id.rightTv)
                {
                    // Opens WeiboMainActivity on the tab given by
                    // WeiboMainActivity.POSITION_CONTACT_MINE, passed in the keyPosition extra.
                    mContext.startActivity(new Intent(mContext, WeiboMainActivity.class).putExtra("keyPosition", WeiboMainActivity.POSITION_CONTACT_MINE));
                }
            }
        });
        topicTitleAdapter.addData(new HomeTitleBean("推荐兴趣小组讨论", "#333333", "更多", "#999999"));
        topicTitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(topicTitleAdapter);
        //topic
        homeAdapterTen = new HomeAdapterTen(mContext, 26);
        homeAdapterTen.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterTen);
        //推荐项目
        HomeTitleAdapter ptitleAdapter = new HomeTitleAdapter(mContext, 27);
        ptitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter()
        {
            @Override
            public void onChildViewClick(View childView, Object data)
            {
                if (childView.getId() == R.id.rightTv)
                {
                    mContext.startActivity(new Intent(mContext, ProjectNewActivity.class));
                }
            }
        });
        ptitleAdapter.addData(new HomeTitleBean("推荐项目", "#333333", "更多", "#999999"));
        ptitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(ptitleAdapter);
        //project
        homeAdapterEleven = new HomeAdapterEleven(mContext, 28);
        homeAdapterEleven.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterEleven);
        //推荐专家
        HomeTitleAdapter etitleAdapter = new HomeTitleAdapter(mContext, 29);
        etitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter()
        {
            @Override
            public void onChildViewClick(View childView, Object data)
            {
                if (childView.getId() == R.id.rightTv)
                {
                    mContext.startActivity(new Intent(mContext, ProfessorActivity.class));
                }
            }
        });
        etitleAdapter.addData(new HomeTitleBean("推荐专家", "#333333", "更多", "#999999"));
        etitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(etitleAdapter);
        // homeAdapterTwelve receives the place-3 banners from initBanner, while
        // homeAdapterThirteen below is filled by initRecommendYueJian. Both sit under the same
        // title row.
        homeAdapterTwelve = new HomeAdapterTwelve(mContext, 30);
        homeAdapterTwelve.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterTwelve);
        homeAdapterThirteen = new HomeAdapterThirteen(mContext, 31);
        homeAdapterThirteen.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterThirteen);
        //推荐研报
        HomeTitleAdapter rbtitleAdapter = new HomeTitleAdapter(mContext, 32);
        rbtitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter()
        {
            @Override
            public void onChildViewClick(View childView, Object data)
            {
                if (childView.getId() == R.id.rightTv)
                {
                    // The research list opens only when LoginUtils.checkLogin returns true;
                    // otherwise the tap ends here.
                    if (LoginUtils.checkLogin(mContext))
                    {
                        mContext.startActivity(new Intent(mContext, IndustryResearchActivity.class));
                    }
                }
            }
        });
        rbtitleAdapter.addData(new HomeTitleBean("推荐研报", "#333333", "更多", "#999999"));
        rbtitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(rbtitleAdapter);
        //report
        homeAdapterFourteen = new HomeAdapterFourteen(mContext, 33);
        homeAdapterFourteen.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterFourteen);
        //热点新闻
        HomeTitleAdapter nestitleAdapter = new HomeTitleAdapter(mContext, 34);
        nestitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter()
        {
            @Override
            public void onChildViewClick(View childView, Object data)
            {
                // The cast requires mContext to be a MainActivity. Hosting this fragment anywhere
                // else makes the news title's rightTv tap throw ClassCastException.
                if (childView.getId() == R.id.rightTv)
                {
                    ((MainActivity) mContext).showNews();
                }
            }
        });
        nestitleAdapter.addData(new HomeTitleBean("热点新闻", "#333333", "更多", "#999999"));
        nestitleAdapter.setHasStableIds(true);
        delegateAdapter.addAdapter(nestitleAdapter);
        //热点新闻资讯
        homeAdapterNews = new NewsAdapterDelegate(mContext, 35);
        homeAdapterNews.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterNews);
        homeAdapterFifteen = new HomeAdapterFifteen(mContext, 36);
        // One plain Object is added so this last section has a row to bind. No request in this
        // class changes its data.
        homeAdapterFifteen.addData(new Object());
        homeAdapterFifteen.setHasStableIds(true);
        delegateAdapter.addAdapter(homeAdapterFifteen);
        // The adapter is attached only after every section is registered, so the first layout
        // already sees the complete section order.
        recyclerView.setAdapter(delegateAdapter);
    }

    private void showBeginnerTip()
    {
        // Defers the first step until the next global layout, when rows at the target positions
        // have been laid out. The listener removes itself, so each call shows at most one contact
        // overlay.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // 两次通知都排上时，先到的已显示引导(onShown 置位)，后到的不再叠一层
                if (!isHasShowBeginnerTip)
                {
                    showContactTip();
                }
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 显示通讯录引导
     */
    private void showContactTip()
    {
        // Position 2 is a flat index over all sections, so which row it hits depends on how many
        // items the header and homeAdapterTwo hold. A null holder means the row is not laid out.
        // The method then returns with isHasShowBeginnerTip still false, so a later
        // ShowBeginnerTipsEvent or refresh can try again.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(2);
        if (holder == null)
        {
            return;
        }
        final View targetView = holder.itemView;
        if (targetView == null)
        {
            return;
        }
        // 创建遮盖
        GuideBuilder builder = new GuideBuilder();
        // All four steps build their mask with the same alpha, corner and padding values; a change
        // here should be mirrored in the other three builders to keep the overlays consistent.
        builder.setTargetView(targetView).setAlpha(200)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener()
        {
            @Override
            public void onShown()
            {
                Log.i("TAG", "-------------正在显示了");
                // The chain is marked active here rather than when the guide is built, so a guide
                // that was never shown because the fragment was hidden does not count.
                isHasShowBeginnerTip = true;
            }

            @Override
            public void onDismiss()
            {
                // The chain advances only while the flag still holds. onHiddenChanged clears it
                // before dismissing this overlay, so a dismissal caused by leaving the tab ends
                // the chain instead of moving to the next step.
                if (isHasShowBeginnerTip)
                {
                    showCailiaodaxueTip();
                }
            }
        });
        // 设置遮盖的文字和样式
        builder.addComponent(new GuideViewContactComponent());
        guideContact = builder.createGuide();
        // The guide is created every time but shown only while the fragment is visible. When
        // hidden, onShown does not fire and the chain stops at this step.
        isHidden = isHidden();
        if (!isHidden)
        {
            Log.i("TAG", "----------haha，guideContact中判断是否当前fragment隐藏:" + isHidden);
            guideContact.show(getActivity());
        }
    }

    /**
     * 显示材料大学引导
     */
    private void showCailiaodaxueTip()
    {
        // Runs directly from the contact overlay's dismissal without scrolling first, so position
        // 9 has to be laid out already; otherwise the method returns and the chain ends quietly.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(9);
        if (holder == null)
        {
            return;
        }
        final View targetView = holder.itemView;
        if (targetView == null)
        {
            return;
        }
        // 创建遮盖
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView).setAlpha(200)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener()
        {
            @Override
            public void onShown()
            {
            }

            @Override
            public void onDismiss()
            {
                if (isHasShowBeginnerTip)
                {
                    // Scrolls 150px, then waits 300ms before looking up position 19, giving the
                    // smooth scroll time to bring that row into the laid-out range.
                    recyclerView.smoothScrollBy(0,150);
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showDashujuTip();
                        }
                    }, 300);
                }
            }
        });
        // 设置遮盖的文字和样式
        builder.addComponent(new GuideViewCailiaodaxueComponent());
        guideCailiaodaxue = builder.createGuide();
        // Same visibility check as the contact step. A hidden fragment skips this overlay, and
        // with it the rest of the chain.
        isHidden = isHidden();
        if (!isHidden)
        {
            Log.i("TAG", "----------haha，guideCailiaodaxue中判断是否当前fragment隐藏:" + isHidden);
            guideCailiaodaxue.show(getActivity());
        }
    }

    /**
     * 显示数据引导
     */
    private void showDashujuTip()
    {
        // Position 19 is a flat index and moves if any earlier section gains or loses items; a
        // null holder ends the chain without writing the completion preference.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(19);
        if (holder == null)
        {
            return;
        }
        final View targetView = holder.itemView;
        if (targetView == null)
        {
            return;
        }
        // 创建遮盖
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView).setAlpha(200)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener()
        {
            @Override
            public void onShown()
            {

            }

            @Override
            public void onDismiss()
            {
                // Unlike the two earlier steps, this handler does not check isHasShowBeginnerTip.
                // It marks the guide finished on every dismissal, before the youcai step runs, so
                // showTips and onHiddenChanged treat the guide as done even if the last row is not
                // found.
                SharedPreferencedUtils.setBoolean(mContext, "KEY_HAS_SHOW_BEGINNER_TIPS", true);
                // Scrolls 260px and waits 300ms so position 20 can be laid out before
                // showYoucaiTip looks it up.
                recyclerView.smoothScrollBy(0,260);
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showYoucaiTip();
                    }
                }, 300);
            }
        });
        // 设置遮盖的文字和样式
        builder.addComponent(new GuideViewDashujuComponent());
        guideDashuju = builder.createGuide();
        isHidden = isHidden();
        if (!isHidden)
        {
            Log.i("TAG", "----------haha，guideDashuju中判断是否当前fragment隐藏:" + isHidden);
            guideDashuju.show(getActivity());
        }
    }

    /**
     * 显示优材引导
     */
    private void showYoucaiTip()
    {
        // Position 20 is the row right after the dashuju target in the flat index; a null holder
        // simply skips the last overlay.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(20);
        if (holder == null)
        {
            return;
        }
        final View targetView = holder.itemView;
        if (targetView == null)
        {
            return;
        }
        // 创建遮盖
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView).setAlpha(200)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener()
        {
            @Override
            public void onShown()
            {

            }

            @Override
            public void onDismiss()
            {
                if (handler != null)
                {
                    // Passing null removes every pending runnable and message on handler,
                    // including a showTips retry that may still be waiting, so nothing from the
                    // chain runs after the final overlay closes.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
        // 设置遮盖的文字和样式
        builder.addComponent(new GuideViewYoucaiComponent());
        guideYoucai = builder.createGuide();
        isHidden = isHidden();
        if (!isHidden)
        {
            Log.i("TAG", "----------haha，guideYoucai中判断是否当前fragment隐藏:" + isHidden);
            guideYoucai.show(getActivity());
        }
    }

    @Override
    protected void bindEvent(View view)
    {
        // The subscription returned by RxBus is handed to add from BaseFragment. Each
        // ShowBeginnerTipsEvent routes through handlerTips, so events that arrive before banners
        // load are ignored.
        add(RxBus.getDefault().register(ShowBeginnerTipsEvent.class, new Consumer<ShowBeginnerTipsEvent>()
        {
            @Override
            public void accept(ShowBeginnerTipsEvent event) throws Exception
            {
                handlerTips();
            }
        }));
    }

    /**
     * Called from the RxBus event and from the banner refresh path. It is synchronized on the
     * fragment. It starts the guide only after banners have loaded and while no chain is active,
     * so repeated events do not stack overlays once the contact step is showing.
     */
    public synchronized void handlerTips()
    {
        if (isHasLoadBanner && !isHasShowBeginnerTip)
        {
            showTips();
        }
    }

    @Override
    protected void initData()
    {
        // Every request is fired at once and none waits for another, so responses land in any
        // order and each touches only its own adapter. The refresh indicator is finished by
        // initBanner on success and by initRecommendNews on success or failure, whichever comes
        // first.
        initBanner();
        getOnePlusNBanner();//精选

        initRecommendMeeting();//推荐会议
        initRecommentContact();//推荐通讯录
        initTopicArticle();//推荐讨论
        initRecommendProject();//推荐项目
        initRecommendYueJian();//推荐专家
        initRecommendYanBao();//推荐研报
        initRecommendNews();//文章
        getPeixunBanner();//培训活动
        getGongyinglianBanner();//供应链
        getPeixunMeeting();//培训活动会议
        getGongyinglianMeeting();//供应链会议
    }

    //获取供应链服务广告
    private void getGongyinglianBanner()
    {
        HashMap<String, Object> map = new HashMap<>();
        // A single ad place is sent as an integer here, while getOnePlusNBanner and initBanner
        // send comma-separated strings under the same places key.
        map.put("places", 164);
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        // The callbacks in this class ignore their what argument, so every request passes 0.
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<HomeBanner>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {
                        BaseResult<ArrayList<HomeBanner>> result = response.get();
                        // A status other than 1, or a failed request, leaves the previous banners
                        // in place because onFailed is empty.
                        if (result.getStatus() == 1)
                        {
                            ArrayList<HomeBanner> ds = result.getDs();
                            gongyinglianBannerAdapter.changeData(new BannerContainerBean(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {

                    }
                }, true, false);
    }

    //获取培训活动广告
    private void getPeixunBanner()
    {
        HashMap<String, Object> map = new HashMap<>();
        // Same shape as getGongyinglianBanner, with a different place and target adapter.
        map.put("places", 160);
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<HomeBanner>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {
                        BaseResult<ArrayList<HomeBanner>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<HomeBanner> ds = result.getDs();
                            peixuhuodongBannerAdapter.changeData(new BannerContainerBean(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {

                    }
                }, true, false);
    }

    private void initWelcomeAD()
    {
        HashMap<String, Object> map = new HashMap<>();
        // This request uses the key place with the string 35, not the places key used by the other
        // ad requests.
        map.put("place", "35");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<HomeBanner>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {
                        BaseResult<ArrayList<HomeBanner>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<HomeBanner> ds = result.getDs();
                            if (ds != null && ds.size() > 0)
                            {
                                // Only the first returned ad is kept, serialized with Gson into
                                // the welcome_ad preference. The display time is read from the raw
                                // response JSON's qidongtu_time, and optInt yields 0 when that
                                // field is absent.
                                String json = new Gson().toJson(ds.get(0));
                                SharedPreferencedUtils.setString(mContext, "welcome_ad", json);
                                SharedPreferencedUtils.setInteger(mContext, "KEY_WELCOME_TIME", result.getJsonObject().optInt("qidongtu_time"));
                            }
                            else
                            {
                                // An empty or missing list blanks welcome_ad but leaves
                                // KEY_WELCOME_TIME at its previous value.
                                SharedPreferencedUtils.setString(mContext, "welcome_ad", "");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {

                    }
                }, true, false);
    }

    private void initRecommendNews()
    {
        HashMap<String, Object> map = new HashMap<>();
        // Asks for the first page of six hot items. Values are sent as strings here, while several
        // other requests put integers in their maps.
        map.put("is_hot", "1");
        map.put("pageindex", "1");
        map.put("pagesize", "6");
        RequestJavaBean<BaseResult<ArrayList<News>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<News>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response)
                    {
                        // finishRefresh runs before the status check, so the indicator stops even
                        // when the server reports a status other than 1.
                        smartRefresh.finishRefresh();
                        BaseResult<ArrayList<News>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<News> ds = result.getDs();
                            homeAdapterNews.changeData(ds);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response)
                    {
                        smartRefresh.finishRefresh();
                    }
                }, true, false);
    }

    private void initRecommendYanBao()
    {
        HashMap<String, Object> map = new HashMap<>();
        // First page of three recommended reports. The whole list goes to homeAdapterFourteen as a
        // single YanbaoContainer.
        map.put("pagesize", 3);
        map.put("pageindex", 1);
        map.put("isRecommend", 1);
        RequestJavaBean<BaseResult<ArrayList<IndustryResearch>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.INDUSTRY_RESEARCH_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<IndustryResearch>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<IndustryResearch>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<IndustryResearch>>> response)
                    {
                        BaseResult<ArrayList<IndustryResearch>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<IndustryResearch> ds = result.getDs();
                            homeAdapterFourteen.changeData(new YanbaoContainer(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<IndustryResearch>>> response)
                    {

                    }
                }, true, false);
    }

    private void getOnePlusNBanner()
    {
        HashMap<String, Object> map = new HashMap<>();
        // Requests four ad places in one call; the loop below picks at most one banner per place.
        map.put("places", "156,157,158,159");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<HomeBanner>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {
                        BaseResult<ArrayList<HomeBanner>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            HomeBanner b5 = null;
                            HomeBanner b1 = null;
                            HomeBanner b2 = null;
                            HomeBanner b3 = null;
                            for (HomeBanner b : result.getDs())
                            {
                                // Only the first banner seen for each place is kept. Later
                                // duplicates match none of the four checks whose slot is still
                                // empty, so they are dropped.
                                if (b.getPlace() == 156 && b5 == null)
                                {
                                    b5 = b;
                                    continue;
                                }
                                if (b.getPlace() == 157 && b1 == null)
                                {
                                    b1 = b;
                                    continue;
                                }
                                if (b.getPlace() == 158 && b2 == null)
                                {
                                    b2 = b;
                                    continue;
                                }
                                if (b.getPlace() == 159 && b3 == null)
                                {
                                    b3 = b;
                                    continue;
                                }
                            }
                            // The output order is fixed as 156, 157, 158, 159 whatever order the
                            // server uses, and missing places are skipped, so the list holds zero
                            // to four banners. Example: a response of [158a, 156a, 158b] yields
                            // [156a, 158a].
                            ArrayList<HomeBanner> bs = new ArrayList<>();
                            if (b5 != null)
                            {
                                bs.add(b5);
                            }
                            if (b1 != null)
                            {
                                bs.add(b1);
                            }
                            if (b2 != null)
                            {
                                bs.add(b2);
                            }
                            if (b3 != null)
                            {
                                bs.add(b3);
                            }
                            jxAdapter.changeData(new BannerContainerBean(bs));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {

                    }
                }, true, false);
    }

    private void initBanner()
    {
        HashMap<String, Object> map = new HashMap<>();
        // One request covers every place routed in the loop below. A place added here without a
        // matching branch there is fetched but never shown.
        map.put("places", "1,70,58,71,83,84,72,73,3,91,135,114,127,143");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<HomeBanner>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {
                        BaseResult<ArrayList<HomeBanner>> result = response.get();
                        // The indicator is finished before the status is checked, matching
                        // initRecommendNews, so either response can end the refresh.
                        smartRefresh.finishRefresh();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<HomeBanner> ds = result.getDs();
                            if (ds != null)
                            {
                                AutoBannerBean topBanner = new AutoBannerBean();//顶部banner
                                AutoBannerBean toutiaoBanner = new AutoBannerBean();
                                AutoBannerBean p1Banner = new AutoBannerBean();//领域1
                                AutoBannerBean p2Banner = new AutoBannerBean();//领域2
                                AutoBannerBean p3Banner = new AutoBannerBean();//领域3
                                AutoBannerBean p5Banner = new AutoBannerBean();
                                AutoBannerBean p6Banner = new AutoBannerBean();
                                // Sections are emptied only after a successful response with a
                                // list, so a failure keeps the last content. Clearing before the
                                // loop makes a refresh replace the content instead of appending to
                                // it.
                                homeAdapterHeader.clear();
                                toutiaoAdapter.clear();
                                homeAdapterTwo.clear();
                                homeAdapterThree.clear();
                                homeAdapterFour.clear();
                                homeAdapterFive.clear();
                                homeAdapterSix.clear();
                                homeAdapterSeven.clear();
                                homeAdapterTwelve.clear();
                                cailiaoguanBottomAdapter.clear();
                                homeAdapterOne0.clear();
                                homeAdapterOne1.clear();
                                homeAdapterOne2.clear();
                                AutoBannerBean p7Banner = new AutoBannerBean();
                                // Each banner goes to exactly one target chosen by its place;
                                // places outside these branches are ignored.
                                for (HomeBanner banner : ds)
                                {
                                    if (banner.getPlace() == 1)
                                    {
                                        topBanner.addBanner(banner);
                                    }
                                    else if (banner.getPlace() == 70)
                                    {
                                        homeAdapterTwo.addDataOnly(banner);
                                    }
                                    else if (banner.getPlace() == 58)
                                    {
                                        homeAdapterThree.addDataOnly(banner);
                                    }
                                    else if (banner.getPlace() == 71)
                                    {
                                        homeAdapterFour.addDataOnly(banner);
                                    }
                                    else if (banner.getPlace() == 83 || banner.getPlace() == 84)
                                    {
                                        p5Banner.addBanner(banner);
                                    }
                                    else if (banner.getPlace() == 72)
                                    {
                                        homeAdapterSix.addDataOnly(banner);
                                    }
                                    else if (banner.getPlace() == 73)
                                    {
                                        homeAdapterSeven.addDataOnly(banner);
                                    }
                                    else if (banner.getPlace() == 3)
                                    {
                                        p6Banner.addBanner(banner);
                                    }
                                    else if (banner.getPlace() == 91)
                                    {
                                        p7Banner.addBanner(banner);
                                    }
                                    else if (banner.getPlace() == 135)
                                    {
                                        p1Banner.addBanner(banner);
                                    }
                                    else if (banner.getPlace() == 114)
                                    {
                                        p2Banner.addBanner(banner);
                                    }
                                    else if (banner.getPlace() == 127)
                                    {
                                        p3Banner.addBanner(banner);
                                    }
                                    else if (banner.getPlace() == 143)//研究首页头部轮播banner
                                    {
                                        toutiaoBanner.addBanner(banner);
                                    }
                                }
                                // The header receives topBanner even when no place-1 banner
                                // arrived, so it gets one item after every successful load.
                                homeAdapterHeader.addData(topBanner);
                                // The marquee section stays empty after the clear above unless
                                // place 143 returned banners. stopMarqueeView and
                                // setIfHasLoad(false) run before the new YanjiuHeaderBean is
                                // added.
                                if (toutiaoBanner.getBanner() != null && toutiaoBanner.getBanner().size() > 0)
                                {
                                    YanjiuHeaderBean yanjiuHeaderBean = new YanjiuHeaderBean();
                                    yanjiuHeaderBean.setBanners(toutiaoBanner.getBanner());
                                    toutiaoAdapter.stopMarqueeView();
                                    toutiaoAdapter.setIfHasLoad(false);
                                    toutiaoAdapter.addData(yanjiuHeaderBean);
                                    toutiaoAdapter.notifyDataSetChanged();
                                }
                                homeAdapterOne0.addData(p1Banner);
                                homeAdapterOne1.addData(p2Banner);
                                homeAdapterOne2.addData(p3Banner);
                                // Sections fed with addDataOnly in the loop are notified
                                // explicitly here, while the AutoBannerBean sections receive their
                                // data through addData.
                                homeAdapterTwo.notifyDataSetChanged();
                                homeAdapterThree.notifyDataSetChanged();
                                homeAdapterFour.notifyDataSetChanged();
                                homeAdapterFive.addData(p5Banner);
                                homeAdapterSix.notifyDataSetChanged();
                                homeAdapterSeven.notifyDataSetChanged();
                                homeAdapterTwelve.addData(p6Banner);
                                cailiaoguanBottomAdapter.addData(p7Banner);
                                //供重新下拉刷新服务器数据后，需要重新执行显示引导
                                isHasLoadBanner = true;
                                // On the first load isRefreshing is false, so the guide waits for
                                // a ShowBeginnerTipsEvent. After a pull-to-refresh it is retried
                                // here directly.
                                if (isRefreshing)
                                {
                                    isRefreshing = false;
                                    handlerTips();
                                }
                                refreshKefuMessage();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response)
                    {

                    }
                }, true, false);
    }

    /**
     * Called after every successful banner load that carries a list, and when handlerMessage
     * receives 666; the body here is empty.
     */
    public void refreshKefuMessage()
    {
    }

    private void showTips()
    {
        // Once the dashuju step has written this preference, the guide stays finished. Until then
        // every qualifying call may start it again.
        if (!SharedPreferencedUtils.getBoolean(mContext, "KEY_HAS_SHOW_BEGINNER_TIPS", false))
        {
            if (!smartRefresh.isRefreshing())
            {
                showBeginnerTip();
            }
            else
            {
                // A running refresh is ended first and the guide waits 2000ms. If the user has
                // started another refresh by then, this attempt is dropped and handlerTips has to
                // be triggered again.
                smartRefresh.finishRefresh();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!smartRefresh.isRefreshing())
                        {
                            showBeginnerTip();
                        }
                    }
                }, 2000);
            }
        }
    }

    private void getPeixunMeeting()
    {
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>()
        {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        // First page of four meetings with list_type 4. getGongyinglianMeeting sends the same
        // request with list_type 5, and both hand a MeetingContainerBean to their own
        // HomeAdapterEight.
        map.put("pageindex", 1);
        map.put("pagesize", 4);
        map.put("list_type", 4);
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response)
                    {
                        BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<InvestmentMeeting> ds = result.getDs();
                            // changeData gets a new container on each success. A failure or a
                            // non-1 status keeps the meetings already shown.
                            peixunMeetingAdapter.changeData(new MeetingContainerBean(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response)
                    {

                    }
                }, true, false);
    }

    private void getGongyinglianMeeting()
    {
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>()
        {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageindex", 1);
        map.put("pagesize", 4);
        // Differs from getPeixunMeeting only in list_type and target adapter.
        map.put("list_type", 5);
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response)
                    {
                        BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<InvestmentMeeting> ds = result.getDs();
                            gongyinglianMeetingAdapter.changeData(new MeetingContainerBean(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response)
                    {

                    }
                }, true, false);
    }

    private void initRecommendMeeting()
    {
        // No parameter map is attached, so paging and filtering for the recommended meetings are
        // left entirely to this endpoint.
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.RECOMMEND_MEETING_URL,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>()
        {
        }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response)
                    {
                        BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<InvestmentMeeting> ds = result.getDs();
                            homeAdapterEight.changeData(new MeetingContainerBean(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response)
                    {

                    }
                }, true, false);
    }

    private void initRecommentContact()
    {
        HashMap<String, Object> map = new HashMap<>();
        // Three contacts from page one with list_type 3, wrapped in a ContactContainer for
        // homeAdapterNight.
        map.put("list_type", 3);
        map.put("pagesize", 3);
        map.put("pageindex", 1);
        RequestJavaBean<BaseResult<ArrayList<ContactGroupBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.CONTACT_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ContactGroupBean>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<ContactGroupBean>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<ContactGroupBean>>> response)
                    {
                        BaseResult<ArrayList<ContactGroupBean>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<ContactGroupBean> ds = result.getDs();
                            homeAdapterNight.changeData(new ContactContainer(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<ContactGroupBean>>> response)
                    {

                    }
                }, true, false);
    }

    private void initTopicArticle()
    {
        HashMap<String, Object> map = new HashMap<>();
        // Three group articles from page one, wrapped in a TopicContainer for homeAdapterTen.
        map.put("pagesize", 3);
        map.put("pageindex", 1);
        RequestJavaBean<BaseResult<ArrayList<TopicGroupArticleBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_GROUP_ARTICLE_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<TopicGroupArticleBean>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<TopicGroupArticleBean>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<TopicGroupArticleBean>>> response)
                    {
                        BaseResult<ArrayList<TopicGroupArticleBean>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<TopicGroupArticleBean> ds = result.getDs();
                            homeAdapterTen.changeData(new TopicContainer(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<TopicGroupArticleBean>>> response)
                    {

                    }
                }, true, false);
    }

    private void initRecommendProject()
    {
        HashMap<String, Object> map = new HashMap<>();
        // Only isRecommend is sent, with no paging keys, so the number of projects depends on the
        // server.
        map.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<Project>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.PROJECT_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Project>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<Project>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<Project>>> response)
                    {
                        BaseResult<ArrayList<Project>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<Project> ds = result.getDs();
                            homeAdapterEleven.changeData(new ProjectContainer(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<Project>>> response)
                    {

                    }
                }, true, false);
    }

    private void initRecommendYueJian()
    {
        HashMap<String, Object> map = new HashMap<>();
        // The result fills homeAdapterThirteen, not homeAdapterTwelve, even though both sit under
        // the same title row.
        map.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<Professor>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.PROFESSOR_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Professor>>>()
        {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean,
                new RequestListener<BaseResult<ArrayList<Professor>>>()
                {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<Professor>>> response)
                    {
                        BaseResult<ArrayList<Professor>> result = response.get();
                        if (result.getStatus() == 1)
                        {
                            ArrayList<Professor> ds = result.getDs();
                            homeAdapterThirteen.changeData(new YuejianContainer(ds));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<Professor>>> response)
                    {

                    }
                }, true, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        Log.i("TAG", "----------haha，是否隐藏:" + hidden);
        // Acts only while the guide has not been marked finished; once KEY_HAS_SHOW_BEGINNER_TIPS
        // is set, tab switches are ignored here.
        if (!SharedPreferencedUtils.getBoolean(mContext, "KEY_HAS_SHOW_BEGINNER_TIPS", false))
        {
            // Reacts when a chain is active and the new hidden state differs from the one recorded
            // at the last guide show. Clearing the flag first makes the contact overlay's
            // onDismiss skip the next step, and it lets handlerTips start the chain again later.
            // Only guideContact is dismissed here.
            if (isHasShowBeginnerTip && isHidden != hidden)
            {
                isHasShowBeginnerTip = false;
                if (guideContact != null)
                {
                    guideContact.dismiss();
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
