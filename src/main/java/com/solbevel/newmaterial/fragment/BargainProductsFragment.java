/*
 * Shows a paged list of bargain products for keyType 0 or 1 inside a SmartRefreshLayout. initView
 * reads the type and wires refresh and load-more; initData builds the shared request map mParams
 * and triggers the first load. Each load posts mParams and merges the returned rows into the
 * adapter by page. Both listeners read mParams, so initData must run before either gesture fires,
 * and initData itself needs mType and smartRefresh from initView.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ProductBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 砍价：keyType 0 可以砍价免费拿的商品，1 我发起的砍价。点击进入该商品的砍价页
 */
public class BargainProductsFragment extends BaseFragment {

    /**
     * Sent as pagesize. A page that returns fewer rows than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefresh;
    private BargainProductAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * A 1-based page index, written into mParams before every load.
     */
    private int mCurrentPage = 1;
    private int mType;

    public static BargainProductsFragment create(int type) {
        BargainProductsFragment fragment = new BargainProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("keyType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bargain_products, container, false);
    }

    @Override
    protected void initView(View view) {
        // A missing argument bundle or key falls back to type 0.
        mType = getArguments() != null ? getArguments().getInt("keyType", 0) : 0;
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSucceed clear the adapter before adding rows.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);
                loadProducts();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                loadProducts();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new BargainProductAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent(View view) {
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProductBean>() {
            @Override
            public void onItemClick(View view, ProductBean bean) {
                // The bargain page opens only when checkLogin returns true, and it receives the
                // product id as keyId.
                if (LoginUtils.checkLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("title", "砍价").putExtra("keyId", bean.getId()));
                }
            }
        });
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPage);
        mParams.put("pagesize", PAGE_SIZE);
        mParams.put("list_type", mType);
        // "我发起的砍价"跟用户走，未登录时不请求(否则会弹出登录页)
        if (mType == 1 && !NewMaterialApplication.getInstance().isLogin()) {
            // Pull-to-refresh stays enabled, so a refresh still calls loadProducts for this type.
            smartRefresh.setEnableLoadmore(false);
            return;
        }
        loadProducts();
    }

    private void loadProducts() {
        // The TypeToken keeps the generic type, so the response parses as a BaseResult holding an
        // ArrayList of ProductBean.
        RequestJavaBean<BaseResult<ArrayList<ProductBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_BARGAIN_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ProductBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<ProductBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ProductBean>>> response) {
                BaseResult<ArrayList<ProductBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<ProductBean> list = result.getDs();
                    // Page 1 replaces the list; later pages append to it.
                    if (mCurrentPage == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // Load-more stays on only after a full page: 20 rows keep it enabled, while 13
                    // rows or a null list turn it off.
                    smartRefresh.setEnableLoadmore(list != null && list.size() >= PAGE_SIZE);
                } else if (mCurrentPage > 1) {
                    // A rejected page is undone so the next load-more asks for the same page
                    // again. Its listener rewrites pageindex, so mParams needs no change here.
                    mCurrentPage--;
                }
                // Both indicators are finished because either gesture may have started this load.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ProductBean>>> response) {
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
     * 砍价商品行：图片、名称、砍价价与原价
     */
    private static class BargainProductAdapter extends BaseDelegateAdapter<ProductBean> {

        BargainProductAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(ProductBean bean, int position) {
            return mViewType;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_bargain_product;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, ProductBean bean, int position) {
            // Both prices are shown after a ¥ sign, and the original price has a label in front of
            // it.
            holder.setImageUrl(mContext, R.id.imgIv, StringUtil.addPrestrIf(bean.getImg_url()))
                    .setText(R.id.titleTv, bean.getTitle())
                    .setText(R.id.priceTv, "¥" + bean.getPrice())
                    .setText(R.id.originPriceTv, "原价 ¥" + bean.getOrigin_price());
        }
    }
}
