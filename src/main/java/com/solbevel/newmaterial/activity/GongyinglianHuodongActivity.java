/*
 * Builds the supply-chain service home screen as one vlayout `RecyclerView`. A top banner and a
 * 4-column module grid are set up first, so they always lead the list. `initData` starts the
 * banner requests and the section list request. When the section list returns, one
 * title-plus-meeting-list block is appended per non-empty section, and only then is the news
 * request started. Chaining the news request this way places the news block after every section.
 * The state layout leaves its initial state only when the section list request finishes.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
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

public class GongyinglianHuodongActivity extends BaseActivity {

    /**
     * Holds the ordered child adapters; rows appear in the order adapters are added here.
     */
    private com.alibaba.android.vlayout.DelegateAdapter delegateAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private BannerDelegateAdapter bannerTopAdapter;
    private ModuleHomeBannerAdapter moduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peixun_huodong);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("供应链服务");
        stateLayout = (StateLayout) findViewById(R.id.stateLayout);
        // Set to 1 until the section list request completes, success or failure, which switches it
        // to 0.
        stateLayout.setState(1);
        ClearSearchEditText searchEt = (ClearSearchEditText) findViewById(R.id.searchEt);
        // In click mode the search field acts as a button that opens the search screen instead of
        // taking input.
        searchEt.setMode(ClearSearchEditText.MODE_CLICK);
        searchEt.setOnclickJumpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,MeetingGongyinglianHuodongActivity.class));
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(virtualLayoutManager);
        // 15 dp converted to pixels, used for the banner and grid padding and the grid row gap.
        int p15 = ScreenUtils.dpToPxInt(mContext, 15);
        ScreenUtils.dpToPxInt(mContext, 8);
        LinearLayoutHelper lh1 = new LinearLayoutHelper();
        lh1.setBgColor(0xffffffff);
        lh1.setPaddingLeft(p15);
        lh1.setPaddingTop(p15);
        lh1.setPaddingRight(p15);
        bannerTopAdapter = new BannerDelegateAdapter(mContext, lh1);
        // Passes the ratio 350:140 to the banner adapter.
        bannerTopAdapter.setRate(350, 140);
        delegateAdapter.addAdapter(bannerTopAdapter);

        // Four columns; with auto-expand off, a last row with fewer items is not stretched to fill
        // the row.
        GridLayoutHelper lh2 = new GridLayoutHelper(4);
        lh2.setBgColor(0xffffffff);
        lh2.setPadding(p15, p15, p15, p15);
        lh2.setVGap(p15);
        lh2.setAutoExpand(false);
        moduleAdapter = new ModuleHomeBannerAdapter(mContext, lh2);
        moduleAdapter.setIconSize(30);
        moduleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<HomeBanner>() {
            @Override
            public void onItemClick(View v, HomeBanner item) {
                // Grid items go through the shared `doPageJump` router with the tapped banner
                // record.
                AppUtils.doPageJump(mContext, item);
            }
        });
        delegateAdapter.addAdapter(moduleAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // The two banner ids select which banner sets the server returns. These requests run
        // independently of the section list, and their adapters are already in place, so arrival
        // order does not affect layout.
        getTopBanner("165");
        getModuleBanner("166");
        getOrtherList();
    }

    /**
     * Each call appends new adapters rather than replacing old ones, so the sections are built
     * once per call.
     */
    private void getOrtherList() {
        final RequestJavaBean request = new RequestJavaBean(UrlConstants.GET_GONGYINGLIAN_HOME, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<PeixunHuodongBean>>>() {
                }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<PeixunHuodongBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<PeixunHuodongBean>>> response) {
                smartRefreshLayout.finishRefresh();
                stateLayout.setState(0);
                BaseResult<ArrayList<PeixunHuodongBean>> temp = response.get();
                if (temp.getStatus() == 1) {
                    ArrayList<PeixunHuodongBean> ds = temp.getDs();
                    if (ds != null && ds.size() > 0) {
                        for (PeixunHuodongBean bean : ds) {
                            // Sections with a null or empty list are skipped entirely, title
                            // included.
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                LinearLayoutHelper lh1 = new LinearLayoutHelper();
                                int topMargin = ScreenUtils.dpToPxInt(mContext, 10);
                                lh1.setMarginTop(topMargin);
                                lh1.setBgColor(0xffffffff);
                                TitleDelegeterAdapter titleDelegeterAdapter = new TitleDelegeterAdapter(mContext, lh1);
                                titleDelegeterAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<TitleBean<HomeBanner>>() {
                                    @Override
                                    public void onChildViewClick(View view, TitleBean<HomeBanner> bean) {
                                        if (view.getId() == R.id.moreLl) {
                                            AppUtils.doPageJump(mContext, bean.getObj());
                                        }
                                    }
                                });
                                // The "更多" link routes through `doPageJump` with a `HomeBanner` of
                                // type 1044 whose `article_id` is the section id.
                                HomeBanner homeBanner = new HomeBanner();
                                homeBanner.setType(1044);
                                homeBanner.setArticle_id(bean.getId());
                                TitleBean titleBean = new TitleBean(bean.getTitle(), "", "更多", true).setObj(homeBanner);
                                titleDelegeterAdapter.addData(titleBean);
                                delegateAdapter.addAdapter(titleDelegeterAdapter);

                                // A vertical list helper with a 2 px divider height between rows.
                                LinearLayoutHelper lh2 = new LinearLayoutHelper(2);
                                MeetingAdapterNew normalAdapterNew = new MeetingAdapterNew(mContext, lh2);
                                normalAdapterNew.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
                                    @Override
                                    public void onItemClick(View v, InvestmentMeeting item) {
                                        if (item != null) {
                                            Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                                            // The meeting id is passed as a string extra, built by
                                            // concatenation with an empty string.
                                            intent.putExtra("id", "" + item.getId());
                                            startActivity(intent);
                                        }
                                    }
                                });
                                normalAdapterNew.addData(bean.getList());
                                delegateAdapter.addAdapter(normalAdapterNew);
                            }
                        }
                    }
                }
                // Called after any successful response, even a non-1 status or an empty list, so
                // the news block is still requested.
                getNewList();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<PeixunHuodongBean>>> response) {
                // On failure the refresh indicator and state layout are reset, but the news
                // request is not started.
                smartRefreshLayout.finishRefresh();
                stateLayout.setState(0);
            }
        }, true, false);
    }

    /**
     * 供应链新闻
     */
    private void getNewList() {
        final RequestJavaBean request = new RequestJavaBean(UrlConstants.NEWS_LIST_URL, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<News>>>() {
                }.getType());
        HashMap<String, Object> mParams = new HashMap<>();
        // Asks for the first page of 4 items of news type 136; "更多" opens the full list of that
        // same type.
        mParams.put("pageindex", 1);
        mParams.put("pagesize", 4);
        mParams.put("type", 136);
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<News>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> temp = response.get();
                if (temp.getStatus() == 1) {
                    ArrayList<News> ds = temp.getDs();
                    // With no news items, no title or list adapter is added.
                    if (ds != null && ds.size() > 0) {
                        LinearLayoutHelper lh1 = new LinearLayoutHelper();
                        int topMargin = ScreenUtils.dpToPxInt(mContext, 10);
                        lh1.setMarginTop(topMargin);
                        lh1.setBgColor(0xffffffff);
                        TitleDelegeterAdapter titleDelegeterAdapter = new TitleDelegeterAdapter(mContext, lh1);
                        titleDelegeterAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<TitleBean<HomeBanner>>() {
                            @Override
                            public void onChildViewClick(View view, TitleBean<HomeBanner> bean) {
                                if (view.getId() == R.id.moreLl) {
                                    startActivity(new Intent(mContext, NewsListActivity.class)
                                            .putExtra("title", "供应链动态")
                                            .putExtra("type", 136));
                                }
                            }
                        });
                        TitleBean titleBean = new TitleBean("供应链动态", "", "更多", true);
                        titleDelegeterAdapter.addData(titleBean);
                        delegateAdapter.addAdapter(titleDelegeterAdapter);
                        LinearLayoutHelper lh2 = new LinearLayoutHelper(2);
                        // The bottom margin keeps space below the news block at the end of the
                        // list.
                        lh2.setMarginBottom(ScreenUtils.dpToPxInt(mContext, 15));
                        NewsAdapterDelegate newsAdapter = new NewsAdapterDelegate(mContext, lh2);
                        newsAdapter.addData(ds);
                        delegateAdapter.addAdapter(newsAdapter);

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response) {

            }
        }, true, false);
    }

    /***
     * 获取模块banner
     *
     * @param typeId banner typeId
     */
    private void getModuleBanner(String typeId) {
        // `changeData` fills the grid adapter added in `initView`; non-1 statuses and failures
        // leave it empty.
        CommonApi.getBanner(mContext, typeId, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> temp = response.get();
                if (temp.getStatus() == 1) {
                    ArrayList<HomeBanner> datas = temp.getDs();
                    moduleAdapter.changeData(datas);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }
        });
    }


    /**
     * The banner list is wrapped in one `BannerContainerBean`, so the top adapter holds a single
     * item carrying all banners.
     */
    private void getTopBanner(String typeId) {
        CommonApi.getBanner(mContext, typeId, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> temp = response.get();
                if (temp.getStatus() == 1) {
                    ArrayList<HomeBanner> datas = temp.getDs();
                    bannerTopAdapter.changeData(new BannerContainerBean(datas));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
