/*
 * Fills ListView rows of new products from the base adapter's data, showing the image loaded from
 * its URL, the title and the summary.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.Product;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.List;

/**
 * 新品列表(ListView)：图片、名称和摘要。点击由页面处理
 */
public class ProductListAdapter extends BaseAdapter<Product> {

    public ProductListAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the given products into mDatas rather than keeping the list. A null list leaves the
     * adapter empty.
     */
    public ProductListAdapter(Context context, List<Product> list) {
        super(context);
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_product_list_adapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Product product, int position) {
        // The title is passed as it is, while a null summary is replaced with an empty string.
        holder.setImage(R.id.iv_pic, StringUtil.addPrestrIf(product.getImg_url()))
                .setText(R.id.tv_title, product.getTitle())
                .setText(R.id.tv_zhaiyao, product.getZhaiyao() == null ? "" : product.getZhaiyao());
    }
}
