/*
 * Shows a video feed under a banner in one RecyclerView, whose DelegateAdapter stacks the banner
 * adapter above the paged video adapter. The create arguments arrive as keyType and keyAdType, and
 * initData turns them into the request type and the banner type before loading the banner and the
 * first page. Pull to refresh reloads both the banner and page 1, while load more fetches only the
 * next video page. Tapping a video opens VideoDetailActivity with its id, and params and
 * currentPageIndex are shared by the listeners and the response callback.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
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
import com.solbevel.newmaterial.activity.VideoDetailActivity;
import com.solbevel.newmaterial.adapter.CailiaoBannerAdapter;
import com.solbevel.newmaterial.adapter.VideoNewAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.VideoBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯的视频页：keyType 0 视频(NewTab list_type 2)、1 视频(NewTab list_type 4)，顶部广告位 news_ad_type。
 * 点击进入视频详情
 */
public class VideoListFragment extends BaseFragment {

    /**
     * Page size sent with each request and the row count below which load more is switched off.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefresh;
    private CailiaoBannerAdapter bannerAdapter;
    private VideoNewAdapter videoAdapter;
    private HashMap<String, Object> params;
    private int currentPageIndex = 1;
    /**
     * Banner type read from keyAdType in initData and reused on every refresh.
     */
    private int newsAdType;

    /**
     * type goes to the server as the list type and newsAdType selects the banner; initData reads
     * both back with 0 as the default.
     */
    public static VideoListFragment create(int type, int newsAdType) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("keyType", type);
        bundle.putInt("keyAdType", newsAdType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The banner adapter is added before the video adapter, so it sits above the videos in one
        // scrolling list.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        bannerAdapter = new CailiaoBannerAdapter(mContext, 1);
        videoAdapter = new VideoNewAdapter(mContext);
        delegateAdapter.addAdapter(bannerAdapter);
        delegateAdapter.addAdapter(videoAdapter);

        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets paging to page 1 so the response callback clears the old videos
                // instead of appending.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex);
                NewFragment.loadBanner(mContext, newsAdType, bannerAdapter);
                loadVideoList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter goes up before the request; onFailed steps it back down.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex);
                loadVideoList();
            }
        });
    }

    @Override
    protected void bindEvent(View view) {
        // videoAdapter is created in initView, so this must run after initView; the clicked bean's
        // id is passed as keyId.
        videoAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<VideoBean>() {
            @Override
            public void onItemClick(View view, VideoBean bean) {
                mContext.startActivity(new Intent(mContext, VideoDetailActivity.class).putExtra("keyId", bean.getId()));
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // newsAdType is set here, before the first banner load and before any refresh can use it.
        newsAdType = bundle != null ? bundle.getInt("keyAdType", 0) : 0;
        params = new HashMap<>();
        params.put("pagesize", PAGE_SIZE);
        params.put("pageindex", currentPageIndex);
        // Missing arguments fall back to type 0 for the list and 0 for the banner.
        params.put("type", bundle != null ? bundle.getInt("keyType", 0) : 0);
        NewFragment.loadBanner(mContext, newsAdType, bannerAdapter);
        loadVideoList();
    }

    private void loadVideoList() {
        RequestJavaBean<BaseResult<ArrayList<VideoBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_VIDEO_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<VideoBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<VideoBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<VideoBean>>> response) {
                BaseResult<ArrayList<VideoBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<VideoBean> list = result.getDs();
                    // Page 1 means a first load or a refresh, so the old rows are cleared before
                    // the new ones are added.
                    if (currentPageIndex == 1) {
                        videoAdapter.clear();
                    }
                    videoAdapter.addData(list);
                    // With PAGE_SIZE 20, a reply of 20 videos leaves load more on; fewer videos or
                    // a null list turns it off.
                    smartRefresh.setEnableLoadmore(list != null && list.size() >= PAGE_SIZE);
                }
                // Both finish calls run for any status, so neither indicator keeps spinning.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<VideoBean>>> response) {
                // Only a failed later page rolls back, and pageindex is written back to the map at
                // the same time; page 1 stays at 1.
                if (currentPageIndex > 1) {
                    currentPageIndex--;
                    params.put("pageindex", currentPageIndex);
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }
}
