/*
 * Shows the card wall as two stacked vlayout adapters: a one-row header and a paged card list.
 * Every header click first requires login. It then opens the membership web page, the
 * certification form, or the certification status page, based on the stored user's card
 * certification status. Cards load 20 per page from MINGPIANQIANG_LIST. The page number lives only
 * in mCurrentPageindex, and each request builds a fresh map from it.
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
import com.solbevel.newmaterial.adapter.MingpianAdapter1;
import com.solbevel.newmaterial.adapter.MingpianqiangHeaderAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.MingpianBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 名片墙：头部(认证 → 名片认证，开通 → 开通名片墙会员)，下面是名片，点一张进名片详情(keyId)
 */
public class MingpianMainActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private MingpianAdapter1 mAdapter;
    /**
     * Page number starting at 1. It goes back down when a later page fails or returns a non-1
     * status.
     */
    private int mCurrentPageindex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mingpian_main);
    }

    @Override
    protected void initView() {
        setTitleText("名片墙");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so the reply clears the old cards.
                mCurrentPageindex = 1;
                getMingpian();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised before the request; the reply handlers lower it again if the page does
                // not load.
                mCurrentPageindex++;
                getMingpian();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        MingpianqiangHeaderAdapter headerAdapter = new MingpianqiangHeaderAdapter(mContext, 1, new LinearLayoutHelper());
        headerAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<Object>() {
            @Override
            public void onChildViewClick(View childView, Object data) {
                // This login gate covers every header child, including the membership button.
                if (!LoginUtils.checkLogin(mContext)) {
                    return;
                }
                // kaitongRl opens the web view with only a title extra. Any other header child
                // goes to the certification branch below.
                if (childView.getId() == R.id.kaitongRl) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "开通名片墙会员"));
                } else if (NewMaterialApplication.getInstance().getUserInfo().getCard_renzheng_status() == 0) {// 未提交
                    startActivity(new Intent(mContext, ZhichangRenzhengActivity.class));
                } else {
                    // Any status other than 0 opens the status page, keyed by the current user's
                    // own id.
                    startActivity(new Intent(mContext, MingpianRenzhengStatusActivity.class).putExtra("keyId", NewMaterialApplication.getInstance().getUserInfo().getUser_id()));
                }
            }
        });
        // The header has no data of its own; a single placeholder Object is added as its item.
        headerAdapter.addData(new Object());
        // The header is added before the card adapter, so it sits above the cards.
        delegateAdapter.addAdapter(headerAdapter);
        mAdapter = new MingpianAdapter1(mContext, new LinearLayoutHelper(1));
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        getMingpian();
    }

    private void getMingpian() {
        // A new map is built for each request, so the page number is always read from
        // mCurrentPageindex at call time.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageindex", mCurrentPageindex);
        map.put("pagesize", 20);
        RequestJavaBean javaBean = new RequestJavaBean<>(UrlConstants.MINGPIANQIANG_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<MingpianBean>>>() {
                }.getType());
        javaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<MingpianBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<MingpianBean>>> response) {
                BaseResult<ArrayList<MingpianBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<MingpianBean> list = result.getDs();
                    if (mCurrentPageindex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // A full page of 20 keeps load-more on. Example: 7 cards turn it off.
                    smartRefreshLayout.setEnableLoadmore(list.size() >= 20);
                } else if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<MingpianBean>>> response) {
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
