/*
 * Binds HomeBanner items into an image-and-title row inside the given vlayout LayoutHelper;
 * tapping a row hands the bean to AppUtils.doPageJump.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 尊享服务列表：每项一张图和名称，点击按 banner 跳转
 */
public class ZunxiangListAdapter extends BaseDelegateAdapter<HomeBanner> {

    public ZunxiangListAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(HomeBanner bean, int position) {
        // Built through the two-argument base constructor, so mViewType is 0 for every row.
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_zunxiang_list_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeBanner bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_img, StringUtil.addPrestrIf(bean.getImg_url()));
        holder.setGone(R.id.tv_title, StringUtil.isEmpty(bean.getTitle()));
        holder.setText(R.id.tv_title, bean.getTitle() == null ? "" : bean.getTitle());
        // This replaces the row listener the base onBindViewHolder set just before calling
        // onBindHolder, so a listener given to setOnItemClickListener is never called for this
        // adapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.doPageJump(mContext, bean);
            }
        });
    }
}
