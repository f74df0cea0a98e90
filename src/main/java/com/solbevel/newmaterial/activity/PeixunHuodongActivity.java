/*
 * Builds the training-activities landing page as one RecyclerView driven by a vlayout
 * DelegateAdapter, where the order in which sub-adapters are added is the order shown on screen.
 * initView adds four fixed blocks: top banner, module grid, hot-recommendation title and banner
 * list. Their content is filled in later by three banner requests. initData also requests the
 * server's section list. Its success callback appends a title plus a meeting list for each
 * non-empty section, then calls getNewList, so the news block is always appended after those
 * sections. The section request alone drives the pull-to-refresh and state-layout indicators.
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
import com.solbevel.newmaterial.adapter.BannerDelegateAdapter;
import com.solbevel.newmaterial.adapter.BannerListAdapter;
import com.solbevel.newmaterial.adapter.MeetingAdapterNew;
import com.solbevel.newmaterial.adapter.ModuleHomeBannerAdapter;
import com.solbevel.newmaterial.adapter.NewsAdapterDelegate;
import com.solbevel.newmaterial.adapter.TitleDelegeterAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BannerContainerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.bean.PeixunHuodongBean;
import com.solbevel.newmaterial.bean.TitleBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.dao.CommonApi;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.ClearSearchEditText;
import com.solbevel.newmaterial.view.StateLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 培训活动
 */
public class PeixunHuodongActivity extends BaseActivity {

