/*
 * Lists Big V categories. initView titles the page and attaches a BigVPicCategoryAdapter to a
 * vertical RecyclerView, then initData posts one request to the category endpoint with no
 * parameters. On status 1 the adapter is cleared and refilled with the returned list, so loading
 * again replaces the rows instead of duplicating them; any other status, or a failed request,
 * leaves the list as it was.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.BigVPicCategoryAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.BigVpicCategory;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

/**
 * 大V认证第一步：选大V分类(图标、名称、简介)，点一类进第二步(keyType 为分类 id)
 */
public class WeiboBigVRenzhengoneActivity extends BaseActivity {

    /**
     * Created in initView and refilled by the request callback, so it must exist before the
     * category response arrives.
     */
    private BigVPicCategoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_bigv_renzhengone);
    }

    @Override
    protected void initView() {
        setTitleText("大V认证");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BigVPicCategoryAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // No parameters are added to this request, so the server returns the full category list in
        // one response.
        RequestJavaBean<BaseResult<ArrayList<BigVpicCategory>>> javaBean = new RequestJavaBean<>(UrlConstants.WEIBO_BIGV_CATEGORY,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<BigVpicCategory>>>() {
                }.getType());
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<BigVpicCategory>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<BigVpicCategory>>> response) {
                BaseResult<ArrayList<BigVpicCategory>> result = response.get();
                if (result.getStatus() == 1) {
                    // Clearing first means the adapter holds exactly the latest server list, for
                    // example 5 rows after a reply of 5 even if 5 were shown before.
                    mAdapter.clear();
                    mAdapter.addData(result.getDs());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<BigVpicCategory>>> response) {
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
