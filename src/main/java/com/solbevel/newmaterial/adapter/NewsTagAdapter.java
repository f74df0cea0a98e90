/*
 * Draws the channel cells of one section of the channel-management dialog, and the view type given
 * at construction decides how each cell looks. The host turns edit mode for the subscribed section
 * on or off with setIfShowClose. It must then rebind the section, because the flag is read only in
 * onBindHolder.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.NewTab;

/**
 * 资讯栏目管理弹窗里的栏目格子。viewType 0 为我的栏目(编辑状态下非固定栏目显示删除标记)，
 * 1 为未订阅栏目(显示添加的 "+")；点击整个格子 rlClose 交给页面处理
 */
public class NewsTagAdapter extends BaseDelegateAdapter<NewTab> {
    public static final int TYPE_FOCUS = 0;
    public static final int TYPE_UNFOCUS = 1;

    /**
     * Edit-mode flag. It starts false, so delete marks stay hidden until the host sets it.
     */
    private boolean ifShowClose;

    public NewsTagAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    public void setIfShowClose(boolean ifShowClose) {
        this.ifShowClose = ifShowClose;
    }

    @Override
    public int getItemViewType(NewTab tab, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_news_tag_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, NewTab bean, int position) {
        if (mViewType == TYPE_UNFOCUS) {
            holder.setText(R.id.tv_title, "+ " + bean.getTitle());
            holder.setGone(R.id.iv_close, true);
            holder.setTextColor(R.id.tv_title, 0xff333333);
        } else {
            holder.setText(R.id.tv_title, bean.getTitle());
            // 固定栏目不能删除，编辑时显示为灰色
            boolean canDelete = bean.getIs_fixed() == 0;
            // The mark shows only while editing and only for a channel that is not fixed. For
            // example, editing with is_fixed 1 keeps the mark hidden and greys the title instead.
            holder.setGone(R.id.iv_close, !(ifShowClose && canDelete));
            holder.setTextColor(R.id.tv_title, ifShowClose && !canDelete ? 0xff999999 : 0xff333333);
        }
        // A new ChildClick holding this cell's channel is set on each bind, so the handler always
        // receives the channel now shown.
        holder.setOnClickListener(R.id.rlClose, new ChildClick(bean));
    }
}
