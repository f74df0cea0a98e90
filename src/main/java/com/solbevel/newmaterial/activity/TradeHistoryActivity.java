/*
 * Lists the user's trade history in a pull-to-refresh list that loads more pages automatically at
 * the bottom. Refresh and load-more set the page in the shared `params` map and call `loadTrade`,
 * which posts it and clears the adapter for page 1 before appending results. A page shorter than
 * 40 items marks the end of the data.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.TradeAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.TradeHistory;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeHistoryActivity extends BaseActivity {

    private PullToRefreshAutoLoadListView listView;
    private TradeAdapter mAdapter;

    /**
     * 1-based page last requested; rolled back when a load fails.
     */
    private int mCurrentIndex = 1;
    private HashMap<String, Object> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_history);
    }

    @Override
    protected void initView() {
        setTitleText("交易记录");
        listView = (PullToRefreshAutoLoadListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts at page 1; `params` must already exist, which `initData`
                // provides.
                mCurrentIndex = 1;
                params.put("pageindex", mCurrentIndex + "");
                loadTrade();
            }
        });
        listView
                .setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
                    @Override
                    public void loadMore() {
                        // Moves to the next page before requesting it, so a failure must undo the
                        // increment.
                        mCurrentIndex++;
                        params.put("pageindex", mCurrentIndex + "");
                        loadTrade();
                    }
                });
        mAdapter = new TradeAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        params = new HashMap<String, Object>();
        // The 40 here must match the end-of-data check in `loadTrade`.
        params.put("pageSize", 40);
        params.put("pageindex", mCurrentIndex);
        loadTrade();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    private void loadTrade() {
        RequestJavaBean request = new RequestJavaBean<BaseResult<ArrayList<TradeHistory>>>(UrlConstants.GET_HISTORY, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<TradeHistory>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<TradeHistory>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TradeHistory>>> response) {
                BaseResult<ArrayList<TradeHistory>> mBaseResult = response.get();
                // Only status 1 changes the list; any other status leaves the rows as they were,
                // but the indicators below are still stopped.
                if (mBaseResult.getStatus() == 1) {
                    ArrayList<TradeHistory> list = mBaseResult.getDs();
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // Fewer than 40 items means the last page, e.g. 12 items turns auto-loading
                    // off; exactly 40 keeps it on.
                    if (list.size() < 40) {
                        listView.setHasMore(false);
                    } else {
                        listView.setHasMore(true);
                    }
                }
                // Both indicators are stopped whichever action started the load, so neither
                // spinner is left running.
                listView.onRefreshComplete();
                listView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TradeHistory>>> response) {
                // Rolls back the page so the next load-more increments back to the page that
                // failed and rewrites it into `params` before retrying.
                if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                listView.onRefreshComplete();
                listView.onBottomComplete();
            }
        }, true, true);
    }

    /**
     * Left empty; this screen handles replies in the listener built inside `loadTrade`.
     */
    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onSucceed(int what, Response response) {

    }

}
