/*
 * Builds a single RecyclerView from three stacked sections, joined through a DelegateAdapter on a
 * VirtualLayoutManager. From top to bottom they are the newest-article carousel, the category grid
 * and the followed columns. initData starts two independent POST requests, and each fills its own
 * section when its status is 1. A failed or rejected request leaves that section as it was. The
 * followed section needs no request.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CailiaoBaikeFenleiAdapter;
import com.solbevel.newmaterial.adapter.CailiaoBaikeGuanzhuAdapter;
import com.solbevel.newmaterial.adapter.CailiaoBaikeNewestAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.EncyclopediaBean;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 材料百科：自上而下为最新百科文章的轮播(每页三条)、百科分类(GET_CAILIAO_BAIKE)、关注的栏目(各栏目一页 CailiaoBaikeNewsFragment)
 */
public class MaterialsEncyclopediaActivity extends BaseActivity {
    /**
     * 轮播取最新的几条百科文章(资讯 type 11)，每页三条
     */
    private static final int NEWEST_COUNT = 9;
    /**
     * The carousel and category adapters are kept as fields because the request callbacks fill
     * them later.
     */
    private CailiaoBaikeNewestAdapter newestAdapter;
    private CailiaoBaikeFenleiAdapter fenleiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
    }

    @Override
    protected void initView() {
        setTitleText("材料百科");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        newestAdapter = new CailiaoBaikeNewestAdapter(mContext, 1);
        delegateAdapter.addAdapter(newestAdapter);
        fenleiAdapter = new CailiaoBaikeFenleiAdapter(mContext, 2);
        delegateAdapter.addAdapter(fenleiAdapter);
        CailiaoBaikeGuanzhuAdapter guanzhuAdapter = new CailiaoBaikeGuanzhuAdapter(mContext, 3, getSupportFragmentManager());
        // A single placeholder item gives the followed section one entry to display. The section
        // is built with getSupportFragmentManager().
        guanzhuAdapter.addData(new Object());
        delegateAdapter.addAdapter(guanzhuAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        loadNewest();
        loadFenlei();
    }

    private void loadNewest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 11);
        // Only the first page is requested, sized to NEWEST_COUNT.
        params.put("pageindex", 1);
        params.put("pagesize", NEWEST_COUNT);
        RequestJavaBean<BaseResult<ArrayList<News>>> request = new RequestJavaBean<>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<News>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> result = response.get();
                // A status other than 1, or an empty or null list, leaves the carousel untouched.
                if (result.getStatus() == 1 && result.getDs() != null && !result.getDs().isEmpty()) {
                    ArrayList<ArrayList<News>> pages = new ArrayList<>();
                    // Splits the articles into pages of three. For example, 9 articles become
                    // [0,3), [3,6) and [6,9), three full pages, while 7 would give pages of 3, 3
                    // and 1. Each page is copied out of subList, so it does not remain a view of
                    // the response list.
                    for (int i = 0; i < result.getDs().size(); i += 3) {
                        pages.add(new ArrayList<>(result.getDs().subList(i, Math.min(i + 3, result.getDs().size()))));
                    }
                    // The pages are passed in with setData before changeData is called with a
                    // placeholder Object.
                    newestAdapter.setData(pages);
                    newestAdapter.changeData(new Object());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response) {
            }
        }, true, false);
    }

    private void loadFenlei() {
        RequestJavaBean<BaseResult<ArrayList<EncyclopediaBean>>> request = new RequestJavaBean<>(UrlConstants.GET_CAILIAO_BAIKE, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<EncyclopediaBean>>>() {
        }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<EncyclopediaBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<EncyclopediaBean>>> response) {
                BaseResult<ArrayList<EncyclopediaBean>> result = response.get();
                // The section is cleared before refilling, so a repeat load does not duplicate
                // entries. An empty list leaves the section empty, while a non-1 status keeps the
                // old content.
                if (result.getStatus() == 1 && result.getDs() != null) {
                    fenleiAdapter.clear();
                    for (EncyclopediaBean group : result.getDs()) {
                        // Each group adds its category list as one addData call, in response
                        // order.
                        fenleiAdapter.addData(group.getCategoryList());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<EncyclopediaBean>>> response) {
            }
        }, true, false);
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
