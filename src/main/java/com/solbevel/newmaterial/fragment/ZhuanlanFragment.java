/*
 * Shows the first layer of column tags as a single, unpaged list and opens the next screen when a
 * tag is tapped. initView wires up the adapter, the pull-to-refresh listener and this fragment as
 * the click handler. initData and each pull to refresh both call loadZhuanlan, which fetches every
 * layer-1 tag and replaces the list. onItemClick reads the tapped tag's layer to pick the target
 * screen.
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
import com.solbevel.newmaterial.activity.ZhuanlanChildActivity;
import com.solbevel.newmaterial.activity.ZhuanlanChildDetailActivity;
import com.solbevel.newmaterial.adapter.TuijianQiyeAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.TagBean;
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
 * 资讯 - 专栏：一级专栏标签(图片)列表。点击与 AppUtils.loadTagDetail 一致：第三级进详情，其他进下级列表
 */
public class ZhuanlanFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshAutoLoadListView mListView;
    private TuijianQiyeAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zhuanlan, container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.mListView);
        mAdapter = new TuijianQiyeAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // Pull to refresh just fetches the whole tag list again, since there is no page counter to
        // reset.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadZhuanlan();
            }
        });
        // 专栏不分页
        mListView.setHasMore(false);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        loadZhuanlan();
    }

    private void loadZhuanlan() {
        HashMap<String, Object> params = new HashMap<>();
        // class_layer 1 asks for top-level tags only; no paging fields are sent.
        params.put("class_layer", 1);
        RequestJavaBean<BaseResult<ArrayList<TagBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_TAGS, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<TagBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<TagBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TagBean>>> response) {
                BaseResult<ArrayList<TagBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // Clearing happens only on a success status, so a failed refresh keeps the old
                    // tags on screen.
                    mAdapter.clear();
                    // A success with a null list leaves the list empty after the clear.
                    if (result.getDs() != null) {
                        mAdapter.addData(result.getDs());
                    }
                }
                // Both completion calls run for any status, stopping the header and footer
                // indicators even though more is disabled.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TagBean>>> response) {
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list's own adapter, which maps the clicked position the way
        // the ListView does; a null result ends the click without opening anything.
        TagBean tagBean = (TagBean) parent.getAdapter().getItem(position);
        if (tagBean == null) {
            return;
        }
        // Layer 3 tags open the detail screen with the id as keyId; any other layer, including
        // layer 1 as fetched here, opens the child list with the id as id.
        if (tagBean.getClass_layer() == 3) {
            startActivity(new Intent(mContext, ZhuanlanChildDetailActivity.class).putExtra("keyId", tagBean.getId()));
        } else {
            startActivity(new Intent(mContext, ZhuanlanChildActivity.class).putExtra("id", tagBean.getId()));
        }
    }
}
