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
import com.solbevel.newmaterial.adapter.MeetingAdapterDelegate;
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
 * 我报名的会议：进行中的带报名状态和按钮(立即购票、查看签到码、查看报名、重新报名)，已结束的只有会议信息
 */
public class MyMeetingActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private MeetingAdapterDelegate mAdapter;
    private int mCurrentPageindex = 1;
    private HashMap<String, Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_meeting);
    }

    @Override
    protected void initView() {
        setTitleText("我的报名");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                getMeeting();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                getMeeting();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // 两种行(进行中、已结束)由 adapter 按 i_bm_status 选布局
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        mAdapter = new MeetingAdapterDelegate(mContext, new LinearLayoutHelper(1));
        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<InvestmentMeeting>() {
            @Override
            public void onChildViewClick(View childView, InvestmentMeeting meeting) {
                String id = "" + meeting.getId();
                switch (meeting.getRight_btn_type()) {
                    case 1: // 立即购票：购票页(已报名的由它转到报名详情)
                        startActivity(new Intent(mContext, TicketOrderActivity.class).putExtra("keyId", id));
                        break;
                    case 2: // 查看签到码、查看报名：报名详情
                    case 3:
                        startActivity(new Intent(mContext, TicketOrderDetailActivity.class).putExtra("keyId", id));
                        break;
                    case 4: // 重新报名
                        startActivity(new Intent(mContext, MeetingSignUpActivity.class).putExtra("keyId", id));
                        break;
                }
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", 20);
        mParams.put("my_type", 2);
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
                    if (mCurrentPageindex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    smartRefreshLayout.setEnableLoadmore(list.size() >= 20);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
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
