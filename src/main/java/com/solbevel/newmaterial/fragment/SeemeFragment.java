/*
 * Shows the people who viewed the user's card over the period passed in as "time_type", forty per
 * page in a vertical list with dividers. initData builds one parameter map from the argument. The
 * refresh and load-more listeners change its "pageindex" and call loadGroupFriend, which posts it
 * to the visitor-list URL. The success handler clears rows on page 1, appends otherwise, and turns
 * load-more on only after a full page. A failed later page steps the index back for a retry.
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
import com.solbevel.newmaterial.bean.GroupMemberBean;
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
 * 谁看过我的一页：time_type 0 今日、1 本周、2 本月 查看过我名片的人
 */
public class SeemeFragment extends BaseFragment {

    /**
     * Rows per request. A full page of forty keeps load-more enabled.
     */
    private static final int PAGE_SIZE = 40;

    private SmartRefreshLayout smartRefreshLayout;
    private UserDataAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * 1-based page number last requested, shared by both listeners and both callbacks.
     */
    private int mCurrentPageIndex = 1;

    /**
     * Stores the period under "time_type". initData reads it back with a default of 0.
     */
    public static SeemeFragment create(int timeType) {
        SeemeFragment fragment = new SeemeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("time_type", timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seeme, container, false);
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success handler clear the adapter before adding the
                // fresh rows.
                mCurrentPageIndex = 1;
                // The listeners need mParams, which initData creates.
                mParams.put("pageindex", mCurrentPageIndex);
                loadGroupFriend();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moved forward before the request. The callbacks step it back if that page fails,
                // so the next load-more asks again.
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                loadGroupFriend();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Adds a 1-pixel-high divider drawn with divider_gray_10 between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        // 行点击(名片详情、VIP 标识)由 UserDataAdapter 处理
        mAdapter = new UserDataAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // The period falls back to 0 when there are no arguments or no "time_type" key.
        int timeType = arguments != null ? arguments.getInt("time_type", 0) : 0;
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageIndex);
        mParams.put("pagesize", PAGE_SIZE);
        mParams.put("time_type", timeType);
        loadGroupFriend();
    }

    /**
     * Posts the shared mParams to GET_VISITOR_LIST, with the reply parsed as a BaseResult holding
     * a list of GroupMemberBean.
     */
    private void loadGroupFriend() {
        RequestJavaBean<BaseResult<ArrayList<GroupMemberBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_VISITOR_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<GroupMemberBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<GroupMemberBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
                BaseResult<ArrayList<GroupMemberBean>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<GroupMemberBean> data = baseResult.getDs();
                    // Page 1 marks a first load or a refresh, so the earlier rows are removed.
                    if (mCurrentPageIndex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(data);
                    // For example, a reply of 40 rows enables load-more, while 25 rows or null
                    // disables it.
                    smartRefreshLayout.setEnableLoadmore(data != null && data.size() >= PAGE_SIZE);
                } else if (mCurrentPageIndex > 1) {
                    mCurrentPageIndex--;
                }
                // Both spinners stop on every outcome.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
                // A network failure gets the same rollback. Page 1 is never reduced below 1.
                if (mCurrentPageIndex > 1) {
                    mCurrentPageIndex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);
    }
}
