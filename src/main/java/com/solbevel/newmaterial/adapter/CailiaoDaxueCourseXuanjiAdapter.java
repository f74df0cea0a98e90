/*
 * Binds each episode row of a course's playlist; text color and the right-hand label come from the
 * video's own selected flag combined with the adapter-wide hasBuy flag. The page changes selection
 * on its video beans, while setHasBuy updates the flag and rebinds every row.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo;

/**
 * 课程选集：序号和每集标题，正在播放的一集高亮并标“播放中”，已购买的课程标“已购买”。
 * 点一集交给 onItemClickListener(由页面决定能否播放)
 */
public class CailiaoDaxueCourseXuanjiAdapter extends BaseDelegateAdapter<CailiaoDaxueCourseVideo> {
    /**
     * Purchase flag shared by all rows; it starts at 0, so no row shows 已购买 until setHasBuy(1) is
     * called.
     */
    private int hasBuy;

    public CailiaoDaxueCourseXuanjiAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    /**
     * @param hasBuy 1 表示已购买本课程
     */
    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
        // Rebinds every row because the label of each one depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(CailiaoDaxueCourseVideo video, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_xuanji;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueCourseVideo video, int position) {
        // The selected episode gets green #06be6a and all others dark grey #333333, applied to
        // both the index and the title.
        int color = video.isSelected() ? Color.parseColor("#06be6a") : Color.parseColor("#333333");
        // Playing takes precedence over purchased: selected with hasBuy 1 shows 播放中, unselected
        // with hasBuy 1 shows 已购买, unselected with hasBuy 0 shows an empty label.
        String state = video.isSelected() ? "播放中" : (hasBuy == 1 ? "已购买" : "");
        // The index is one-based and zero-padded to two digits: position 0 gives 01, position 11
        // gives 12; from position 99 on it grows to three digits.
        holder.setText(R.id.indexTv, String.format("%02d", position + 1))
                .setText(R.id.titleTv, video.getTitle())
                .setText(R.id.stateTv, state)
                .setTextColor(R.id.indexTv, color)
                .setTextColor(R.id.titleTv, color)
                .setSelect(R.id.titleTv, video.isSelected());
    }
}
