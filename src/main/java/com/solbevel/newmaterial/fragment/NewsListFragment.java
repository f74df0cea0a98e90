/*
 * Shows a paged news list with pull-to-refresh for the category passed in the "data" argument,
 * requesting 30 items per page. mParams holds the filters and the page number shared by first
 * load, refresh, load-more and both search methods, while mCurrentIndex tracks the page in memory.
 * Page 1 replaces the list and later pages are appended; a failed later page rolls the page number
 * back. Tapping an item opens the detail screen with its id.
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

public class NewsListFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private String mCategory;

    private PullToRefreshAutoLoadListView mListView;
    private NewsListAdapter mAdapter;
    /**
     * Page number, starting at 1; page 1 clears the list before new items are added.
     */
    private int mCurrentIndex;
    /**
     * Request parameters kept across requests, so a search keyword or extra filters stay in force
     * for later refresh and load-more calls.
     */
    private HashMap<String, Object> mParams;

    public String mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, null);
        return view;
    }

    @Override
    protected void initView(View mView) {
        initListView(mView);
    }

    @Override
    protected void bindEvent(View mView) {

    }

    @Override
    protected void initData() {
        // Without arguments the category is empty and is sent as an empty category filter.
        if (getArguments() != null) {
            mCategory = getArguments().getString("data");
        } else {
            mCategory = "";
        }
        initParams();
        loadNewsData(false);
    }

    /**
     * Resets to page 1 and picks one filter: "推荐" sends is_recommend 1, "精华" sends is_hot 1, and
     * any other value is sent as category.
     */
    private void initParams() {
        mCurrentIndex = 1;
        mParams = new HashMap<>();
        if ("推荐".equals(mCategory)) {
            mParams.put("is_recommend", "1");
            mParams.remove("is_hot");
        } else if ("精华".equals(mCategory)) {
            mParams.put("is_hot", "1");
            mParams.remove("is_recommend");
        } else {
            mParams.put("category", mCategory);
            mParams.remove("is_recommend");
            mParams.remove("is_hot");
        }
        mParams.put("pageindex", "" + mCurrentIndex);
        mParams.put("pagesize", "30");
    }

    private void initListView(View mView) {
        mListView = (PullToRefreshAutoLoadListView) mView.findViewById(R.id.news_listview);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh goes back to page 1, which makes the response replace the list.
                mCurrentIndex = 1;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadNewsData(false);
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Moves to the next page before requesting it; the response handlers undo this if
                // the page fails.
                mCurrentIndex++;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadNewsData(false);
            }
        });
        mAdapter = new NewsListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void loadNewsData(final boolean cache) {

        RequestJavaBean javaBean = new RequestJavaBean<>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>() {
        }.getType());
        javaBean.addEncryptMap(mParams);

        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<News>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<News> newsList = result.getDs();
                    // Only page 1 clears the adapter, so load-more results are appended to what is
                    // shown.
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(newsList);
                    // Fewer than 12 items ends the list. For example, a page of 10 turns off
                    // load-more, while a page of 30 keeps it on.
                    if (newsList.size() < 12) {
                        mListView.setHasMore(false);
                    } else {
                        mListView.setHasMore(true);
                    }
                } else if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                // Both indicators are stopped after every response, since either a refresh or a
                // load-more may have started it.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response) {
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
        News clickNews = (News) parent.getAdapter().getItem(position);
        // Items that are not News objects are ignored.
        if (clickNews != null) {
            startNewsDetailActivity(clickNews);
        }
    }

    /**
     * Restarts from page 1 with the keyword added. The keyword stays in mParams, so later
     * refreshes keep it.
     */
    public void searchNews(String keyword) {
        mCurrentIndex = 1;
        mParams.put("pageindex", "" + mCurrentIndex);
        mParams.put("keyword", keyword);
        loadNewsData(false);
    }

    /**
     * Merges the given filters into the current ones; same-named keys are overwritten, including
     * pageindex if the caller supplies it.
     */
    public void searchNews2(HashMap<String, Object> params) {
        mCurrentIndex = 1;
        mParams.put("pageindex", "" + mCurrentIndex);
        mParams.putAll(params);
        loadNewsData(false);
    }
    private void startNewsDetailActivity(News news) {
        Intent intent = new Intent(getActivity(), NewsDetail2Activity.class);
        intent.putExtra("id", news.getId());
        startActivity(intent);
    }
}
