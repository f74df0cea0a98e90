/*
 * Shows one SortItem as a selectable category label in item_meeting_inner. The selected state is
 * set from isChecked on every bind, in both directions, so a recycled view never keeps an old
 * selection.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.BaseVlayoutAdapter;
import com.solbevel.newmaterial.bean.SortItem;

public class MeetingCategoryInnerAdapter extends BaseVlayoutAdapter<SortItem> {

    public MeetingCategoryInnerAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_meeting_inner;
    }

    @Override
    public void onBindLayoutItem(BaseViewHolder holder, SortItem bean, int position) {
        holder.setText(R.id.categoryTv,bean.getTitle());
        if(bean.isChecked()){
            holder.setSelect(R.id.categoryTv,true);
        }else{
            holder.setSelect(R.id.categoryTv,false);
        }
    }
}
