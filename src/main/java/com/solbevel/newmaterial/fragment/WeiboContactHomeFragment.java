/*
 * Shows a paged list of recommended contact groups, fetched from the contact list endpoint with
 * list_type 3. initData builds mParams with the paging fields and the list type, then loads page
 * 1. Pull to refresh resets to page 1 and load more asks for the next page, and both write
 * pageindex into the shared map before calling loadContact. The response callback uses
 * mCurrentPage to decide between replacing and appending, and steps it back when a later page
 * fails.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.solbevel.newmaterial.adapter.ContactGroupAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactGroupBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录 - 主页：推荐的通讯录(list_type 3)，每页 40 条。行点击与加入由 ContactGroupAdapter 处理
 */
public class WeiboContactHomeFragment extends BaseFragment {

    /**
     * Forty rows per request; this is also the row count a reply must reach for load more to stay
     * on.
     */
    private static final int PAGE_SIZE = 40;

    private SmartRefreshLayout smartRefreshLayout;
    private ContactGroupAdapter groupAdapter;
    private HashMap<String, Object> mParams;
    /**
     * One-based page of the latest request, read by the callback after the reply arrives.
     */
    private int mCurrentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weibo_contact_home, container, false);
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the callback clear the old rows before adding the new
                // ones.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);
                loadContact();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page goes up before the request; a failed or non-success reply brings it
                // back down.
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                loadContact();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        // 3 与首页"推荐通讯录"相同的行样式
        groupAdapter = new ContactGroupAdapter(mContext, ContactGroupAdapter.LAYOUT_RECOMMEND);
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", PAGE_SIZE);
        mParams.put("pageindex", mCurrentPage);
        // list_type 3 is fixed for this screen and stays the same between pages.
        mParams.put("list_type", 3);
        loadContact();
    }

    private void loadContact() {
        RequestJavaBean<BaseResult<ArrayList<ContactGroupBean>>> javaBean = new RequestJavaBean<>(UrlConstants.CONTACT_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<ContactGroupBean>>>() {
                }.getType());
        javaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<ContactGroupBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ContactGroupBean>>> response) {
                BaseResult<ArrayList<ContactGroupBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<ContactGroupBean> newData = result.getDs();
                    // Page 1 covers both the first load and a refresh, so the list is replaced
                    // there and appended to otherwise.
                    if (mCurrentPage == 1) {
                        groupAdapter.clear();
                    }
                    groupAdapter.addData(newData);
                    // With PAGE_SIZE 40, 40 rows keep load more on, while 39 rows, no rows or a
                    // null list switch it off.
                    smartRefreshLayout.setEnableLoadmore(newData != null && newData.size() >= PAGE_SIZE);
                } else if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                // Both indicators are stopped on every reply, success or not.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ContactGroupBean>>> response) {
                // A network failure rolls back the same way; page 1 is never decremented, so the
                // counter stays at least 1.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);
    }
}
