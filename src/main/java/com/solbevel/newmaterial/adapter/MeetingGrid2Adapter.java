/*
 * Binds investment meetings into grid cells of a vlayout delegate section, and every item reports
 * the view type given to the constructor. A meeting whose id is 0 becomes a blank cell. Each bound
 * item view carries a tag: its month for a month header, or 0 otherwise, for code that reads item
 * tags.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.InvestmentMeeting;

public class MeetingGrid2Adapter extends BaseDelegateAdapter<InvestmentMeeting> {

    public MeetingGrid2Adapter(Context context, LayoutHelper layoutHelper) {
        // Passes view type 0, so items made through this constructor report type 0.
        this(context,0,layoutHelper);
    }

    public MeetingGrid2Adapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(InvestmentMeeting obj, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, InvestmentMeeting o, int position) {
        // INVISIBLE rather than GONE keeps the cell's space, so an id of 0 leaves an empty slot
        // and the other cells keep their places.
        if(o.getId() == 0) {
            holder.itemView.setVisibility(View.INVISIBLE);
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.setImageUrl(mContext,R.id.imgIv,o.getImg_url())
                .setText(R.id.titleTv,o.getTitle())
                .setText(R.id.timeTv,o.getTime())
                .setText(R.id.addressTv,o.getLocation());
            // Both branches set zhidingImg explicitly because a recycled holder may still show it
            // from an earlier item; is_top 1 shows it, and any other value hides it.
            if(o.getIs_top() == 1){
                holder.setGone(R.id.zhidingImg,false);
            }else{
                holder.setGone(R.id.zhidingImg,true);
            }
        }

        // 月份标题项在 tag 中记录月份,其余项记录 0
        if (o.isMonthHeader()) {
            holder.itemView.setTag(o.getMonth());
        } else {
            holder.itemView.setTag(0);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_grid_meeting;
    }
}
