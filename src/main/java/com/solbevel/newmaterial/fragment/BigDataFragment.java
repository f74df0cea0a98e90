/*
 * Shows a paged list of big-data articles in a pull-to-refresh list that loads the next page
 * automatically at the bottom. initView sets the title from the arguments and wires refresh and
 * load-more. initData creates mParams with the page size and first page and starts the first load.
 * loadList posts mParams and merges rows by page. Both listeners write pageindex into mParams, so
 * initData must run before any gesture.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.BigDataArticleAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.BigDataArticleBean;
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
 * 大数据主页：应用大数据文章列表(全部分类)，每页 40 条。
 * 参数 title 为 "不显示" 时隐藏自带标题(宿主 BigDataActivity 有标题栏)，否则显示该标题
 */
public class BigDataFragment extends BaseFragment {

    /**
     * Rows per request; a shorter page ends auto-loading.
     */
    private static final int PAGE_SIZE = 40;

    private PullToRefreshAutoLoadListView mListView;
    private BigDataArticleAdapter mAdapter;
    private HashMap<String, Object> mParams;
    private int currentIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big_data, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        // Missing arguments, or a missing title key, show the default title text.
        String title = getArguments() != null ? getArguments().getString("title", "大数据") : "大数据";
        // Only this exact literal hides the title view; any other value is shown as the title.
        if ("不显示".equals(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes the success handler clear the old rows.
                currentIndex = 1;
                mParams.put("pageindex", currentIndex);
                loadList();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                currentIndex++;
                mParams.put("pageindex", currentIndex);
                loadList();
            }
        });
        // 行点击由 BigDataArticleAdapter 处理
        mAdapter = new BigDataArticleAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", PAGE_SIZE);
        mParams.put("pageindex", currentIndex);
        loadList();
    }

    private void loadList() {
        RequestJavaBean<BaseResult<ArrayList<BigDataArticleBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.YINGYONGLIST,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<BigDataArticleBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<BigDataArticleBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<BigDataArticleBean>>> response) {
                BaseResult<ArrayList<BigDataArticleBean>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<BigDataArticleBean> data = baseResult.getDs();
                    if (currentIndex == 1) {
                        mAdapter.clear();
                    }
                    if (data != null) {
                        mAdapter.addData(data);
                    }
                    // With 40 rows another page is expected; 39 or fewer rows, or a null list,
                    // stop further loads.
                    mListView.setHasMore(data != null && data.size() >= PAGE_SIZE);
                }
                // Both completion calls run so whichever indicator is active gets reset.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<BigDataArticleBean>>> response) {
                // After a failure, automatic loading stays off until a successful load returns a
                // full page.
                mListView.setHasMore(false);
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }
}
