/*
 * Shows the account bill as a paged list with pull-to-refresh and automatic load-more. One params
 * map, built in initData with page size 40, the page index and the user id when logged in, is
 * reused by every request, and the listeners only change its page index before calling loadMsg.
 * onSucceed replaces the list for page 1, appends for later pages, and decides from the page
 * length whether more pages remain.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.BalanceAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BalanceBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class BalanceDetailActivity extends BaseActivity {
    private PullToRefreshAutoLoadListView mListView;
    private BalanceAdapter mAdapter;
    /**
     * One-based page index shared by refresh, load-more and onSucceed, which treats page 1 as a
     * fresh list.
     */
    private int currentPageIndex = 1;
    private final int LOAD_MSG = 10;
    /**
     * Created in initData; the listeners set up in initView write into it, so they need initData
     * to have run before a refresh or load-more fires.
     */
    private HashMap<String, Object> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
    }

    @Override
    protected void initView() {
        setTitleText("账单明细");
        mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts from page 1 so that onSucceed clears the old rows before adding
                // the new ones.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex);
                loadMsg();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                currentPageIndex++;
                params.put("pageindex", currentPageIndex);
                loadMsg();
            }
        });
        mAdapter = new BalanceAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        params = new HashMap<String, Object>();
        // Must match the 40 checked in onSucceed, which tells a full page from the last one.
        params.put("pagesize", 40);
        params.put("pageindex", currentPageIndex);
        if (NewMaterialApplication.getInstance().isLogin()) {
            // A guest sends no user id; the page size and index are still sent.
            params.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
        }
        loadMsg();
    }

    private void loadMsg() {
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_ACCOUNT_INFO, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<BalanceBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, LOAD_MSG, requestJavaBean, this, true, false);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case LOAD_MSG:
                BaseResult<ArrayList<BalanceBean>> result = (BaseResult) response.get();
                if (result.getStatus() == 1) {
                    ArrayList<BalanceBean> ds = result.getDs();
                    if (currentPageIndex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(ds);
                    // A short page ends paging: page 2 with 40 rows keeps load-more on, while 12
                    // rows turns it off.
                    if (ds.size() < 40) {
                        mListView.setHasMore(false);
                    } else {
                        mListView.setHasMore(true);
                    }
                }
                break;
        }
        // Both indicators are reset after every reply, whichever gesture started the request.
        mListView.onRefreshComplete();
        mListView.onBottomComplete();
    }

    @Override
    public void onFailed(int what, Response response) {
        // A failed load-more moves the index back so the same page is asked for again.
        if (what == LOAD_MSG && currentPageIndex > 1) {
            currentPageIndex--;
        }
        mListView.onRefreshComplete();
        mListView.onBottomComplete();
    }
}
