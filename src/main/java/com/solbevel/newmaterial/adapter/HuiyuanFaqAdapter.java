/*
 * Builds the FAQ section from SortItem entries and uses an empty title to mark the header row. The
 * view type chosen from the title picks both the layout and how the row is bound.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 会员购买页“常见问题”：第一项(标题为空)是分区标题行，其“更多”(moreTv)交给 onChildViewClickLisenter；
 * 其余每行一个问题，整行点击交给 setOnItemClickListener 设置的监听
 */
public class HuiyuanFaqAdapter extends BaseDelegateAdapter<SortItem> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_QUESTION = 1;

    public HuiyuanFaqAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(SortItem item, int position) {
        // Any item whose title StringUtil.isEmpty reports as empty is treated as a header,
        // wherever it sits in the list.
        return StringUtil.isEmpty(item.getTitle()) ? TYPE_HEADER : TYPE_QUESTION;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == TYPE_HEADER ? R.layout.item_huiyuan_faq_header : R.layout.item_huiyuan_faq;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem item, int position) {
        // Header rows get only the more-link listener and no title text; question rows get only
        // their title.
        if (holder.getItemViewType() == TYPE_HEADER) {
            holder.setOnClickListener(R.id.moreTv, new ChildClick(item));
        } else {
            holder.setText(R.id.tv_title, item.getTitle());
        }
    }
}
