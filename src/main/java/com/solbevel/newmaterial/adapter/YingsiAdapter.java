/*
 * Binds each YingsiBean into one row layout, showing its title and a label picked from its status;
 * row taps go to the base class's OnItemClickListener.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.YingsiBean;

/**
 * 隐私信息设置：信息项名称和当前是否公开。点击由页面弹出选择
 */
public class YingsiAdapter extends BaseDelegateAdapter<YingsiBean> {

    public YingsiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(YingsiBean bean, int position) {
        // The one-argument constructor passes viewType 0, so every row reports type 0 and shares
        // one layout.
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_yingsi_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, YingsiBean bean, int position) {
        // Only status 1 shows the willing-to-make-public label; any other value, including 0,
        // shows the unwilling one.
        holder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_status, bean.getStatus() == 1 ? "愿意公开" : "不愿意公开");
    }
}
