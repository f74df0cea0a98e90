/*
 * Shows a paged list of meetings fetched by POST, twelve per page. Pulling down restarts at page
 * one, and reaching the bottom auto-loads the next page. initData builds the shared request map
 * and picks the endpoint from the arguments. Every load then goes through loadDatas, whose
 * callback replaces or extends the adapter depending on mCurrentPage. The refresh and load-more
 * listeners write pageindex into mParams, which is created in initData, so they rely on it having
 * run. Tapping a row opens the detail screen with the meeting id.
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
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.adapter.MeetingNewAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会议列表(投资沙龙/会议论坛/投票评选 一页)。参数：title 标题，data 列表接口地址(为空时用会议列表接口)，type 会议类型
 */
public class InvestmentMeetingFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Page size sent to the server and also the threshold for more pages: a page of exactly 12
     * rows enables load-more, a page of 11 disables it.
     */
    private static final int PAGE_SIZE = 12;

    private PullToRefreshAutoLoadListView mListView;
    private MeetingNewAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * One-based page index, advanced before a load-more request and stepped back when that page
     * does not load, so after a failure it again names the last page shown.
     */
    private int mCurrentPage = 1;
    private String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investment_meeting, container, false);
    }

    @Override
    protected void initView(View view) {
        mAdapter = new MeetingNewAdapter(mContext);
        mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                // pageindex is stored as a string here, matching the value initData puts in the
                // map.
                mParams.put("pageindex", "" + mCurrentPage);
                loadDatas();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index moves forward before the request; onSucceed and onFailed step it back
                // if this page does not arrive.
                mCurrentPage++;
                mParams.put("pageindex", "" + mCurrentPage);
                loadDatas();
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
        mParams.put("pageindex", "" + mCurrentPage);
        mParams.put("pagesize", "" + PAGE_SIZE);
        mUrl = UrlConstants.INVESTMENT_MEETING_URL;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or empty data argument keeps the default meeting list endpoint.
            if (!StringUtil.isEmpty(bundle.getString("data"))) {
                mUrl = bundle.getString("data");
            }
            // type is only sent when arguments exist, and then defaults to 0 when the key is
            // absent.
            mParams.put("type", bundle.getInt("type", 0));
        }
        loadDatas();
    }

    private void loadDatas() {
        // The anonymous TypeToken subclass keeps the full generic type so the response is parsed
        // into a list of meetings.
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestJavaBean = new RequestJavaBean<>(mUrl, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                // Only status 1 touches the list; any other status on a later page rolls the index
                // back, e.g. a rejected page 3 leaves mCurrentPage at 2 so the next pull-up asks
                // for page 3 again.
                if (result.getStatus() == 1) {
                    ArrayList<InvestmentMeeting> ds = result.getDs();
                    if (mCurrentPage == 1) {
                        // clear 不刷新列表，空的第一页也要刷新掉旧行
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (ds != null) {
                        mAdapter.addData(ds);
                    }
                    mListView.setHasMore(ds != null && ds.size() >= PAGE_SIZE);
                } else if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                // Both completion calls run on every outcome, because the same handler serves
                // refresh and load-more and either indicator may be showing.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent's adapter, and a null item is ignored without
        // opening anything.
        InvestmentMeeting item = (InvestmentMeeting) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
        intent.putExtra("id", item.getId() + "");
        startActivity(intent);
    }
}
