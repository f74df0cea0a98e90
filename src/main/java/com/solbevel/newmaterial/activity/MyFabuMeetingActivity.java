/*
 * Loads a paged meeting list from INVESTMENT_MEETING_URL, 20 per page. The steps: initView calls
 * title() and initList, initList calls createAdapter, initData builds the shared map and calls
 * putFilter, and getMeeting passes each reply to show. Subclasses change only those protected
 * hooks; paging and page rollback stay here. mAdapter is private and assigned only in initList. So
 * a subclass that replaces initList without calling super must also replace show.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.MeetingMyFabuAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我发布的会议：按审核状态显示(通过、审核中、未通过及原因)；直播会议的“视频”进直播设置。
 * 会议列表(INVESTMENT_MEETING_URL)的刷新与分页也给 MyMeetingActivity、MeetingListActivity 用：
 * 它们换标题、筛选和列表(title、putFilter、initList、show)
 */
public class MyFabuMeetingActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set only by initList and read only by the default show.
     */
    private BaseDelegateAdapter<InvestmentMeeting> mAdapter;
    private int mCurrentPageindex = 1;
    /**
     * Created in initData and changed in place by the refresh listeners, which depend on initData
     * having run first.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fabu_meeting);
    }

    @Override
    protected void initView() {
        setTitleText(title());
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so show receives firstPage = true and replaces the rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                getMeeting();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised before the request. Both failure paths lower it again for pages above 1.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                getMeeting();
            }
        });
        initList((RecyclerView) findViewById(R.id.recyclerView));
    }

    /**
     * Called from initView, so a subclass override decides the title shown.
     */
    protected String title() {
        return "我发布的会议";
    }

    /** 列表的筛选 */
    protected void putFilter(HashMap<String, Object> params) {
        // Runs after pageindex and pagesize are put, so an override can add keys or replace those
        // two.
        params.put("my_type", 1);
    }

    /** 列表：一个 vlayout 的 DelegateAdapter 里放 createAdapter() 给的 adapter */
    protected void initList(RecyclerView recyclerView) {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        mAdapter = createAdapter();
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Called once, from initList. The returned adapter becomes mAdapter.
     */
    protected BaseDelegateAdapter<InvestmentMeeting> createAdapter() {
        // 行的类型(审核状态)原样交给 adapter，它按 holder 的类型选显示哪一块
        MeetingMyFabuAdapter adapter = new MeetingMyFabuAdapter(mContext, new LinearLayoutHelper(1));
        adapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<InvestmentMeeting>() {
            @Override
            public void onChildViewClick(View childView, InvestmentMeeting meeting) {
                // Only startVideoTv opens anything. The live setup page gets the meeting id as a
                // String and the image URL under "data".
                if (childView.getId() == R.id.startVideoTv) {
                    Intent i = new Intent(mContext, LiveSettingActivity.class);
                    i.putExtra("keyId", "" + meeting.getId());
                    i.putExtra("data", meeting.getImg_url());
                    startActivity(i);
                }
            }
        });
        return adapter;
    }

    /** 一页会议：第一页换掉原有的行 */
    protected void show(ArrayList<InvestmentMeeting> list, boolean firstPage) {
        // firstPage is true only when the page number is 1, so refresh replaces the rows and
        // load-more appends.
        if (firstPage) {
            mAdapter.clear();
        }
        mAdapter.addData(list);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", 20);
        // The filter is added last, right before the first request, so it is in the map for every
        // later page.
        putFilter(mParams);
        getMeeting();
    }

    private void getMeeting() {
        RequestJavaBean javaBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {
                }.getType());
        javaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<InvestmentMeeting> list = result.getDs();
                    show(list, mCurrentPageindex == 1);
                    // A full page of 20 keeps load-more on. Example: 5 meetings turn it off.
                    smartRefreshLayout.setEnableLoadmore(list.size() >= 20);
                } else if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                // Page 1 is never lowered, so a failed refresh keeps the index at 1.
                if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
