/*
 * Shows the 课程资料 header above the attachment list, with a 已购买 tag driven by the hasBuy flag and a
 * download area whose clicks go out through ChildClick with the bound item. setHasBuy stores the
 * flag and rebinds, so the tag follows purchase changes.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.utils.ScreenUtils;

/**
 * 课程“资料”标题：“下载资料”(llDownloadCourseData)交给 onChildViewClickLisenter，已购买的课程标“已购买”
 */
public class CailiaoDaxueCourselXuanjiZiliaoTitleAdapter extends BaseDelegateAdapter<Object> {
    /**
     * Starts at 0, so the tag stays hidden until setHasBuy(1) is called.
     */
    private int hasBuy;

    public CailiaoDaxueCourselXuanjiZiliaoTitleAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    /**
     * @param hasBuy 1 表示已购买本课程
     */
    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_ziliao_title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // 10dp in pixels, used as the top margin and the side padding of the white block.
        helper.setMarginTop(padding);
        helper.setPadding(padding, 0, padding, 0);
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // hasBuyTv is gone for any hasBuy other than exactly 1; for example, 0 and 2 both hide it.
        holder.setText(R.id.titleTv, "课程资料")
                .setGone(R.id.hasBuyTv, hasBuy != 1)
                .setOnClickListener(R.id.llDownloadCourseData, new ChildClick(o));
    }
}
