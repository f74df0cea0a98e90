/*
 * Shows a list of message entries, switching to a single prompt layout when an entry has no
 * article. The view type that getItemViewType picks from article_id is read back from the holder
 * in onBindHolder and mapped to a layout in getLayoutId, so all three must use the same two
 * constants.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.YixiangBeanForCMF;

public class YixiangAdapter extends BaseDelegateAdapter<YixiangBeanForCMF> {
    /**
     * The two view-type codes must stay distinct: 1 selects item_ruzhu and 2 selects item_message.
     */
    private final int LAYOUT_NO_DATA = 1;
    private final int LAYOUT_HAS_DATA = 2;

    public YixiangAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }


    @Override
    public int getItemViewType(YixiangBeanForCMF yixiangBeanForCMF, int position) {
        // An article_id of 0 marks the empty-state entry, and any other value is bound as a normal
        // message.
        if (yixiangBeanForCMF.getArticle_id() == 0)
            return LAYOUT_NO_DATA;
        return LAYOUT_HAS_DATA;
    }

    @Override
    public void onBindHolder(BaseViewHolder baseViewHolder, YixiangBeanForCMF bean, int position) {
        int itemViewType = baseViewHolder.getItemViewType();
        if (itemViewType == LAYOUT_NO_DATA) {
            baseViewHolder.setOnClickListener(R.id.ruzhuTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, so with none set a tap on ruzhuTv does nothing.
                    if (onChildViewClickLisenter != null)
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            });
        } else {
            baseViewHolder.setText(R.id.titleTv, bean.getUser_name()).setText(R.id.timeTv, bean.getAdd_time_str()).
                    setText(R.id.contentTv, bean.getContent());
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == LAYOUT_NO_DATA)
            return R.layout.item_ruzhu;
        return R.layout.item_message;
    }
}
