/*
 * Lists news articles for one tag, paging through NEWS_LIST_URL 30 at a time in a pull-to-refresh
 * list that loads more automatically. initData puts the tag id from the "id" extra and the page
 * size into a shared parameter map. loadNewsData writes the current page index into that map on
 * every call, so refresh and load-more only need to adjust mCurrentIndex. Page 1 replaces the
 * adapter contents and later pages append. A failed or rejected later page decrements the index so
 * it is requested again. Tapping a row opens NewsDetail2Activity with the article id.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.NewsListAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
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
 * 专栏的文章：标签 id 下的资讯(NEWS_LIST_URL 按 tag_id)，分页；点一条进资讯详情
 */
public class ZhuanlanChildActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshAutoLoadListView mListView;
    private NewsListAdapter mAdapter;
    /**
     * Shared by every request. tag_id and pagesize are set once, and pageindex is overwritten per
     * call.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * 1-based page counter, read by the response handlers to decide whether to clear or append.
     */
    private int mCurrentIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zhuanlan);
    }

    @Override
    protected void initView() {
        setTitleText("专栏");
        mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.mListView);
        mAdapter = new NewsListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the success handler clear the old rows before adding the
                // fresh page.
                mCurrentIndex = 1;
                loadNewsData();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request. The handlers undo it if the page cannot be
                // loaded.
                mCurrentIndex++;
                loadNewsData();
            }
        });
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        // A missing "id" extra falls back to tag 0.
        mParams.put("tag_id", getIntent().getIntExtra("id", 0));
        // Must stay in step with the 30 used in the success handler to decide whether more pages
        // exist.
        mParams.put("pagesize", 30);
        loadNewsData();
    }

    private void loadNewsData() {
        // Copying the counter here, rather than in each listener, keeps the map in step for
        // refresh, load-more and the first load alike.
        mParams.put("pageindex", mCurrentIndex);
        RequestJavaBean<BaseResult<ArrayList<News>>> javaBean = new RequestJavaBean<>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>() {
        }.getType());
        javaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<News>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> result = response.get();
                // Only status 1 counts as data; any other status is treated like a failed page.
                if (result.getStatus() == 1) {
                    ArrayList<News> newsList = result.getDs();
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(newsList);
                    // A full page of 30 means another page may exist; fewer than 30 switches
                    // auto-loading off. For example, 30 rows keeps it on and 29 turns it off.
                    mListView.setHasMore(newsList.size() >= 30);
                } else if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                // Both refresh and bottom-loading states are cleared on every response, whichever
                // gesture started the request.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response) {
                // Failure takes the same rollback as a non-success status.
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
        // The item is read through the adapter the click arrives on rather than mAdapter, so the
        // position is interpreted as that adapter counts it. A null item is ignored.
        News news = (News) parent.getAdapter().getItem(position);
        if (news != null) {
            startActivity(new Intent(this, NewsDetail2Activity.class).putExtra("id", news.getId()));
        }
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
