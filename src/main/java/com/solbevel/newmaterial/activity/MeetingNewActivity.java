/*
 * A paged meeting list with pull-to-refresh and automatic loading at the bottom. initData builds
 * mParams once from the filter extras. Refresh and load-more only change pageindex and then call
 * loadDatas. A successful page 1 replaces the rows and later pages are appended. A full page of 12
 * rows keeps loading enabled, and a failure steps the page back. Tapping a row opens
 * InvestmentMeetingDetailActivity with the meeting id.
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
import com.solbevel.newmaterial.adapter.MeetingNewAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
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
 * 会议列表：按调用方给的 category(展会 35、培训 645、投资沙龙 14)、isRecommend、KEY_FABU_TYPE、TIME_SCALE 筛选，
 * 每页 12 条；点一行进会议详情
 */
public class MeetingNewActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshAutoLoadListView mListView;
    private MeetingNewAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * The 1-based page that was last requested. It moves forward before a request and back after a
     * failed one.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pullrefreshlistview);
    }

    @Override
    protected void initView() {
        setTitleText("会议活动");
        mAdapter = new MeetingNewAdapter(mContext);
        mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging to the first page. It relies on mParams having been created by
                // initData.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);
                loadDatas();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page moves forward before the request, and onFailed moves it back. For
                // example, if page 2 fails the counter returns to 1, so the next load-more asks
                // for page 2 again.
                mCurrentPage += 1;
                mParams.put("pageindex", mCurrentPage);
                loadDatas();
            }
        });
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPage);
        // Must match the 12 that loadDatas uses to decide whether more pages exist.
        mParams.put("pagesize", 12);
        // 没带的 extra 不发，服务器不按它筛选
        Intent intent = getIntent();
        if (intent.hasExtra("category")) {
            // The extra category is sent as category_id. The hasExtra checks mean the default
            // value 0 is never sent.
            mParams.put("category_id", intent.getIntExtra("category", 0));
        }
        if (intent.hasExtra("isRecommend")) {
            mParams.put("isRecommend", intent.getIntExtra("isRecommend", 0));
        }
        if (intent.hasExtra("KEY_FABU_TYPE")) {
            mParams.put("fabu_type", intent.getIntExtra("KEY_FABU_TYPE", 0));
        }
        if (intent.hasExtra("TIME_SCALE")) {
            mParams.put("time_scale", intent.getIntExtra("TIME_SCALE", 0));
        }
        loadDatas();
    }

    private void loadDatas() {
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<InvestmentMeeting> ds = result.getDs();
                    // 第一页替换，之后的页接在后面；clear 不刷新，由 addData 或下面的 notify 刷新
                    if (mCurrentPage == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mAdapter.addData(ds);
                    // Example: 12 rows mean another page may exist, while 5 rows stop further
                    // loading.
                    mListView.setHasMore(ds.size() >= 12);
                }
                // Both indicators are ended on success whatever the status, so neither spinner
                // stays on.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                // A failure on page 1 leaves the counter at 1.
                if (mCurrentPage > 1) {
                    mCurrentPage -= 1;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent's adapter, which ListView wraps when headers are
        // present and which returns null for a header row. The null check skips those rows.
        InvestmentMeeting item = (InvestmentMeeting) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
        // The id is passed to the detail page as a String.
        intent.putExtra("id", item.getId() + "");
        startActivity(intent);
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
