/*
 * Binds recommended products into a vlayout section and opens a web detail screen when a row is
 * tapped. onBindHolder sets the image, title and price, and shows a struck-through original price
 * only when one is present. Each bind installs a new click listener that reads the product
 * captured at that time. The detail screen receives a title and the product id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ProductBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 商城首页底部 "感兴趣" 商品(两列)：图片、名称、价格和划线原价。
 * 点击进入商品详情，jump_type 为1的团购商品进入团购详情
 */
public class ProductVirtualAdapter extends BaseDelegateAdapter<ProductBean> {

    public ProductVirtualAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(ProductBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_product_virtual_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ProductBean bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_price, "¥" + bean.getPrice());
        // Both branches set the visibility because the row may have been reused from an item in
        // the other state.
        if (StringUtil.isEmpty(bean.getOrigin_price())) {
            holder.setGone(R.id.tv_origin_price, true);
        } else {
            holder.setGone(R.id.tv_origin_price, false);
            TextView originTv = holder.getView(R.id.tv_origin_price);
            originTv.setText("¥" + bean.getOrigin_price());
            originTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only jump_type 1 switches the title to group-buy details. Any other value, 0
                // included, opens with the product-details title, and both cases pass the same
                // keyId.
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", bean.getJump_type() == 1 ? "团购详情" : "商品详情")
                        .putExtra("keyId", bean.getId()));
            }
        });
    }
}
