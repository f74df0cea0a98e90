/*
 * Binds News items into a three-column card with cover image and title. A tap on rlItem is
 * forwarded as a child click, so the page's OnChildViewClickLisenter decides what happens.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 会员购买页-资料百科(三列)：封面和标题。点击交给页面(普通用户先弹开通会员)
 */
public class ZhiliaoAdapterForVIP extends BaseDelegateAdapter<News> {

    public ZhiliaoAdapterForVIP(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(News news, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_zhiliao_adapter_vip;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, News bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle());
        // A new ChildClick carrying this row's News replaces the listener on each bind, so a
        // recycled card reports the item it now shows.
        holder.setOnClickListener(R.id.rlItem, new ChildClick(bean));
    }
}
