/*
 * Builds the startup-street home: one header section in a vlayout RecyclerView, filled from a
 * single request. Clicks inside the header are matched by view id against the ENTRIES table. Each
 * match wraps the route type in a bare HomeBanner and passes it to AppUtils.doPageJump, so opening
 * a service works the same way as tapping a banner.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.ChuangyeHeaderAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ChuangyeMainHeaderBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 创业大街：头部的轮播、本周新项目/新投资人/约见数，和各创业服务入口(按 AppUtils.doPageJump 的类型打开)
 */
public class ChuangyeMainActivity extends BaseActivity {

    /** 头部的入口与它打开的路由类型：项目 4，投资人 5，投资机构 6，创业培训 91，创业活动 92，私董会 199，成长营 200，商学院 201 */
    private static final int[][] ENTRIES = {{R.id.rl_bzxxm, 4}, {R.id.rl_bzxtzr, 5}, {R.id.rl_bzyjxm, 4},
            {R.id.oneRl, 4}, {R.id.twoRl, 5}, {R.id.threeRl, 6}, {R.id.fourRl, 91},
            {R.id.fiveRl, 92}, {R.id.sixRl, 199}, {R.id.sevenRl, 200}, {R.id.eightRl, 201}};

    /**
     * The only section; created in initView and filled in initData, so initView must run first.
     */
    private ChuangyeHeaderAdapter headerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangye_main);
    }

    @Override
    protected void initView() {
        setTitleText("创业大街");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // A single delegate adapter hosts the header, laid out linearly by its LinearLayoutHelper.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        headerAdapter = new ChuangyeHeaderAdapter(mContext, new LinearLayoutHelper());
        // The header data passed to the listener is ignored; the only thing that matters is the id
        // of the clicked child view.
        headerAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ChuangyeMainHeaderBean>() {
            @Override
            public void onChildViewClick(View childView, ChuangyeMainHeaderBean data) {
                // The whole table is scanned with no break; each id appears once, so a click opens
                // at most one page, and ids missing from the table do nothing. Two different ids,
                // rl_bzxxm and rl_bzyjxm, both lead to type 4.
                for (int[] entry : ENTRIES) {
                    if (entry[0] == childView.getId()) {
                        // A fresh banner carrying only the type stands in for a tapped banner:
                        // tapping fourRl sends type 91, sevenRl sends type 200.
                        HomeBanner banner = new HomeBanner();
                        banner.setType(entry[1]);
                        AppUtils.doPageJump(mContext, banner);
                    }
                }
            }
        });
        delegateAdapter.addAdapter(headerAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        RequestJavaBean<BaseResult<ChuangyeMainHeaderBean>> javaBean = new RequestJavaBean<>(UrlConstants.GET_CHUANGYE_HOME,
                RequestMethod.POST, new TypeToken<BaseResult<ChuangyeMainHeaderBean>>() {
                }.getType());
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ChuangyeMainHeaderBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ChuangyeMainHeaderBean>> response) {
                BaseResult<ChuangyeMainHeaderBean> result = response.get();
                if (result.getStatus() == 1) {
                    // Only status 1 replaces the header data; any other status, or a failure,
                    // leaves whatever the header showed before.
                    headerAdapter.changeData(result.getDs());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ChuangyeMainHeaderBean>> response) {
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
