/*
 * Loads every account of one kind in a single request and hands the whole list to
 * MeitiQiyeHaoAdapter. layoutId, label and type are hooks that a subclass overrides to reuse the
 * same flow for another kind. Pull-to-refresh and every resume after the first re-send the same
 * parameters. Before each send, loadDatas adds or removes the user fields according to the login
 * state.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.MeitiQiyeHaoAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.DingYueHaoBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯 - 企业号：全部企业号(type 2)，每行可加订阅；已订阅的进入企业号主页(由 MeitiQiyeHaoAdapter 处理)
 */
public class QiYeHaoFragment extends BaseFragment {

    private PullToRefreshAutoLoadListView refreshView;
    private MeitiQiyeHaoAdapter mAdapter;
    private HashMap<String, Object> params;
    /**
     * Marks the first resume, which follows the load that initData already started.
     */
    private boolean firstResume = true;

    /**
     * Hook used by onCreateView, and overridden by SubscribeFragment for its own layout.
     */
    protected int layoutId() {
        return R.layout.fragment_qiyehao;
    }

    /** 行里的称呼(MeitiQiyeHaoAdapter 按它决定点进哪一页) */
    protected String label() {
        return "企业号";
    }

    /** GET_MYDINGYUE 的 type：2 企业号 */
    protected String type() {
        return "2";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    protected void initView(View rootView) {
        refreshView = (PullToRefreshAutoLoadListView) rootView.findViewById(R.id.mListView);
        // The adapter starts with no data, and the label decides which page a tapped row opens.
        mAdapter = new MeitiQiyeHaoAdapter(mContext, null, label());
        refreshView.setAdapter(mAdapter);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                // A refresh re-sends the same map, and the full list replaces the old one.
                loadDatas();
            }
        });
        // 一次取全部(pagesize 0)，没有下一页
        refreshView.setHasMore(false);
    }

    @Override
    protected void bindEvent(View rootView) {

    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        params.put("type", type());
        // "pagesize" is the string "0" while "pageindex" is the int 0. The request is sent with
        // both exactly as given.
        params.put("pagesize", "0");
        params.put("pageindex", 0);
        params.put("keyword", "");
        loadDatas();
    }

    private void loadDatas() {
        // 登录后带上用户，服务端据此给出 hasding
        if (NewMaterialApplication.getInstance().isLogin()) {
            // The user fields are put into the shared map on each call, so a changed login state
            // is picked up on the next refresh.
            params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
            params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        } else {
            // They must be removed again because the map is reused. Without this, a logged-out
            // request would still carry the last user_id and token.
            params.remove("user_id");
            params.remove("token");
        }
        RequestJavaBean<BaseResult<ArrayList<DingYueHaoBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_MYDINGYUE, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<DingYueHaoBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<DingYueHaoBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<DingYueHaoBean>>> response) {
                BaseResult<ArrayList<DingYueHaoBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // The whole data set is replaced rather than appended. A non-success status
                    // keeps the old rows.
                    mAdapter.changeDataSet(result.getDs());
                }
                // Both indicators are closed whatever the result.
                refreshView.onRefreshComplete();
                refreshView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<DingYueHaoBean>>> response) {
                refreshView.onRefreshComplete();
                refreshView.onBottomComplete();
            }
        }, true, false);
    }

    /**
     * 从企业号(媒体号)页面返回时刷新订阅状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // 第一次 onResume 紧跟 initData 的加载，不重复请求
        if (firstResume) {
            firstResume = false;
        } else if (params != null) {
            loadDatas();
        }
    }
}
