/*
 * Shows a paged news list for one category, passed as category_id in the arguments, and opens a
 * news detail screen on tap. initData builds mParams from putCategory plus the paging fields and
 * loads page 1. Pull to refresh resets to page 1, the list's own load-more callback asks for the
 * next page, and both rewrite pageindex before calling loadNewsData. layoutId and putCategory are
 * protected hooks, so a subclass can swap the layout and the filter while reusing the paging and
 * loading code.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.activity.NewsDetail2Activity;
import com.solbevel.newmaterial.adapter.NewsListAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题 - 资讯：参数 category_id 指定的专题下的资讯列表
 */
public class ZixunFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Twelve items per request; a reply with fewer is taken as the last page.
     */
    private static final int PAGE_SIZE = 12;

    private PullToRefreshAutoLoadListView mListView;
    private NewsListAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * One-based page of the latest request; the reply callback uses it to choose between clearing
     * and appending.
     */
    private int mCurrentIndex = 1;

    /**
     * The returned layout must contain a view with id news_listview, which initView looks up.
     */
    protected int layoutId() {
        return R.layout.fragment_zixun;
    }

    /** 资讯列表的筛选：参数 category_id 指定的专题 */
    protected void putCategory(HashMap<String, Object> params) {
        // A missing arguments bundle and a missing key both send an empty category_id.
        params.put("category_id", getArguments() != null ? getArguments().getString("category_id", "") : "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.news_listview);
        mAdapter = new NewsListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentIndex = 1;
                // Paging values are sent as strings here, e.g. page 1 goes as "1".
                mParams.put("pageindex", "" + mCurrentIndex);
                loadNewsData();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page goes up before the request and is rolled back in the callback if the
                // reply fails.
                mCurrentIndex++;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadNewsData();
            }
        });
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        // putCategory fills in the filter keys first, so the paging keys written after it take
        // precedence if an override uses the same names.
        putCategory(mParams);
        mParams.put("pageindex", "" + mCurrentIndex);
        mParams.put("pagesize", "" + PAGE_SIZE);
        loadNewsData();
    }

    private void loadNewsData() {
        RequestJavaBean<BaseResult<ArrayList<News>>> javaBean = new RequestJavaBean<>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>() {
        }.getType());
        javaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<News>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<News> newsList = result.getDs();
                    // Page 1 means a first load or a refresh, so the old rows are replaced.
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    if (newsList != null) {
                        mAdapter.addData(newsList);
                    }
                    // With PAGE_SIZE 12, a full page of 12 keeps loading on, while 11 items, none
                    // or a null list stops it.
                    mListView.setHasMore(newsList != null && newsList.size() >= PAGE_SIZE);
                } else if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response) {
                // Network failures roll back the same way, and the counter never drops below 1.
                if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list's own adapter, so the position is mapped the way the
        // ListView maps it; a null item opens nothing.
        News news = (News) parent.getAdapter().getItem(position);
        if (news != null) {
            Intent intent = new Intent(getActivity(), NewsDetail2Activity.class);
            intent.putExtra("id", news.getId());
            startActivity(intent);
        }
    }
}
