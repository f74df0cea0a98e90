/*
 * Binds shop products into a vlayout section of the membership page, with one view type and one
 * layout for every row. Each row shows the image, title and price, plus a struck-through original
 * price when there is one. A click on the row goes through a ChildClick carrying the product.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ProductBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 会员购买页-商城(两列)：商品图、名称、价格和划线原价。点击交给页面(普通用户先弹开通会员)
 */
public class ProductAdapterForVIP extends BaseDelegateAdapter<ProductBean> {

    public ProductAdapterForVIP(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(ProductBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_product_adapter_vip;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ProductBean bean, int position) {
        // Prices are shown exactly as given with a yuan sign in front, e.g. a price of 99.00 shows
        // as "¥99.00"; no number formatting is done here.
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_price, "¥" + bean.getPrice());
        if (StringUtil.isEmpty(bean.getOrigin_price())) {
            holder.setGone(R.id.tv_origin_price, true);
        } else {
            holder.setGone(R.id.tv_origin_price, false);
            TextView originTv = holder.getView(R.id.tv_origin_price);
            originTv.setText("¥" + bean.getOrigin_price());
            // setFlags replaces the paint's flags rather than adding to them, so anti-aliasing is
            // set again together with the strike-through.
            originTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        holder.setOnClickListener(R.id.rlItem, new ChildClick(bean));
    }
}
