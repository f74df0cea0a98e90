/*
 * Shows a news channel as a banner carousel above a paged news list, both in one RecyclerView that
 * a vlayout DelegateAdapter splits between two sub-adapters. initData reads the ad place from the
 * arguments and builds the shared request map. It lets putFilter add the list filter, then loads
 * the banner and the first page together. Pull-to-refresh reloads both from page one, while
 * load-more fetches only the next news page. layoutId and putFilter are hooks a subclass can
 * override. withArguments lets a subclass factory fill the same keyType and keyAdType arguments.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.CailiaoBannerAdapter;
import com.solbevel.newmaterial.adapter.CailiaoBaikeNewsAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯频道页(NewTab list_type 0、news_type 非 0)：顶部广告位 news_ad_type 的轮播，下面是 type=news_type 的资讯列表。
 * 资讯行点击由 CailiaoBaikeNewsAdapter 处理
 */
public class NewFragment extends BaseFragment {

    /**
     * Requested page size, also the full-page threshold that keeps load-more on.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefresh;
    private CailiaoBannerAdapter bannerAdapter;
    private CailiaoBaikeNewsAdapter newsAdapter;
    private HashMap<String, Object> params;
    private int currentPageIndex = 1;
    /**
     * Ad place for the banner, read in initData; 0 means no banner request is made.
     */
    private int newsAdType;

    public static NewFragment create(int newsType, int newsAdType) {
        return withArguments(new NewFragment(), newsType, newsAdType);
    }

    /**
     * Generic so a subclass factory gets its own type back while reusing these argument keys.
     */
    static <F extends NewFragment> F withArguments(F fragment, int newsType, int newsAdType) {
        Bundle bundle = new Bundle();
        bundle.putInt("keyType", newsType);
        bundle.putInt("keyAdType", newsAdType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Layout hook; any override must still contain the recyclerView and smartRefresh ids that
     * initView looks up.
     */
    protected int layoutId() {
        return R.layout.fragment_new;
    }

    /** 资讯列表的筛选：本频道的 type */
    protected void putFilter(HashMap<String, Object> params, Bundle bundle) {
        // Without arguments the type filter falls back to 0.
        params.put("type", bundle != null ? bundle.getInt("keyType", 0) : 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        bannerAdapter = new CailiaoBannerAdapter(mContext, 1);
        newsAdapter = new CailiaoBaikeNewsAdapter(mContext, null, 2);
        // The order of addAdapter sets the order on screen, so the banner sits above the news
        // rows.
        delegateAdapter.addAdapter(bannerAdapter);
        delegateAdapter.addAdapter(newsAdapter);

        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex);
                // Refresh reloads the banner too, while load-more below fetches only news.
                loadBanner(mContext, newsAdType, bannerAdapter);
                loadNewsList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPageIndex++;
                params.put("pageindex", currentPageIndex);
                loadNewsList();
            }
        });
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        newsAdType = bundle != null ? bundle.getInt("keyAdType", 0) : 0;
        params = new HashMap<>();
        params.put("pagesize", PAGE_SIZE);
        params.put("pageindex", currentPageIndex);
        // putFilter runs after the paging keys are set, so an override adds its own filter to the
        // same map that every later request sends.
        putFilter(params, bundle);
        loadBanner(mContext, newsAdType, bannerAdapter);
        loadNewsList();
    }

    /**
     * 广告位 place 的轮播放进 bannerAdapter(VideoListFragment、FocusFragment 也用)；
     * news_ad_type 为 0 时该频道没有广告位
     */
    static void loadBanner(Context context, int place, final CailiaoBannerAdapter bannerAdapter) {
        // Zero or negative places skip the request and leave the banner adapter untouched.
        if (place <= 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("place", place);
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(context, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                // On status 1, a non-empty list replaces the carousel and an empty or null list
                // clears it; other statuses and failures leave the current banner on screen.
                if (result.getStatus() == 1) {
                    ArrayList<HomeBanner> ds = result.getDs();
                    if (ds != null && ds.size() > 0) {
                        bannerAdapter.changeData(new AutoBannerBean(ds));
                    } else {
                        bannerAdapter.clear();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }
        }, true, false);
    }

    private void loadNewsList() {
        RequestJavaBean<BaseResult<ArrayList<News>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<News>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<News> news = baseResult.getDs();
                    // Page one replaces the rows and later pages append to them.
                    if (currentPageIndex == 1) {
                        newsAdapter.clear();
                    }
                    newsAdapter.addData(news);
                    // With 20 per page, 20 items keep load-more on, while 12 items or a null list
                    // turn it off.
                    smartRefresh.setEnableLoadmore(news != null && news.size() >= PAGE_SIZE);
                }
                // Both finish calls run because one callback serves refresh and load-more.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response) {
                // A failed request steps a later page back, e.g. failing page 4 leaves the index
                // at 3 so the next pull-up retries page 4.
                if (currentPageIndex > 1) {
                    currentPageIndex--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }
}
