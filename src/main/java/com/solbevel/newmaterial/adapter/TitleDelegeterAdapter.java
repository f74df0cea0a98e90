/*
 * Binds section header rows from TitleBean<HomeBanner>. The icon shows only for a non-zero
 * drawable id, the left side shows title and tip, and the right block appears when there is right
 * text or the more flag is set. Clicks on the right block go to ChildClick with the bean.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.TitleBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 分区标题行：左侧图标、标题和提示，右侧 "更多"(more 为 true 时带箭头)。
 * 右侧 moreLl 的点击交给页面，页面一般用 TitleBean.getObj() 的 HomeBanner 跳转
 */
public class TitleDelegeterAdapter extends BaseDelegateAdapter<TitleBean<HomeBanner>> {

    public TitleDelegeterAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(TitleBean<HomeBanner> bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_title_delegeter_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TitleBean<HomeBanner> bean, int position) {
        // Resource id 0 means no icon, so the view is hidden.
        if (bean.getDrawableResId() != 0) {
            holder.setGone(R.id.iv_icon, false);
            holder.setImageResource(R.id.iv_icon, bean.getDrawableResId());
        } else {
            holder.setGone(R.id.iv_icon, true);
        }
        holder.setText(R.id.leftTitleTv, bean.getLeftTitle());
        // The tip is hidden when empty, yet its text is still reset to "" for null so a reused row
        // never shows an old tip.
        holder.setGone(R.id.leftTipTv, StringUtil.isEmpty(bean.getLeftTip()));
        holder.setText(R.id.leftTipTv, bean.getLeftTip() == null ? "" : bean.getLeftTip());
        // 右侧没有文字也不是 "更多" 时整块隐藏(如 "热门推荐")
        boolean hasRight = !StringUtil.isEmpty(bean.getRightTitle()) || bean.isMore();
        // For example, rightTitle "" with more false hides moreLl, while rightTitle "All" with
        // more false shows the text without the arrow.
        holder.setGone(R.id.moreLl, !hasRight);
        holder.setText(R.id.rightTitleTv, bean.getRightTitle() == null ? "" : bean.getRightTitle());
        holder.setGone(R.id.arrowTv, !bean.isMore());
        // The listener is attached on each bind with the current bean, so a recycled row reports
        // its own header.
        holder.setOnClickListener(R.id.moreLl, new ChildClick(bean));
    }
}
