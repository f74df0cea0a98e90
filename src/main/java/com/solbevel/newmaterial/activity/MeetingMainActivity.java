/*
 * Builds a meeting home screen as a single RecyclerView whose sections are sub-adapters stacked by
 * a DelegateAdapter on a VirtualLayoutManager, in the order they are added. initView lays out
 * every section and wires its taps to open other activities or to re-request that section.
 * initData starts the network requests, and each request's listener pushes its result into the
 * adapter field for its section. Three page counters are shared between the title-bar refresh
 * taps, which bump them, and the load methods, which send them and reset them to 0 when a short
 * page comes back. Pull-to-refresh only re-requests the top banner.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.HomeTitleAdapter;
import com.solbevel.newmaterial.adapter.MeetingAdapterNew;
import com.solbevel.newmaterial.adapter.MeetingHeaderBanner;
import com.solbevel.newmaterial.adapter.MeetingMiddleItemAdapter;
import com.solbevel.newmaterial.adapter.MeetingModuleAdapter;
import com.solbevel.newmaterial.adapter.MeetingShareItemAdapter;
import com.solbevel.newmaterial.adapter.MeetingTopAdapter;
import com.solbevel.newmaterial.adapter.MoreItemAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.HomeTitleBean;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.bean.ModuleBean;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen state lives in the adapter fields below, which the asynchronous request listeners fill in
 * after the layout exists.
 */
public class MeetingMainActivity extends BaseActivity {

    private SmartRefreshLayout smartRefresh;
    /**
     * Holds every section adapter in display order, and is kept as a field so loadOnlineMeeting
     * can later remove the live-meeting title and list from it.
     */
    private DelegateAdapter delegateAdapter;
    /**
     * Empty until initBanner delivers an AutoBannerBean through changeData.
     */
    private MeetingHeaderBanner headerBanner;
    /**
     * Kept as a field, together with meetingAdapterOnline, so both can be dropped from
     * delegateAdapter when the live request returns no meetings.
     */
    private HomeTitleAdapter titleOnlineAdapter;
    private MeetingAdapterNew meetingAdapterOnline;
    /**
     * Each of these three list adapters is refilled wholesale by changeData with the page its load
     * method fetched, not appended to.
     */
    private MeetingAdapterNew meetingAdapterJx;
    private MeetingAdapterNew meetingAdapterUser;
    private MeetingAdapterNew meetingAdapterWangqi;
    /**
     * Filled only by initBannerShare, and only when that request returns at least one item.
     */
    private MeetingShareItemAdapter meetingShareItemAdapter;

    /**
     * Each counter starts at 1 and is incremented by its title's refresh tap before the load runs.
     * The load sets it to 0 when a page shorter than its pagesize comes back, so the next tap
     * makes it 1 again. Example for pagesize 3: page 1 returns 3 items, a tap asks page 2, which
     * returns 2 items, the counter becomes 0, and the next tap asks page 1.
     */
    private int mCurrentWangqiMeetingPageindex = 1;//热门往期
    private int mCurrentUserMeetingPageindex = 1;//用户发起
    private int mCurrentJxMeetingPageindex = 1;//最新精选

