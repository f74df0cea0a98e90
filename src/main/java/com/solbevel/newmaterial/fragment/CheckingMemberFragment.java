/*
 * Lists one company's pending join requests and lets the user approve or reject each one. initData
 * builds mParams with the company id, check_status 3 and paging, then loads the first page.
 * Refresh and each successful decision go through reload, which returns to page 1, while load-more
 * moves to the next page. checkMember sends one decision; on success it reloads this list and
 * posts a CompanyEvent on RxBus.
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
import com.solbevel.newmaterial.adapter.CheckingYuangongAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CompanyEvent;
import com.solbevel.newmaterial.bean.YuangongBean;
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
/**
 * 员工管理 - 审核中：申请加入公司(keyId)的员工，可通过或拒绝。处理后刷新本页，并通知已加入页与"我的公司"刷新
 */
public class CheckingMemberFragment extends BaseFragment {

    /**
     * Rows per page; a page shorter than this turns load-more off.
     */
    private static final int PAGE_SIZE = 40;

    private SmartRefreshLayout smartRefresh;
    private CheckingYuangongAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * A 1-based page, rolled back when a later page fails.
     */
    private int mCurrentPage = 1;

    /**
     * The company id travels as keyId in the arguments and is read in initData.
     */
    public static CheckingMemberFragment create(int companyId) {
        CheckingMemberFragment fragment = new CheckingMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("keyId", companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checking_member, container, false);
    }

    @Override
    protected void initView(View view) {
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh uses the same reload as the refresh after a decision, so both start
                // again from page 1.
                reload();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                loadMembers();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        mAdapter = new CheckingYuangongAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent(View view) {
        // 通过与拒绝共用一个回调，按点击的 View 区分
        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<YuangongBean>() {
            @Override
            public void onChildViewClick(View childView, YuangongBean data) {
                // tvAllow sends status 1 and tvReject sends status 2; a click on any other child
                // id is ignored.
                if (childView.getId() == R.id.tvAllow) {
                    checkMember(data, 1);
                } else if (childView.getId() == R.id.tvReject) {
                    checkMember(data, 2);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        // Without arguments the company id is 0.
        mParams.put("company_id", getArguments() != null ? getArguments().getInt("keyId", 0) : 0);
        // check_status 3 limits the list to members still waiting for a decision, the ones this
        // page approves or rejects.
        mParams.put("check_status", 3);
        mParams.put("pageindex", mCurrentPage);
        mParams.put("pagesize", PAGE_SIZE);
        loadMembers();
    }

    /**
     * Resetting to page 1 makes onSucceed clear the adapter, so the list shows only the members
     * still pending.
     */
    private void reload() {
        mCurrentPage = 1;
        mParams.put("pageindex", mCurrentPage);
        loadMembers();
    }

    private void loadMembers() {
        RequestJavaBean<BaseResult<ArrayList<YuangongBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_COMPANY_MEMBER_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<YuangongBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<YuangongBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<YuangongBean>>> response) {
                BaseResult<ArrayList<YuangongBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<YuangongBean> list = result.getDs();
                    if (mCurrentPage == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // A full page of 40 keeps load-more on; fewer rows or a null list end it.
                    smartRefresh.setEnableLoadmore(list != null && list.size() >= PAGE_SIZE);
                } else if (mCurrentPage > 1) {
                    // A non-success page is undone; the load-more listener rewrites pageindex
                    // before the next request.
                    mCurrentPage--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<YuangongBean>>> response) {
                // Same rollback as for a non-success status.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }

    /**
     * @param status 1 通过，2 拒绝
     */
    private void checkMember(YuangongBean bean, int status) {
        HashMap<String, Object> params = new HashMap<>();
        // The request carries only the member row id and the decision.
        params.put("id", bean.getId());
        params.put("status", status);
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>(UrlConstants.CHECK_COMPANY_MEMBER, RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // Only status 1 shows the server message and refreshes. Any other status, or a
                // network failure, leaves the list as it is and shows no message.
                if (result.getStatus() == 1) {
                    showToast(result.getMsg());
                    reload();
                    // 已加入员工页和"我的公司"的员工数随之变化
                    RxBus.getDefault().post(new CompanyEvent());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }
}
