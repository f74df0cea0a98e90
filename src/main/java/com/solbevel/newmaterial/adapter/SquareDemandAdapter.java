/*
 * Binds one demand card per SquareDemandBean in a vlayout delegate section, always using the
 * single view type held in mViewType and one layout. The title is set as-is, the description row
 * collapses when blank, and a missing time shows as empty text.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.SquareDemandBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 需求广场的需求卡片：标题、需求描述和发布时间。点击由页面(OnItemClickListener)进入需求详情
 */
public class SquareDemandAdapter extends BaseDelegateAdapter<SquareDemandBean> {

    public SquareDemandAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(SquareDemandBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_square_demand_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SquareDemandBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getTitle());
        // Blank content hides the whole description view rather than leaving an empty gap. Both
        // branches set visibility, so a recycled card never keeps the previous row's state.
        if (StringUtil.isBlank(bean.getContent())) {
            holder.setGone(R.id.tv_content, true);
        } else {
            holder.setGone(R.id.tv_content, false);
            holder.setText(R.id.tv_content, bean.getContent());
        }
        // A null time becomes "" so a reused view does not keep another row's time.
        holder.setText(R.id.tv_time, bean.getAdd_time() == null ? "" : bean.getAdd_time());
    }
}