    /**
     * Holds every sub-adapter in display order. Network callbacks append to it after initView, so
     * it must be created before any request returns.
     */
    private DelegateAdapter delegateAdapter;
    private BannerDelegateAdapter bannerTopAdapter;
    private ModuleHomeBannerAdapter moduleAdapter;
    private BannerListAdapter tuijianBannerAdapter;
    private TitleDelegeterAdapter tuijianTitleAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set to state 1 in initView and switched to 0 once the section-list request finishes, whether
     * it succeeds or fails.
     */
    private StateLayout stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peixun_huodong);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("培训活动");

        stateLayout = (StateLayout) findViewById(R.id.stateLayout);
        stateLayout.setState(1);
        ClearSearchEditText searchEt = (ClearSearchEditText) findViewById(R.id.searchEt);
        // In click mode the field works as a tap target, and the jump listener below opens
        // MeetingPeixunHuodongActivity instead of searching here.
        searchEt.setMode(ClearSearchEditText.MODE_CLICK);
        searchEt.setOnclickJumpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MeetingPeixunHuodongActivity.class));
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        // banner占位
        final int dp15 = ScreenUtils.dpToPxInt(mContext, 15);
        int dp8 = ScreenUtils.dpToPxInt(mContext, 8);
        // Top banner block: white background with padding on left, top and right only, so the
        // module grid below sits directly under it.
        LinearLayoutHelper linearLayoutHelperBanner0 = new LinearLayoutHelper();
        linearLayoutHelperBanner0.setBgColor(0xffffffff);
        linearLayoutHelperBanner0.setPaddingLeft(dp15);
        linearLayoutHelperBanner0.setPaddingTop(dp15);
        linearLayoutHelperBanner0.setPaddingRight(dp15);
        bannerTopAdapter = new BannerDelegateAdapter(mContext, linearLayoutHelperBanner0);
        bannerTopAdapter.setRate(350, 140);
        delegateAdapter.addAdapter(bannerTopAdapter);
        // 功能模块栏
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setBgColor(0xffffffff);
        gridLayoutHelper.setPadding(dp15,dp15,dp15,dp15);
        gridLayoutHelper.setVGap(dp15);
        gridLayoutHelper.setAutoExpand(false);
        moduleAdapter = new ModuleHomeBannerAdapter(mContext, gridLayoutHelper);
        moduleAdapter.setIconSize(30);
        moduleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<HomeBanner>() {
            @Override
            public void onItemClick(View view, HomeBanner obj) {
                AppUtils.doPageJump(mContext, obj);
            }
        });
        delegateAdapter.addAdapter(moduleAdapter);
        // 热门推荐
        LinearLayoutHelper linearLayoutHelperTitle2 = new LinearLayoutHelper();
        linearLayoutHelperTitle2.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelperTitle2.setBgColor(Color.WHITE);
        tuijianTitleAdapter = new TitleDelegeterAdapter(mContext, linearLayoutHelperTitle2);
        delegateAdapter.addAdapter(tuijianTitleAdapter);
        // The constructor argument sets the gap between stacked recommendation banners.
        LinearLayoutHelper linearLayoutHelperBanner2 = new LinearLayoutHelper(dp8);
        linearLayoutHelperBanner2.setBgColor(Color.WHITE);
        linearLayoutHelperBanner2.setPadding(dp15, 0, dp15, dp15);
        tuijianBannerAdapter = new BannerListAdapter(mContext, linearLayoutHelperBanner2);
        delegateAdapter.addAdapter(tuijianBannerAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // Each call passes the server's banner type code for its block. The three banner requests
        // and the section request are independent and may complete in any order. Each fills or
        // appends to its own adapter, so the fixed blocks keep their positions.
        getTopBanner("161");
        getModuleBanner("163");
        getTuijianBanner("162");
        getOrtherList();
    }

    /**
     * 获取其他板块
     */
    private void getOrtherList() {
        RequestJavaBean<BaseResult<ArrayList<PeixunHuodongBean>>> request = new RequestJavaBean<>(UrlConstants.GET_PEIXUN_HOME, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<PeixunHuodongBean>>>() {
                }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, request,
                new RequestListener<BaseResult<ArrayList<PeixunHuodongBean>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<PeixunHuodongBean>>> response) {
                        // Stops the refresh indicator and leaves the initial state for both
                        // success and failure, so the page never stays in state 1.
                        smartRefreshLayout.finishRefresh();
                        stateLayout.setState(0);
                        BaseResult<ArrayList<PeixunHuodongBean>> result = response.get();
                        if (result.getStatus() == 1) {
                            ArrayList<PeixunHuodongBean> ds = result.getDs();
                            // Example: three sections where one has an empty list give two title
                            // adapters and two meeting adapters, four sub-adapters appended after
                            // the fixed blocks in server order.
                            if (ds != null && ds.size() > 0) {
                                for (PeixunHuodongBean bean : ds) {
                                    if (bean.getList() != null && bean.getList().size() > 0) {
                                        LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper();
                                        linearLayoutHelper1.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
                                        linearLayoutHelper1.setBgColor(Color.WHITE);
                                        TitleDelegeterAdapter titleAdapter1 = new TitleDelegeterAdapter(mContext, linearLayoutHelper1);
                                        titleAdapter1.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<TitleBean<HomeBanner>>() {
                                            @Override
                                            public void onChildViewClick(View v, TitleBean<HomeBanner> titleBean) {
                                                if (v.getId() == R.id.moreLl) {
                                                    AppUtils.doPageJump(mContext, titleBean.getObj());
                                                }
                                            }
                                        });
                                        // The "more" link carries a HomeBanner of type 1040 whose
                                        // article_id is this section's id. AppUtils.doPageJump
                                        // receives it when the header's moreLl child is tapped.
                                        HomeBanner moreBanner = new HomeBanner();
                                        moreBanner.setType(1040);
                                        moreBanner.setArticle_id(bean.getId());
                                        titleAdapter1.addData(new TitleBean(bean.getTitle(), "", "更多", true).setObj(moreBanner));
                                        delegateAdapter.addAdapter(titleAdapter1);

                                        // Two meeting cards share each section's list, with the
                                        // constructor argument setting the gap between items.
                                        LinearLayoutHelper halfLayoutHelper1 = new LinearLayoutHelper(2);
                                        MeetingAdapterNew halfAdapter11 = new MeetingAdapterNew(mContext, halfLayoutHelper1);
                                        halfAdapter11.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
                                            @Override
                                            public void onItemClick(View view, InvestmentMeeting obj) {
                                                if (obj != null) {
                                                    Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                                                    // The meeting id is sent as a string extra named
                                                    // "id". A null item is ignored.
                                                    intent.putExtra("id", obj.getId() + "");
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        halfAdapter11.addData(bean.getList());
                                        delegateAdapter.addAdapter(halfAdapter11);
                                    }
                                }
                            }
                        }
                        // Runs after all section adapters are added, even when status is not 1, so
                        // the news block lands last. On failure it is never called, and no news
                        // block appears.
                        getNewList();
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<PeixunHuodongBean>>> response) {
                        smartRefreshLayout.finishRefresh();
                        stateLayout.setState(0);
                    }
                }, true, false);
    }


    /**
     * 获取培训动态列表
     */
    private void getNewList() {
        RequestJavaBean<BaseResult<ArrayList<News>>> request = new RequestJavaBean<>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<News>>>() {
                }.getType());
        HashMap<String, Object> params = new HashMap<>();
        // Asks for page 1 with four items of type 135. The "more" link below opens
        // NewsListActivity with the same type, so the full list continues this preview.
        params.put("pageindex", 1);
        params.put("pagesize", 4);
        params.put("type", 135);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<News>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                        BaseResult<ArrayList<News>> baseResult = response.get();
                        if (baseResult.getStatus() == 1) {
                            ArrayList<News> newsList = baseResult.getDs();
                            // With an empty or missing list, neither the heading nor the list is
                            // added. A failed request is silently ignored.
                            if (newsList != null && newsList.size() > 0) {
                                LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
                                layoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
                                layoutHelper.setBgColor(Color.WHITE);
                                TitleDelegeterAdapter titleAdapter = new TitleDelegeterAdapter(mContext, layoutHelper);
                                titleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<TitleBean<HomeBanner>>() {
                                    @Override
                                    public void onChildViewClick(View v, TitleBean<HomeBanner> titleBean) {
                                        if (v.getId() == R.id.moreLl) {
                                            Intent intent = new Intent(mContext, NewsListActivity.class).putExtra("title", "培训动态").putExtra("type", 135);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                titleAdapter.addData(new TitleBean("培训动态", "", "更多", true));
                                delegateAdapter.addAdapter(titleAdapter);

                                LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
                                // The bottom margin keeps the last block on the page clear of the
                                // screen edge.
                                linearLayoutHelper.setMarginBottom(ScreenUtils.dpToPxInt(mContext, 15));
                                NewsAdapterDelegate newsAdapter = new NewsAdapterDelegate(mContext, linearLayoutHelper);
                                newsAdapter.addData(newsList);
                                delegateAdapter.addAdapter(newsAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response) {
                    }
                }
                , true, false);
    }

    /**
     * 获取模块
     */
    private void getModuleBanner(String type) {
        CommonApi.getBanner(mContext, type, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<HomeBanner> ds = result.getDs();
                    // Replaces the grid contents with whatever list arrives when status is 1. Any
                    // other status leaves the grid as it was.
                    moduleAdapter.changeData(ds);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
            }
        });
    }

    /**
     * 获取推荐Banner
     */
    private void getTuijianBanner(String type) {
        CommonApi.getBanner(mContext, type, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<HomeBanner> ds = result.getDs();
                    if (ds != null && ds.size() > 0) {
                        // Heading and banners are set together, so the heading never shows without
                        // items beneath it.
                        tuijianTitleAdapter.addData(new TitleBean("热门推荐", "", "", false));
                        tuijianBannerAdapter.changeData(ds);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
            }
        });
    }

    /**
     * 获取顶部banner
     */
    private void getTopBanner(String type) {
        CommonApi.getBanner(mContext, type, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<HomeBanner> ds = result.getDs();
                    // The whole list is wrapped in one BannerContainerBean, so the top banner
                    // adapter holds a single item that carries all banners.
                    bannerTopAdapter.changeData(new BannerContainerBean(ds));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
            }
        });
    }

    /**
     * Left empty: the search field and every list item use their own listeners, so no view routes
     * clicks here.
     */
    @Override
    protected void onClickEvent(View v) {
    }
}