    /**
     * The findViewById calls in initView and bindEvent look up ids in activity_meeting_main, so
     * they find nothing unless this content view has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_main);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setNavigationBarVisible(false);
        smartRefresh = findViewById(R.id.smartRefresh);
        // Pull-to-refresh reloads only the header banner. initBanner's listener calls
        // finishRefresh in both success and failure, so the spinner stops whatever the result.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initBanner();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Passing false tells the DelegateAdapter not to share item view types across
        // sub-adapters, so each sub-adapter's view types are kept apart.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        //头部轮播
        headerBanner = new MeetingHeaderBanner(mContext, 1);
        delegateAdapter.addAdapter(headerBanner);
        //找会议
        GridLayoutHelper meetingLayout = new GridLayoutHelper(4);
        meetingLayout.setBgColor(Color.parseColor("#ffffff"));
        meetingLayout.setAutoExpand(false);
        MeetingModuleAdapter meetingModuleAdapter = new MeetingModuleAdapter(mContext, 2, meetingLayout);
        meetingModuleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_meeting, "会议活动"));
        meetingModuleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_zanhui, "展会"));
        meetingModuleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_peixun, "培训"));
        meetingModuleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_shalong, "投资沙龙"));
        meetingModuleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_baoming, "我的报名"));
        meetingModuleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_sangjing, "我的赏金"));
        meetingModuleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_shouchang, "已收藏"));
        meetingModuleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_calendar, "会议日历"));
        // Taps are dispatched by comparing the tapped bean's title with the same literals passed
        // to addDataOnly above. Renaming one side without the other makes that entry do nothing.
        // Three entries open MeetingNewActivity with a "category" extra, and the first opens it
        // with no extra.
        meetingModuleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ModuleBean>() {
            @Override
            public void onItemClick(View view, ModuleBean data) {
                if("会议活动".equals(data.getTitle())){
                    startActivity(new Intent(mContext,MeetingNewActivity.class));
                }else if("展会".equals(data.getTitle())){
                    startActivity(new Intent(mContext,MeetingNewActivity.class).putExtra("category",35));
                }else if("培训".equals(data.getTitle())){
                    startActivity(new Intent(mContext,MeetingNewActivity.class).putExtra("category",645));
                }else if("投资沙龙".equals(data.getTitle())){
                    startActivity(new Intent(mContext,MeetingNewActivity.class).putExtra("category",14));
                }else if("我的报名".equals(data.getTitle())){
                    // checkLogin decides whether to go on. The sign-up, reward and saved entries
                    // start their activity only when it returns true.
                    if(LoginUtils.checkLogin(mContext)){
                        startActivity(new Intent(mContext,MyMeetingActivity.class));
                    }
                }else if("我的赏金".equals(data.getTitle())){
                    if(LoginUtils.checkLogin(mContext)){
                        startActivity(new Intent(mContext,CommonWebViewActivity.class).putExtra("title","我的会议赏金页"));
                    }
                }else if("已收藏".equals(data.getTitle())){
                    if(LoginUtils.checkLogin(mContext)){
                        startActivity(new Intent(mContext,MyFocuseMeetingActivity.class));
                    }
                }else if("会议日历".equals(data.getTitle())){
                    startActivity(new Intent(mContext,CalendarMeetingActivity.class));
                }
            }
        });
        delegateAdapter.addAdapter(meetingModuleAdapter);
        //顶部问题反馈栏目
        int itemSpacing = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper topFankuiLayout = new LinearLayoutHelper();
        topFankuiLayout.setBgColor(Color.WHITE);
        topFankuiLayout.setPadding(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
        topFankuiLayout.setMarginTop(itemSpacing);
        MeetingTopAdapter topAdapter = new MeetingTopAdapter(mContext, topFankuiLayout);
        // A bare Object gives this section exactly one row. It carries no data of its own.
        topAdapter.addData(new Object());
        delegateAdapter.addAdapter(topAdapter);

        //直播中
        titleOnlineAdapter = new HomeTitleAdapter(mContext, 3);
        // The refresh control in this title re-requests live meetings without touching any
        // counter, because loadOnlineMeeting always sends page index 0.
        titleOnlineAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object data) {
                if(childView.getId() == R.id.refreshLl){
                    loadOnlineMeeting();
                }
            }
        });
        titleOnlineAdapter.addData(new HomeTitleBean("直播中", "#333333", "", "#333333"));
        delegateAdapter.addAdapter(titleOnlineAdapter);
        // The argument is the divider height, so rows in this list are separated by 2 pixels. The
        // same layout is used for the other meeting lists below.
        LinearLayoutHelper onlineLayout = new LinearLayoutHelper(2);
        meetingAdapterOnline = new MeetingAdapterNew(mContext, 4, onlineLayout);
        meetingAdapterOnline.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting data) {
                // The guard stops a tap on a row with no bean from building an Intent with a
                // missing id.
                if(data == null) return;
                // The id is turned into a String by concatenation and sent under "keyId". The
                // other lists send it under "id" to a different detail activity.
                mContext.startActivity(new Intent(mContext, MeetingLivingActivity.class).putExtra("keyId", ""+data.getId()));
            }
        });
        delegateAdapter.addAdapter(meetingAdapterOnline);
        //最新精选
        HomeTitleAdapter jxTitleAdapter = new HomeTitleAdapter(mContext, 5);
        jxTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object data) {
                // The counter must be bumped before the call, because loadJxMeeting reads the
                // field while it builds its request map.
                if(childView.getId() == R.id.refreshLl){
                    mCurrentJxMeetingPageindex += 1;
                    loadJxMeeting();
                }
            }
        });
        jxTitleAdapter.addData(new HomeTitleBean("最新精选", "#333333", true));
        delegateAdapter.addAdapter(jxTitleAdapter);
        LinearLayoutHelper jxLayout = new LinearLayoutHelper(2);
        meetingAdapterJx = new MeetingAdapterNew(mContext, 6, jxLayout);
        meetingAdapterJx.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting data) {
                if(data == null) return;
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                intent.putExtra("id", ""+data.getId());
                startActivity(intent);
            }
        });
        delegateAdapter.addAdapter(meetingAdapterJx);

        // A single String item gives this footer one row. Its tap opens the full list with
        // isRecommend 1, the same flag loadJxMeeting sends.
        MoreItemAdapter jxMoreAdapter = new MoreItemAdapter(mContext, 7);
        jxMoreAdapter.addData("更多最新精选");
        jxMoreAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                startActivity(new Intent(mContext,MeetingNewActivity.class).putExtra("isRecommend",1));
            }
        });
        delegateAdapter.addAdapter(jxMoreAdapter);
        //用户发起
        HomeTitleAdapter titleUserAdapter = new HomeTitleAdapter(mContext, 8);
        titleUserAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object data) {
                if(childView.getId() == R.id.refreshLl){
                    // Same bump-then-load order as the picks section, here feeding
                    // mCurrentUserMeetingPageindex into loadUserMeeting.
                    mCurrentUserMeetingPageindex += 1;
                    loadUserMeeting();
                }
            }
        });
        titleUserAdapter.addData(new HomeTitleBean("用户发起", "#333333", true));
        delegateAdapter.addAdapter(titleUserAdapter);
        LinearLayoutHelper userLayout = new LinearLayoutHelper(2);
        meetingAdapterUser = new MeetingAdapterNew(mContext, 9, userLayout);
        meetingAdapterUser.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting data) {
                if(data == null) return;
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                intent.putExtra("id", ""+data.getId());
                startActivity(intent);
            }
        });
        delegateAdapter.addAdapter(meetingAdapterUser);
        MoreItemAdapter userMoreAdapter = new MoreItemAdapter(mContext, 10);
        userMoreAdapter.addData("更多用户发起");
        userMoreAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // KEY_FABU_TYPE 2 matches the fabu_type 2 filter that loadUserMeeting sends for
                // this section.
                startActivity(new Intent(mContext,MeetingNewActivity.class).putExtra("KEY_FABU_TYPE",2));
            }
        });
        delegateAdapter.addAdapter(userMoreAdapter);

        MeetingMiddleItemAdapter meetingMiddleItemAdapter = new MeetingMiddleItemAdapter(mContext, 11);
        meetingMiddleItemAdapter.addData(new Object());
        meetingMiddleItemAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object data) {
                // The publish control requires login. It hands over categoryList, which stays null
                // until loadCategoryPop gets a status-1 reply.
                if(childView.getId() == R.id.fabuRl){
                    if(LoginUtils.checkLogin(mContext)){
                        Intent intent = new Intent(mContext,FabuActivity.class);
                        intent.putExtra("item",160527012);
                        intent.putExtra("bean",categoryList);
                        startActivity(intent);
                    }
                }else if(childView.getId() == R.id.helpRl){
                    startActivity(new Intent(mContext,CommonWebViewActivity.class).putExtra("title","会议发布帮助页"));
                }
            }
        });
        delegateAdapter.addAdapter(meetingMiddleItemAdapter);

        //会议分享
        LinearLayoutHelper meetingShareLayout = new LinearLayoutHelper();
        meetingShareLayout.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        // Starts with no data. initBannerShare supplies it later.
        meetingShareItemAdapter = new MeetingShareItemAdapter(mContext, 12, meetingShareLayout);
        delegateAdapter.addAdapter(meetingShareItemAdapter);

        //热门往期回顾
        HomeTitleAdapter wangqiTitleAdapter = new HomeTitleAdapter(mContext, 13);
        wangqiTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object data) {
                if(childView.getId() == R.id.refreshLl){
                    // Same bump-then-load order, feeding mCurrentWangqiMeetingPageindex into
                    // loadWangqiMeeting.
                    mCurrentWangqiMeetingPageindex += 1;
                    loadWangqiMeeting();
                }
            }
        });
        wangqiTitleAdapter.addData(new HomeTitleBean("热门往期回顾", "#333333", true));
        delegateAdapter.addAdapter(wangqiTitleAdapter);
        LinearLayoutHelper wangqiLayout = new LinearLayoutHelper(2);
        meetingAdapterWangqi = new MeetingAdapterNew(mContext, 14, wangqiLayout);
        meetingAdapterWangqi.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting data) {
                if(data == null) return;
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                intent.putExtra("id", ""+data.getId());
                startActivity(intent);
            }
        });
        delegateAdapter.addAdapter(meetingAdapterWangqi);
        MoreItemAdapter wangqiMoreAdapter = new MoreItemAdapter(mContext, 15);
        wangqiMoreAdapter.addData("更多热门往期回顾");
        wangqiMoreAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                startActivity(new Intent(mContext,MeetingNewActivity.class).putExtra("TIME_SCALE",4));
            }
        });
        delegateAdapter.addAdapter(wangqiMoreAdapter);

        // The adapter is attached only after every section has been added, so the first layout
        // pass already sees the full section order.
        recyclerView.setAdapter(delegateAdapter);

    }

    @Override
    protected void bindEvent() {
        // The activity itself is passed as the click listener. onClickEvent below switches on the
        // view id.
        findViewById(R.id.back_current).setOnClickListener(this);
        findViewById(R.id.searchTv).setOnClickListener(this);
        findViewById(R.id.rightIconCurrent).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // All seven requests are fired back to back without waiting. Sections fill in in whatever
        // order their responses arrive, each into the adapter field created in initView.
        loadJxMeeting();
        initBanner();
        initBannerShare();
        loadOnlineMeeting();
        loadUserMeeting();
        loadWangqiMeeting();
        loadCategoryPop();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.back_current:
                finish();
                break;
            case R.id.searchTv:
                // keyType 0 selects the search mode. The fade transition is applied right after
                // startActivity so it affects this launch.
                startActivity(new Intent(mContext, CommonSearchTypeOne.class).putExtra("keyType", 0));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
        }
    }

    /**
     * Null until the category request succeeds. After that it holds the server list with an extra
     * "全部" entry, whose id is empty, at index 0.
     */
    private ArrayList<SortItem> categoryList;
    /**
     * 投资会议分类
     */
    private void loadCategoryPop(){
        // The dialog is dismissed in both onSucceed and onFailed, so it closes whatever the
        // outcome.
        showProgressDialog();
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> requestBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_TYPE_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>(){}.getType());
        RequestListener<BaseResult<ArrayList<SortItem>>> stringRequestListener = new RequestListener<BaseResult<ArrayList<SortItem>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                dissmissProgressDialog();
                BaseResult<ArrayList<SortItem>> result = response.get();
                // Throughout this class a status of 1 is the only reply treated as success. Any
                // other status leaves the screen unchanged.
                if(result.getStatus() == 1){
                    ArrayList<SortItem> list = result.getDs();
                    // When ds is null, no entry is prepended and categoryList is set to null.
                    if (list != null) {
                        SortItem item = new SortItem();
                        item.setId("");
                        item.setTitle("全部");
                        list.add(0, item);
                    }
                    categoryList = list;
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                dissmissProgressDialog();
            }

        };
        // The activity is passed as the context, and 0 is the request's what code. None of the
        // listeners here read that code.
        HttpServer.getInstance().addRequest(MeetingMainActivity.this, 0, requestBean, stringRequestListener, true, false);

    }

    /**
     * Requests one page of three meetings with type 2 and isRecommend 1, using the current
     * past-meetings page counter.
     */
    private void loadWangqiMeeting(){
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>(){}.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("isRecommend",1);

        map.put("pageindex", mCurrentWangqiMeetingPageindex);
        map.put("pagesize", 3);

        requestBean.addEncryptMap(map);
        RequestListener<BaseResult<ArrayList<InvestmentMeeting>>> stringRequestListener = new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<InvestmentMeeting> list = result.getDs();
                    meetingAdapterWangqi.changeData(list);
                    // Fewer than 3 items means this was the last page, so the counter becomes 0
                    // and the next refresh tap raises it to 1. A full page of 3 leaves it alone,
                    // so the next tap asks the following page.
                    if(list.size() < 3){
                        mCurrentWangqiMeetingPageindex = 0;
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {

            }

        };
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, stringRequestListener, true, false);
    }

    /**
     * Requests one page of three meetings filtered by fabu_type 2, using the user-published page
     * counter.
     */
    private void loadUserMeeting(){
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>(){}.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("fabu_type", 2);

        map.put("pageindex", mCurrentUserMeetingPageindex);
        map.put("pagesize", 3);

        requestBean.addEncryptMap(map);
        RequestListener<BaseResult<ArrayList<InvestmentMeeting>>> stringRequestListener = new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<InvestmentMeeting> list = result.getDs();
                    meetingAdapterUser.changeData(list);
                    // Same wrap rule as the past list: under 3 items resets the counter to 0, so
                    // the next tap asks page 1.
                    if(list.size() < 3){
                        mCurrentUserMeetingPageindex = 0;
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {

            }

        };
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, stringRequestListener, true, false);
    }

    /**
     * Requests one page of five recommended meetings, using the picks page counter. Its wrap test
     * below uses the same size.
     */
    private void loadJxMeeting() {
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>(){}.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("isRecommend", 1);

        map.put("pageindex", mCurrentJxMeetingPageindex);
        map.put("pagesize", 5);

        requestBean.addEncryptMap(map);
        RequestListener<BaseResult<ArrayList<InvestmentMeeting>>> stringRequestListener = new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<InvestmentMeeting> list = result.getDs();
                    meetingAdapterJx.changeData(list);
                    // The wrap test matches the pagesize of 5 used in the request. A page of
                    // 0 to 4 items sends the next tap back to page 1.
                    if(list.size() < 5){
                        mCurrentJxMeetingPageindex = 0;
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {

            }

        };
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, stringRequestListener, true, false);
    }
    /**
     * 获取直播的会议
     */
    private void loadOnlineMeeting() {
        // Sends type 3 with page index and page size both 0, so the paging counters play no part
        // here.
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>(){}.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 3);
        map.put("pageindex", 0);
        map.put("pagesize", 0);

        requestBean.addEncryptMap(map);
        RequestListener<BaseResult<ArrayList<InvestmentMeeting>>> stringRequestListener = new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<InvestmentMeeting> list = result.getDs();

                    // A null or empty reply removes both the title and the list adapter, so the
                    // live section disappears from the screen. A non-empty reply replaces the
                    // list's items.
                    if(list == null || list.size() <= 0){
                        //隐藏直播的栏目
                        delegateAdapter.removeAdapter(titleOnlineAdapter);
                        delegateAdapter.removeAdapter(meetingAdapterOnline);
                    }else{
                        meetingAdapterOnline.changeData(list);
                    }


                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {

            }

        };
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, stringRequestListener, true, false);
    }
    /**
     * Asks the ad endpoint for placement "20" and feeds the result to the header banner. It is
     * also the pull-to-refresh handler.
     */
    private  void initBanner(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("places", "20");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>(){}.getType());
        requestBean.addEncryptMap(map);
        RequestListener<BaseResult<ArrayList<HomeBanner>>> stringRequestListener = new RequestListener<BaseResult<ArrayList<HomeBanner>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                // finishRefresh is called before the status check, so the refresh indicator ends
                // even on a non-1 status.
                smartRefresh.finishRefresh();
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<HomeBanner> list = result.getDs();
                    if(list != null){
                        // One or two banners get the first one appended again: 1 becomes 2 items
                        // and 2 becomes 3. Three or more pass unchanged. An empty list also passes
                        // unchanged and is handed to the banner as is.
                        if(list.size() > 0 && list.size() < 3){
                            list.add(list.get(0));
                        }
                        headerBanner.changeData(new AutoBannerBean(list));
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                smartRefresh.finishRefresh();
            }

        };
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, stringRequestListener, true, false);
    }
    /**
     * Asks the same ad endpoint for placement "81" for the share section. Unlike initBanner, it
     * does not touch the refresh layout.
     */
    private  void initBannerShare(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("places", "81");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>(){}.getType());
        requestBean.addEncryptMap(map);
        RequestListener<BaseResult<ArrayList<HomeBanner>>> stringRequestListener = new RequestListener<BaseResult<ArrayList<HomeBanner>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<HomeBanner> list = result.getDs();

                    // An empty or null reply leaves the share adapter as it was, so earlier
                    // content, if any, stays visible.
                    if (list != null && list.size() > 0) {
                        meetingShareItemAdapter.changeData(new AutoBannerBean(list));
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }

        };
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, stringRequestListener, true, false);
    }
}
