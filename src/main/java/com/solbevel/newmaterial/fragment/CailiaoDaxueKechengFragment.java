/*
 * Shows the courses of one category in a two-column grid with pull-to-refresh and load-more.
 * create stores the category id as keyId. initData builds mParams, adds category_id only for a
 * nonzero id, and starts the first load. The listeners in initView change pageindex in mParams and
 * reload, so initData must run before either gesture.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.YunVideoListHistoryAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.YunCourseBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 材料大学 - 某一分类下的课程(两列)。分类 id 0 为"全部"，不带分类条件
 */
public class CailiaoDaxueKechengFragment extends BaseFragment {

    /**
     * Rows per page; fewer returned rows switch load-more off.
     */
    private static final int PAGE_SIZE = 40;

    private SmartRefreshLayout smartRefresh;
    private YunVideoListHistoryAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * A 1-based page that mirrors pageindex in mParams.
     */
    private int currentPageIndex = 1;

    public static CailiaoDaxueKechengFragment create(int categoryId) {
        CailiaoDaxueKechengFragment fragment = new CailiaoDaxueKechengFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("keyId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cailiao_daxue_kecheng, container, false);
    }

    @Override
    protected void initView(View view) {
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPageIndex = 1;
                mParams.put("pageindex", currentPageIndex);
                loadCourseList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPageIndex++;
                mParams.put("pageindex", currentPageIndex);
                loadCourseList();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // 课程点击(登录后进入课程详情)由 adapter 处理
        mAdapter = new YunVideoListHistoryAdapter(mContext, new ArrayList<YunCourseBean>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        // Missing arguments give 0, which leaves out the category condition.
        int categoryId = getArguments() != null ? getArguments().getInt("keyId", 0) : 0;
        mParams = new HashMap<>();
        mParams.put("pageindex", currentPageIndex);
        mParams.put("pagesize", PAGE_SIZE);
        if (categoryId != 0) {
            mParams.put("category_id", categoryId);
        }
        loadCourseList();
    }

    private void loadCourseList() {
        // The TypeToken carries the generic list type used to parse the response.
        RequestJavaBean<BaseResult<ArrayList<YunCourseBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.CALIAODAXUE_COURSE_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<YunCourseBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<YunCourseBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<YunCourseBean>>> response) {
                BaseResult<ArrayList<YunCourseBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<YunCourseBean> list = result.getDs();
                    // Page 1 replaces the grid contents; later pages append.
                    if (currentPageIndex == 1) {
                        mAdapter.clear();
                    }
                    if (list != null) {
                        mAdapter.addData(list);
                    }
                    // A full page of 40 keeps load-more on; 12 rows or a null list turn it off.
                    smartRefresh.setEnableLoadmore(list != null && list.size() >= PAGE_SIZE);
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<YunCourseBean>>> response) {
                // A failed load-more steps back and restores pageindex, so the next load-more
                // retries the same page. A failed first page leaves the index at 1.
                if (currentPageIndex > 1) {
                    currentPageIndex--;
                    mParams.put("pageindex", currentPageIndex);
                }
                // Finishing both indicators covers whichever gesture started the request.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }
}
