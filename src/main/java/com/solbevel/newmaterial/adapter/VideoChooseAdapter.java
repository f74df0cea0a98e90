/*
 * Lists the video entries of a detail page as choosable titles with single selection. Tapping one
 * broadcasts that entry on the default RxBus, clears the selected flag on every entry in the
 * adapter's data, marks the tapped one and redraws the whole list. The selected flag is kept on
 * the entities themselves, so it survives rebinding.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.VideoDetailBean;
import com.solbevel.newmaterial.utils.RxBus;

public class VideoChooseAdapter extends RecycleBaseAdapter2<VideoDetailBean.VideoEntity> {
    public VideoChooseAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VideoDetailBean.VideoEntity bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle());
        // The selected entry's title is disabled and every other title is enabled; both branches
        // set the state explicitly because rows are recycled.
        if (bean.isSelected()) {
            holder.setEnable(R.id.titleTv,false);
        } else {
            holder.setEnable(R.id.titleTv,true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is posted before the flags change, so subscribers receive the tapped
                // entry while its old selected state is still set.
                RxBus.getDefault().post(bean);

                //更新为选中状态
                for (VideoDetailBean.VideoEntity entity : getDatas()) {
                    entity.setSelected(false);
                }
                bean.setSelected(true);
                // A full refresh is needed because the previously selected row, wherever it sits
                // in the list, has to re-enable its title.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_video_choose;
    }
}
