/*
 * Shows a paged list of new products, twelve per page, refreshed from page one by pulling down and
 * extended at the bottom. initData creates the shared request map. The list listeners rewrite
 * pageindex and call loadProductData. Its callback replaces the rows on page one or appends them
 * on later pages. Tapping a product opens the detail screen with the product id.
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
import com.solbevel.newmaterial.activity.NewsDetail2Activity;
import com.solbevel.newmaterial.adapter.ProductListAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.Product;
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
 * 平台信息 - 新品：新品列表，每页 12 条，点击进入详情
 */
public class NewproductFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 12;

    private PullToRefreshAutoLoadListView mListView;
    private ProductListAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * One-based page index; only pull-to-refresh resets it to 1.
     */
    private int mCurrentIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_newproduct, container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.newproduct_listview);
        mAdapter = new ProductListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentIndex = 1;
                // pageindex and pagesize are stored as strings in the request map.
                mParams.put("pageindex", "" + mCurrentIndex);
                loadProductData();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is advanced before the request is sent, and the callbacks do not step
                // it back.
                mCurrentIndex++;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadProductData();
            }
        });
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", "" + PAGE_SIZE);
        mParams.put("pageindex", "" + mCurrentIndex);
        loadProductData();
    }

    private void loadProductData() {
        RequestJavaBean<BaseResult<ArrayList<Product>>> request = new RequestJavaBean<>(UrlConstants.ALL_NEW_PRODUCT_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Product>>>() {
        }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<Product>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<Product>>> response) {
                BaseResult<ArrayList<Product>> result = response.get();
                // Only status 1 changes the rows and the more flag; other statuses only stop the
                // indicators.
                if (result.getStatus() == 1) {
                    ArrayList<Product> productList = result.getDs();
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    if (productList != null) {
                        mAdapter.addData(productList);
                    }
                    // Load-more stays enabled only after a full page: 12 products keep it on,
                    // while 9 products or a null list switch it off.
                    mListView.setHasMore(productList != null && productList.size() >= PAGE_SIZE);
                }
                // Both completions run because one callback serves refresh and load-more.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<Product>>> response) {
                // A failure disables load-more, so the list moves on again only after a
                // pull-to-refresh resets the index.
                mListView.setHasMore(false);
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter, and a null result is ignored without opening
        // anything.
        Product product = (Product) parent.getAdapter().getItem(position);
        if (product != null) {
            // 与发现页推荐新品一致：新品详情用资讯详情页打开
            Intent intent = new Intent(mContext, NewsDetail2Activity.class);
            intent.putExtra("id", product.getId());
            startActivity(intent);
        }
    }
}
