/*
 * Shows a pull-to-refresh grid of topic categories loaded from a web service and opens one of two
 * list screens when an item is tapped. initView builds the grid and its adapter over an initially
 * empty list and registers the refresh listener. initData creates the HTTP client and starts the
 * first load. The response callback uses refreshView and mAdapter, so initView must have run
 * before any reply arrives. Each load replaces the whole shared mList with the server's ds array
 * and hands it to the adapter. Pull-down and pull-up repeat the same request, so nothing is paged
 * or appended.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ZhuanTiItemListActivity;
import com.solbevel.newmaterial.activity.ZhuanTiItemListTwoActivity;
import com.solbevel.newmaterial.adapter.ZhuanTiGridAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.ZhuanTiBean;
import com.solbevel.newmaterial.volley.BaseResponseEntity;
import com.solbevel.newmaterial.volley.RequestListener;
import com.solbevel.newmaterial.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhuanTiFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private GridView mGridView;
    private PullToRefreshGridView refreshView;
    private View view;
    private ArrayList<ZhuanTiBean> mList;
    private ZhuanTiGridAdapter mAdapter;
    private VolleyHttpClient client;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and kept in the view field as well as returned.
        view=inflater.inflate(R.layout.fragment_zhuanti,null);
        return view;
    }

    private HashMap<String,String> params;

    @Override
    protected void initView(View view) {
        refreshView = (PullToRefreshGridView) view.findViewById(R.id.refreshView);
        mGridView=refreshView.getRefreshableView();
        // The adapter is built around this same list object, and loadDatas refills it in place
        // instead of replacing it.
        mList = new ArrayList<>();
        mAdapter = new ZhuanTiGridAdapter(getActivity(),mList);
        mGridView.setAdapter(mAdapter);
        // Item clicks are registered on the pull-to-refresh wrapper; onItemClick resolves the
        // tapped position through the adapter it is given.
        refreshView.setOnItemClickListener(this);
        // BOTH allows pulling from either end; each direction simply calls loadDatas again.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                loadDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                loadDatas();
            }
        });
    }

    @Override
    protected void bindEvent(View view) {
        
    }

    @Override
    protected void initData() {
        client = new VolleyHttpClient(getActivity());
        params = new HashMap<>();
        loadDatas();
    }

    private void loadDatas() {
        client.get("http://m.materials.example/service/newsApi.ashx?action=GetZhuantiCat1", "", new RequestListener() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onRequestSuccess(BaseResponseEntity entity) {
                // The refresh is completed first in every callback, so the pull indicator stops
                // even when the reply has no ds.
                refreshView.onRefreshComplete();
                // A reply without ds leaves the current items on screen unchanged.
                if (entity.getDs() != null) {
                    Gson gson = new Gson();
                    // ds is a JSON string parsed through a TypeToken into an ArrayList of
                    // ZhuanTiBean.
                    final ArrayList<ZhuanTiBean> list = gson.fromJson(entity.getDs(), new TypeToken<ArrayList<ZhuanTiBean>>() {
                    }.getType());
                    // Clearing before adding replaces the old results, so repeated pulls do not
                    // duplicate items.
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.changeData(mList);
                }
            }

            @Override
            public void onRequestFail(int id, String error) {
                refreshView.onRefreshComplete();
            }

            @Override
            public void onRequestError(int id, String error) {
                refreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is taken from the callback's adapter and cast to ZhuanTiBean; a null item means
        // no screen is opened.
        ZhuanTiBean zhuanTi = (ZhuanTiBean) adapterView.getAdapter().getItem(i);
        if (zhuanTi != null) {
            // Type 1 opens the first list screen and also passes the content text; any other type
            // value opens the second screen with only id and title.
            if(zhuanTi.getType()==1){
                Intent intent = new Intent(getActivity(), ZhuanTiItemListActivity.class);
                intent.putExtra("category_id", zhuanTi.getId());
                intent.putExtra("content", zhuanTi.getContent());
                intent.putExtra("title", zhuanTi.getTitle());
                startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), ZhuanTiItemListTwoActivity.class);
                intent.putExtra("category_id", zhuanTi.getId());
                intent.putExtra("title", zhuanTi.getTitle());
                startActivity(intent);
            }
        }
    }

}
