/*
 * Fetches the membership benefit groups once and lays each group out in a virtual layout as two
 * sections: a title section, then a section of that group's items. The DelegateAdapter is created
 * in initView and filled only in the request callback, so initView must run before the response
 * arrives. With three groups, for example, the adapter ends with six sub-adapters in the order
 * title, items, title, items, title, items.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.YunQuanyiAdapter;
import com.solbevel.newmaterial.adapter.YunQuanyiTitleAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.YunQuanyiBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

/**
 * 云课堂VIP会员 权益
 */
public class YunketangVipQuanyiFragment extends BaseFragment {

    /**
     * Holds the sub-adapters in display order, and the RecyclerView reads all of them through it.
     */
    private DelegateAdapter delegateAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yun_vip_quanyi, null);
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // The adapter is bound to the same layout manager set on the RecyclerView, which it needs
        // in order to place each sub-adapter's items.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        getQuanyiList();
    }

    @Override
    protected void bindEvent(View rootView) {

    }

    private void getQuanyiList() {
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_YUN_KC_QUANYI, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<YunQuanyiBean>>>() {}.getType());
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<YunQuanyiBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<YunQuanyiBean>>> response) {
                BaseResult<ArrayList<YunQuanyiBean>> baseResult = response.get();
                // Only status 1 with a non-empty list adds sections, appended in server order.
                // Otherwise the list stays empty.
                if (baseResult.getStatus() == 1) {
                    ArrayList<YunQuanyiBean> data = baseResult.getDs();
                    if (data != null && data.size() > 0) {
                        for (YunQuanyiBean yunQuanyiBean : data) {
                            delegateAdapter.addAdapter(new YunQuanyiTitleAdapter(mContext, yunQuanyiBean));
                            delegateAdapter.addAdapter(new YunQuanyiAdapter(mContext, yunQuanyiBean.getList()));
                        }
                    }
                }

            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<YunQuanyiBean>>> response) {

            }
        }, true, false);
    }
}
