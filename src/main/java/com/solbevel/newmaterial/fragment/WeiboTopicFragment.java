/*
 * Shows a paged, pull-to-refresh list of topics fetched by POST from the topic endpoint. initView
 * builds the list and refresh widget, then initData fills the shared parameter map and requests
 * page 1. Scrolling to the end, pulling down and searchList each change pageindex in that same map
 * and call loadWeiboTopicDatas. The response callback either replaces the list (page 1) or appends
 * to it, and sets the footer to end or loading depending on whether a full page of 20 came back.
 * currentIndex and mParams are the state all these paths share, and they must stay in step.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.WeiboTopicAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.WeiboTopicBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.NewPauseOnScrollListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import com.solbevel.newmaterial.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.solbevel.newmaterial.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.weight.LoadingFooter;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class WeiboTopicFragment extends BaseFragment {

    private RecyclerView recycler_view;
    private WeiboTopicAdapter weiboTopicAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * Page number of the last page requested, starting at 1; it is raised before a next-page
     * request and lowered again in onFailed, so it matches what the list holds.
     */
    private int currentIndex = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request body reused by every load; it stays null until initData runs, which is why
     * searchList checks it.
     */
    private HashMap<String, Object> mParams;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic, container, false);
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        initRecyclerView();
        initRefreshLayout();
    }


    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", 20);
        mParams.put("pageindex", currentIndex);
        // keyType comes from setTypeArgument; getArguments() returns null if no arguments were
        // set, so that call must come before the fragment is shown.
        int type = getArguments().getInt("keyType", 0);
        mParams.put("list_type", type);
        // List type 3 adds the logged-in user's id; with no user info the request goes out without
        // uid.
        if (type == 3) {
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                mParams.put("uid", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
        }
        // Shows the spinner for the first load; onSucceed and onFailed both hide it.
        swipeRefreshLayout.setRefreshing(true);
        loadWeiboTopicDatas();

    }

    public void initRecyclerView() {
        weiboTopicAdapter = new WeiboTopicAdapter(mContext);
        // The endless-scroll listener and the footer state helper work on this wrapper, so it, not
        // the inner adapter, is set on the view and notified.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(weiboTopicAdapter);
        final LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.drawable.divider_gray_10));
        recycler_view.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // The endless-scroll listener is wrapped together with the image loader; its
        // onLoadNextPage raises the page, e.g. from 1 to 2, and requests it.
        NewPauseOnScrollListener newPauseOnScrollListener = new NewPauseOnScrollListener(ImageLoader.getInstance(), true, true, new EndlessRecyclerOnScrollListener(mContext) {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Raised before the request; if that request fails, onFailed steps it back so the
                // same page is asked for next time.
                currentIndex++;
                mParams.put("pageindex", currentIndex);
                loadWeiboTopicDatas();
            }
        });
        recycler_view.addOnScrollListener(newPauseOnScrollListener);
    }


    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //refresh data here
                currentIndex = 1;
                // Pull-to-refresh restarts at page 1, which makes onSucceed clear the list before
                // adding the results.
                mParams.put("pageindex", currentIndex);
                loadWeiboTopicDatas();
            }
        });
        // Offsets are given in dp and converted to pixels for this screen.
        swipeRefreshLayout.setProgressViewOffset(false, ScreenUtils.dpToPxInt(mContext, 10), ScreenUtils.dpToPxInt(mContext, 75));
    }

    private void loadWeiboTopicDatas() {
        // The TypeToken keeps the full generic type so the response can be parsed into a
        // BaseResult holding a list of topic beans.
        Type type = new TypeToken<BaseResult<ArrayList<WeiboTopicBean>>>() {
        }.getType();
        RequestJavaBean<BaseResult<ArrayList<WeiboTopicBean>>> request = new RequestJavaBean<>(UrlConstants.WEIBO_TOPIC, RequestMethod.POST, type);
        // The whole shared map is sent, so a keyword set by searchList stays in every later page
        // and refresh request.
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<WeiboTopicBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {
                swipeRefreshLayout.setRefreshing(false);
                BaseResult<ArrayList<WeiboTopicBean>> baseResult = response.get();
                // Only status 1 changes the list; any other status just stops the spinner.
                if (baseResult.getStatus() == 1) {
                    ArrayList<WeiboTopicBean> weiboTopicBeen = baseResult.getDs();
                    // Page 1 means a fresh load (first load, refresh or search), so the old rows
                    // are dropped first.
                    if (currentIndex == 1) {
                        weiboTopicAdapter.clear();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    weiboTopicAdapter.addData(weiboTopicBeen);
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    // A page shorter than the requested pagesize of 20 means there is no more
                    // data: 20 rows keep the footer in loading state for another page, while 7
                    // rows show the end state.
                    if (weiboTopicBeen.size() < 20) {
                        RecyclerViewStateUtils.setFooterViewState(mContext, recycler_view, LoadingFooter.State.TheEnd, null);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(mContext, recycler_view, LoadingFooter.State.Loading, null);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the raise from onLoadNextPage, e.g. a failure on page 3 sets currentIndex
                // back to 2; page 1 is never lowered.
                if (currentIndex > 1) {
                    currentIndex--;
                    mParams.put("pageindex", currentIndex);
                }
            }
        }, true, false);
    }

    /**
     * Returns this so it can be chained right after construction; it must be called before the
     * fragment is shown, since initData reads keyType.
     */
    public WeiboTopicFragment setTypeArgument(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("keyType", type);
        setArguments(bundle);
        return this;
    }

    /**
     * Before initData has built mParams the call does nothing; after that the keyword is added and
     * the list reloads from page 1.
     */
    public void searchList(String keyword) {
        if (mParams != null) {
            mParams.put("keyword", keyword);
            currentIndex = 1;
            mParams.put("pageindex", currentIndex);
            loadWeiboTopicDatas();
        }
    }
}
