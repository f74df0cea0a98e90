/*
 * Shows module entries, each a local drawable and a title, in a vlayout section with one view type
 * and the layout helper given to the constructor.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ModuleBean;

public class MeetingModuleAdapter extends BaseDelegateAdapter<ModuleBean> {
    public MeetingModuleAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(ModuleBean moduleBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ModuleBean o, int position) {
        // The image comes from an app drawable resource id rather than a URL, unlike the meeting
        // adapters.
        holder.setImageResource(R.id.imageIv, o.getDrawableResid())
                .setText(R.id.titleTv, o.getTitle());
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_meeting_module;
    }
}
