/*
 * Binds shop categories into a vlayout grid section and opens ProductListActivity when a cell is
 * tapped. A category whose id equals the resource id of shop_more counts as the extra entry. That
 * entry shows the local drawable instead of a remote icon and opens the list without a category
 * id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ProductListActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ProductCategory;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 商城首页的分类宫格：图标和名称，点击进入该分类的商品列表。
 * 页面追加的 "更多" 一项的 id 是本地图标 R.drawable.shop_more，点击进入全部商品
 */
public class ProductCategoryAdapter extends BaseDelegateAdapter<ProductCategory> {

    public ProductCategoryAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(ProductCategory category, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_product_category_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ProductCategory bean, int position) {
        // This equality alone decides the extra entry, so any item carrying this id gets the local
        // icon and the unfiltered list.
        final boolean isMore = bean.getId() == R.drawable.shop_more;
        holder.setText(R.id.tv_title, bean.getTitle());
        if (isMore) {
            holder.setImageResource(R.id.iv_icon, R.drawable.shop_more);
        } else {
            holder.setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrestrIf(bean.getImg_url()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductListActivity.class);
                // Real categories pass their id under keyId, while the extra entry starts the list
                // activity with no keyId extra.
                if (!isMore) {
                    intent.putExtra("keyId", bean.getId());
                }
                mContext.startActivity(intent);
            }
        });
    }
}
