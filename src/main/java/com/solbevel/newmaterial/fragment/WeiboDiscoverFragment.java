/*
 * Builds a discover screen with two lists: a horizontal row of recommended topics on top, and
 * below it a vertical, paged list of the latest discussions from all groups. initData sets up
 * paging in mParams and fires both requests. Pull to refresh reloads the topics and page 1 of the
 * discussions, load more fetches the next discussion page, and a bus event naming this class
 * reloads only the discussions. The topic request builds its own parameters on each call, while
 * the discussion requests share mParams and mCurrentPage with the listeners and the response
 * callback.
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
import com.solbevel.newmaterial.adapter.HuatiAdapter;
import com.solbevel.newmaterial.adapter.TopicGroupArticleAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.TopicGroupArticleBean;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.bean.WeiboTopicBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.functions.Consumer;

/**
 * 发现：上方横向的推荐话题(末尾"其他话题"进全部话题)，下方全部小组的最新讨论。
 * 讨论被删除时 TopicArticleDetailActivity 发 UpDataPageEvent(本类名)，重新加载
 */
public class WeiboDiscoverFragment extends BaseFragment {

    /**
     * Page size for discussions, and also the threshold for keeping load more on; the topic row
     * uses its own fixed size.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefresh;
    private HuatiAdapter huatiAdapter;
    private TopicGroupArticleAdapter articleAdapter;
    private HashMap<String, Object> mParams;
    /**
     * One-based discussion page; topics are always requested at page 1.
     */
    private int mCurrentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weibo_discover, container, false);
    }

    @Override
    protected void initView(View view) {
        RecyclerView topicRc = (RecyclerView) view.findViewById(R.id.topicRc);
        topicRc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        huatiAdapter = new HuatiAdapter(mContext);
        topicRc.setAdapter(huatiAdapter);

        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads both lists, but the topic request does not touch the refresh
                // indicators, so only the discussion reply ends the refresh animation.
                loadTopics();
                reload();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only the discussions page forward; load more never extends the topic row.
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                loadArticles();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        articleAdapter = new TopicGroupArticleAdapter(mContext, true);
        recyclerView.setAdapter(articleAdapter);
    }

    @Override
    protected void bindEvent(View view) {
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent event) throws Exception {
                // Events for other classes are ignored, and the null check keeps reload from
                // writing into mParams before initData has created it; topics are not reloaded
                // here.
                if (WeiboDiscoverFragment.class.getSimpleName().equals(event.getmClassName()) && mParams != null) {
                    reload();
                }
            }
        }));
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", PAGE_SIZE);
        // No group_id is put, so the discussion list covers all groups.
        mParams.put("pageindex", mCurrentPage);
        loadTopics();
        loadArticles();
    }

    /**
     * Resets to page 1 so the callback replaces the discussions rather than appending.
     */
    private void reload() {
        mCurrentPage = 1;
        mParams.put("pageindex", mCurrentPage);
        loadArticles();
    }

    /**
     * 推荐话题，第一页 10 个，末尾加"其他话题"入口
     */
    private void loadTopics() {
        // The parameters are built fresh on each call and are not shared with the discussion
        // paging.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pagesize", 10);
        params.put("pageindex", 1);
        params.put("list_type", 0);
        params.put("isRecommend", 1);
        RequestJavaBean<BaseResult<ArrayList<WeiboTopicBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.WEIBO_TOPIC, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<WeiboTopicBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<WeiboTopicBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {
                BaseResult<ArrayList<WeiboTopicBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // A null list becomes an empty one so the entry below can still be added: with
                    // 10 topics returned the row shows 11 items, and with none it shows only the
                    // entry.
                    ArrayList<WeiboTopicBean> topics = result.getDs() != null ? result.getDs() : new ArrayList<WeiboTopicBean>();
                    // The entry is a new bean with only its title set, placed after the fetched
                    // topics.
                    WeiboTopicBean more = new WeiboTopicBean();
                    more.setTitle("其他话题");
                    topics.add(more);
                    // The row is cleared and refilled as a whole on each success, so refreshes
                    // never duplicate topics.
                    huatiAdapter.clear();
                    huatiAdapter.addData(topics);
                }
            }

            // A failed topic request leaves the current row as it is.
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {

            }
        }, true, false);
    }

    private void loadArticles() {
        RequestJavaBean<BaseResult<ArrayList<TopicGroupArticleBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_GROUP_ARTICLE_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<TopicGroupArticleBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<TopicGroupArticleBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TopicGroupArticleBean>>> response) {
                BaseResult<ArrayList<TopicGroupArticleBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<TopicGroupArticleBean> list = result.getDs();
                    // Page 1 replaces the discussions; later pages append.
                    if (mCurrentPage == 1) {
                        articleAdapter.clear();
                    }
                    if (list != null) {
                        articleAdapter.addData(list);
                    }
                    // Twenty discussions keep load more on; fewer or a null list turns it off.
                    smartRefresh.setEnableLoadmore(list != null && list.size() >= PAGE_SIZE);
                } else if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TopicGroupArticleBean>>> response) {
                // A network failure rolls back the same way, and page 1 stays at 1.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }
}
