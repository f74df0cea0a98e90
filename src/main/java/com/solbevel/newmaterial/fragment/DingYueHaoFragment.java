/*
 * Shows a list of DingYueHaoBean entries with pull-to-refresh, and opens a detail list or a
 * publish screen from it. initData fills the shared params map once (type, page size, page index
 * 0, empty keyword) and loads. Each pull-down and each return from an activity this fragment
 * started calls loadDatas again. loadDatas refreshes the login fields in params and, on success,
 * replaces the adapter's whole data set. The load-more listener does nothing, so the page index
 * never moves past 0.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.activity.DingYueHaoListActivity;
import com.solbevel.newmaterial.activity.FabuActivity;
import com.solbevel.newmaterial.adapter.MyDingYueAdatper;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.DingYueHaoBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class DingYueHaoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshAutoLoadListView refreshView;
    private MyDingYueAdatper mAdapter;
    /**
     * Never changed after initialization, so every request sends page index 0.
     */
    private int currentPageIndex = 0;
    private HashMap<String, Object> params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout attributes of the XML root are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_dingyuehao, null);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        refreshView = (PullToRefreshAutoLoadListView) rootView.findViewById(R.id.mListView);
        mAdapter = new MyDingYueAdatper(getActivity());
        refreshView.setAdapter(mAdapter);
        refreshView.setOnItemClickListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDatas();
            }


        });
        // Load-more is a no-op; only pull-down and onActivityResult trigger new requests.
        refreshView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
            }
        });
    }

    @Override
    protected void bindEvent(View rootView) {
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        params.put("type", "1");
        params.put("pagesize", "0");
        params.put("pageindex", currentPageIndex);
        params.put("keyword", "");
        loadDatas();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after any result, whatever the request or result code, which covers both the
        // publish and detail screens started with request code 0.
        super.onActivityResult(requestCode, resultCode, data);
        loadDatas();
    }

    private void loadDatas() {
        // user_id and token are added only while logged in and removed from params once logged
        // out.
        if (NewMaterialApplication.getInstance().isLogin()) {
            params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
            params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        } else {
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
                // On status 1 the whole list is replaced; any other status keeps what was shown
                // before.
                if (result.getStatus() == 1) {
                    ArrayList<DingYueHaoBean> list = result.getDs();
                    mAdapter.changeDataSet(list);
                }
                // Completing both indicators in success and failure stops whichever one is
                // currently active.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create:
                if (LoginUtils.checkLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), FabuActivity.class);
                    intent.putExtra("item", 16062801);
                    intent.putExtra("title", "媒体号");
                    startActivityForResult(intent, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent's adapter rather than mAdapter so that the position
        // lines up with any header rows the list view adds; the null check skips rows with no
        // bean.
        DingYueHaoBean bean = (DingYueHaoBean) parent.getAdapter().getItem(position);
        if (bean != null) {
            Intent intent = new Intent(getActivity(), DingYueHaoListActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("title", "媒体号");
            startActivityForResult(intent, 0);
        }

    }

}
