/*
 * Lists topics in pages of 40 with pull-to-refresh and load-more, and opens a single-topic screen
 * when an item is tapped. initData builds the shared mParams map and loads page 1. The refresh and
 * load-more listeners only change pageindex in that map and call loadDatas again, so they rely on
 * initData having run first. The loadDatas callbacks use mCurrentPageIndex to decide whether to
 * replace or append rows, and use the page length to decide whether more pages may exist.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.CailiaoDaxueZhuantiAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CailiaoDaxueZhuantiBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class CailiaoDaxueAllZhuantiActivity extends BaseActivity {

    private SmartRefreshLayout smartRefresh;
    /**
     * 1-based index of the last page requested; refresh sets it to 1, and load-more adds 1 before
     * the request is sent.
     */
    private int mCurrentPageIndex = 1;
    private CailiaoDaxueZhuantiAdapter cailiaoDaxueZhuantiAdapter;
    /**
     * One map is reused for every request, and only pageindex changes after initData.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cailiao_daxue_all_zhuanti);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("专题");
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 15dp of space below every row, converted to pixels for this device.
                outRect.bottom = ScreenUtils.dpToPxInt(mContext, 15f);
            }
        });
        cailiaoDaxueZhuantiAdapter = new CailiaoDaxueZhuantiAdapter(mContext);
        cailiaoDaxueZhuantiAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueZhuantiBean>() {
            @Override
            public void onItemClick(View v, CailiaoDaxueZhuantiBean entity) {
                // The tapped topic's id goes to the detail screen as the keyId extra.
                startActivity(new Intent(mContext, CailiaoDaxueSingleZhuantiActivity.class)
                        .putExtra("keyId", entity.getId()));
            }
        });
        recyclerView.setAdapter(cailiaoDaxueZhuantiAdapter);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success callback clear the adapter before it adds the
                // fresh rows.
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                loadDatas();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                loadDatas();
            }
        });
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageIndex);
        // Page size 40 must stay equal to the threshold checked in loadDatas, or full pages would
        // be taken for the last one.
        mParams.put("pagesize", 40);
        loadDatas();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.nav_right_button:
                startActivity(new Intent(mContext, CailiaoDaxueCourseSearchActivity.class));
                break;
        }
    }

    private void loadDatas() {
        RequestJavaBean<BaseResult<ArrayList<CailiaoDaxueZhuantiBean>>> javaBean = new RequestJavaBean<>(UrlConstants.GET_CAILIAO_DAXUE_ZHUANTI, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<CailiaoDaxueZhuantiBean>>>() {
        }.getType());
        javaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(CailiaoDaxueAllZhuantiActivity.this, 0, javaBean, new RequestListener<BaseResult<ArrayList<CailiaoDaxueZhuantiBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CailiaoDaxueZhuantiBean>>> response) {
                BaseResult<ArrayList<CailiaoDaxueZhuantiBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<CailiaoDaxueZhuantiBean> list = result.getDs();
                    // Page 1 replaces the list, whether it comes from the first load or from
                    // pull-to-refresh; later pages are appended.
                    if (mCurrentPageIndex == 1) {
                        cailiaoDaxueZhuantiAdapter.clear();
                    }
                    cailiaoDaxueZhuantiAdapter.addData(list);

                    // a short page means there is nothing more to load
                    if (list.size() < 40) {
                        // For example, 25 rows on page 3 turn load-more off, while a full 40 rows
                        // turn it on; this means a refresh that returns 40 re-enables it after the
                        // end was reached.
                        smartRefresh.setEnableLoadmore(false);
                    } else {
                        smartRefresh.setEnableLoadmore(true);
                    }
                }
                // Both indicators are finished after either kind of request, because the callback
                // does not check which gesture started it. A status other than 1 still stops them
                // but leaves the list and the page index unchanged.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CailiaoDaxueZhuantiBean>>> response) {
                // A failed load-more steps the index back, so if page 3 fails the index returns to
                // 2 and the next load-more asks for 3 again; the index is never lowered below 1.
                if (mCurrentPageIndex > 1) {
                    mCurrentPageIndex--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }
}
