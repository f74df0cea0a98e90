/*
 * Lists a company's members with check_status 1, forty per page, in a RecyclerView inside a
 * SmartRefreshLayout. create stores the company id as keyId, and initData turns it into the shared
 * request map. loadMembers sends that map and replaces or appends rows based on mCurrentPage.
 * Pull-to-refresh and each CompanyEvent posted on RxBus both go through reload, which restarts at
 * page one. Load-more advances the page and calls loadMembers directly. mParams is built in
 * initData, so the listeners depend on it existing.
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
import com.solbevel.newmaterial.adapter.UserDataAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CompanyEvent;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.functions.Consumer;

/**
 * 员工管理 - 已加入的员工：公司(keyId)的已审核员工，点击进入名片详情(由 UserDataAdapter 处理)。
 * 审核页通过申请后(CompanyEvent)重新加载
 */
public class JoinedMemberFragment extends BaseFragment {

    /**
     * Requested page size; a page with fewer than 40 rows switches load-more off.
     */
    private static final int PAGE_SIZE = 40;

    private SmartRefreshLayout smartRefresh;
    private UserDataAdapter mAdapter;
    private HashMap<String, Object> mParams;
    private int mCurrentPage = 1;

    /**
     * Factory that puts the company id into the fragment arguments under keyId, which initData
     * later reads.
     */
    public static JoinedMemberFragment create(int companyId) {
        JoinedMemberFragment fragment = new JoinedMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("keyId", companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_joined_member, container, false);
    }

    @Override
    protected void initView(View view) {
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPage++;
                // Unlike the string values used in the list-view fragments, pageindex and pagesize
                // are stored as Integer values in this map.
                mParams.put("pageindex", mCurrentPage);
                loadMembers();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        mAdapter = new UserDataAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent(View view) {
        // Any CompanyEvent triggers a full reload from page one, so members approved elsewhere
        // show up without a manual refresh.
        add(RxBus.getDefault().register(CompanyEvent.class, new Consumer<CompanyEvent>() {
            @Override
            public void accept(CompanyEvent companyEvent) throws Exception {
                // An event can arrive before initData has built mParams; skipping it then avoids a
                // null map, and initData loads page one anyway.
                if (mParams != null) {
                    reload();
                }
            }
        }));
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        // Without arguments the company id falls back to 0.
        mParams.put("company_id", getArguments() != null ? getArguments().getInt("keyId", 0) : 0);
        mParams.put("check_status", 1);
        mParams.put("pageindex", mCurrentPage);
        mParams.put("pagesize", PAGE_SIZE);
        loadMembers();
    }

    private void reload() {
        mCurrentPage = 1;
        mParams.put("pageindex", mCurrentPage);
        loadMembers();
    }

    private void loadMembers() {
        RequestJavaBean<BaseResult<ArrayList<GroupMemberBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_COMPANY_MEMBER_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<GroupMemberBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<GroupMemberBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
                BaseResult<ArrayList<GroupMemberBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<GroupMemberBean> list = result.getDs();
                    // Page one replaces the rows and later pages append to them.
                    if (mCurrentPage == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // With 40 per page, a full page of 40 keeps load-more enabled, while 25 rows
                    // or a null list marks the end.
                    smartRefresh.setEnableLoadmore(list != null && list.size() >= PAGE_SIZE);
                } else if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                // Both finish calls run for either outcome because the same callback answers
                // refresh and load-more.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }
}
