/*
 * Shows a paged list of group discussions from the group article endpoint, filtered by the group
 * id passed through create, and keeps it current through pull to refresh, load more and a bus
 * event. initData builds mParams once and fires the first page. The refresh listener and the event
 * both go through reload, which resets to page 1, while load more moves to the next page. All
 * three paths share mParams and mCurrentPage, and loadArticles reads mCurrentPage in its callback
 * to decide whether to replace or append rows.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.TopicGroupArticleAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.TopicGroupArticleBean;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.functions.Consumer;

/**
 * 小组讨论列表：参数 keyId 为小组 id 时只列该小组的讨论，否则列全部。
 * 讨论被删除时 TopicArticleDetailActivity 发 UpDataPageEvent(本类名)，重新加载第一页
 */
public class TopicGroupArticleListFragment extends BaseFragment {

    /**
     * Page size sent to the server and also the threshold for load more: a page with fewer rows
     * than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefresh;
    private TopicGroupArticleAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * One-based page of the most recent request; the response callback reads it to choose between
     * clearing and appending.
     */
    private int mCurrentPage = 1;

    /**
     * Stores the group id under keyId for initData to read; a null or empty id leads to the
     * unfiltered list of all discussions.
     */
    public static TopicGroupArticleListFragment create(String groupId) {
        TopicGroupArticleListFragment fragment = new TopicGroupArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_group_article_list, container, false);
    }

    @Override
    protected void initView(View view) {
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number goes up before the request; loadArticles steps it back if the
                // request fails, so the next load more retries the same page.
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                loadArticles();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 显示作者；行点击进入讨论详情，由 adapter 处理
        mAdapter = new TopicGroupArticleAdapter(mContext, true);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent(View view) {
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent event) throws Exception {
                // Only events naming this class trigger a reload; the null check skips events that
                // arrive before initData has created mParams, which reload writes into.
                if (TopicGroupArticleListFragment.class.getSimpleName().equals(event.getmClassName()) && mParams != null) {
                    reload();
                }
            }
        }));
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", PAGE_SIZE);
        mParams.put("pageindex", mCurrentPage);
        // With no arguments or an empty keyId, no group_id key is put, so the server gets only the
        // paging fields.
        String groupId = getArguments() != null ? getArguments().getString("keyId") : null;
        if (!StringUtil.isEmpty(groupId)) {
            mParams.put("group_id", groupId);
        }
        loadArticles();
    }

    private void reload() {
        mCurrentPage = 1;
        mParams.put("pageindex", mCurrentPage);
        loadArticles();
    }

    private void loadArticles() {
        // The TypeToken carries the full generic type so the response can be parsed into a
        // BaseResult holding a list of beans.
        RequestJavaBean<BaseResult<ArrayList<TopicGroupArticleBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_GROUP_ARTICLE_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<TopicGroupArticleBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<TopicGroupArticleBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TopicGroupArticleBean>>> response) {
                BaseResult<ArrayList<TopicGroupArticleBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<TopicGroupArticleBean> list = result.getDs();
                    // Page 1 replaces the list, which covers both the first load and a refresh;
                    // later pages append.
                    if (mCurrentPage == 1) {
                        mAdapter.clear();
                    }
                    if (list != null) {
                        mAdapter.addData(list);
                    }
                    // Load more stays on only when a full page came back: with PAGE_SIZE 20, a
                    // reply of 20 rows allows another page, while 19 rows or a null list turns it
                    // off.
                    smartRefresh.setEnableLoadmore(list != null && list.size() >= PAGE_SIZE);
                } else if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                // Both finish calls run whatever the status, so the refresh header or load-more
                // footer stops spinning in every case.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TopicGroupArticleBean>>> response) {
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }
}
