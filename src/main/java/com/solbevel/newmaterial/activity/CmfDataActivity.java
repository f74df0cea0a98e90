/*
 * Lists materials in a two-column staggered grid with pull-to-refresh and load-more on a
 * SmartRefreshLayout. Both gestures and initData call getMaterials(), which posts
 * mCurrentPageindex with a page size of 20, then replaces the adapter's items on page 1 or appends
 * them on later pages. A short page disables load-more, and a failed later page steps the counter
 * back.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.CmfDataStaggeredAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.MaterialBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 材料仓：C/M/F 材料两列错落排开(图按原图比例)，下拉刷新、上拉加载
 */
public class CmfDataActivity extends BaseActivity {

    /**
     * Kept so the response handlers can end the refresh and load-more animations and switch
     * load-more on or off.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private CmfDataStaggeredAdapter mAdapter;
    /**
     * The page to request next; the gestures change it before getMaterials() runs.
     */
    private int mCurrentPageindex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmf_data);
    }

    @Override
    protected void initView() {
        setTitleText("材料仓");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success handler clear the grid before adding the new
                // items.
                mCurrentPageindex = 1;
                getMaterials();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The counter is raised before the request, and the response handlers lower it
                // again if this page fails.
                mCurrentPageindex++;
                getMaterials();
            }
        });
        // Two vertical columns are laid out in a staggered grid.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // 两列，列宽是 adapter 按屏宽算好的一半
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Starts empty; items arrive only through getMaterials().
        mAdapter = new CmfDataStaggeredAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getMaterials();
    }

    private void getMaterials() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageindex", mCurrentPageindex);
        // The page size 20 is repeated as the load-more threshold below, so both values must
        // change together.
        map.put("pagesize", 20);
        RequestJavaBean javaBean = new RequestJavaBean<>(UrlConstants.GET_CMF_DATA, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<MaterialBean>>>() {
                }.getType());
        javaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<MaterialBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<MaterialBean>>> response) {
                BaseResult<ArrayList<MaterialBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // The list is used as returned; the adapter call and the size check below
                    // assume ds is present when the status is 1.
                    ArrayList<MaterialBean> list = result.getDs();
                    // The counter is read at the time of the response: page 1 clears the grid, and
                    // any later page appends to it.
                    if (mCurrentPageindex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // A full page leaves load-more on: 20 items keep it on and 7 turn it off. A
                    // refresh that returns 20 turns it back on.
                    smartRefreshLayout.setEnableLoadmore(list.size() >= 20);
                } else if (mCurrentPageindex > 1) {
                    // Rolling back lets the next load-more request the same page again: page 3
                    // fails, the counter drops to 2, and the next load-more asks for 3.
                    mCurrentPageindex--;
                }
                // Both animations are finished whichever gesture started the request, so neither
                // stays running.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<MaterialBean>>> response) {
                // Same rollback as a non-1 status; page 1 is never lowered, so the counter stays
                // at 1 or above.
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
