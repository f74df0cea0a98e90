/*
 * Fetches the full list of big-V categories once in initData and shows it in a four-column grid.
 * The request has no parameters. onSucceed replaces the adapter's contents when the reply's status
 * is 1; a failed request leaves the grid as it was.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.BigVCateGoryAdapter;
import com.solbevel.newmaterial.base.WeiboBaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.BigVCategory;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

/**
 * 大V全部分类
 */

public class BigVAllCategoryActivity extends WeiboBaseActivity {

    private RecyclerView recyclerView;
    private final int GET_ALL_CATEGORY = 10;
    private BigVCateGoryAdapter bigVCateGoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigv_category);


    }

    @Override
    protected void initView() {
        setTitleText("全部分类");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four categories per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Item changes do not change the RecyclerView's own size, so layout can skip measuring it
        // again.
        recyclerView.setHasFixedSize(true);
        bigVCateGoryAdapter = new BigVCateGoryAdapter(this, recyclerView);
        recyclerView.setAdapter(bigVCateGoryAdapter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initData() {
        getAllCategory();
    }

    private void getAllCategory() {
        RequestJavaBean<BaseResult<ArrayList<BigVCategory>>> requestJavaBean = new RequestJavaBean<BaseResult<ArrayList<BigVCategory>>>(UrlConstants.WEIBO_BIGV_CATEGORY, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<BigVCategory>>>() {
        }.getType());
        HttpServer.getInstance().addRequest(this, GET_ALL_CATEGORY, requestJavaBean, this, true, false);
    }

    @Override
    public void onSucceed(int what, Response response) {
        if (what == GET_ALL_CATEGORY) {
            BaseResult<ArrayList<BigVCategory>> baseResult = (BaseResult<ArrayList<BigVCategory>>) response.get();
            if (baseResult.getStatus() == 1) {
                ArrayList<BigVCategory> data = baseResult.getDs();
                // Clearing first means a repeated load replaces the categories instead of adding
                // them a second time.
                bigVCateGoryAdapter.clear();
                bigVCateGoryAdapter.addData(data);
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
