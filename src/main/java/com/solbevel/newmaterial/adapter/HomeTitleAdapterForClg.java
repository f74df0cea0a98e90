/*
 * Binds a HomeTitleBeanForClg to a title row with title, message and remark texts. The arrow is
 * shown only when there is a remark, and remark taps are passed to onChildViewClickLisenter with
 * the bean.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeTitleBeanForClg;
import com.solbevel.newmaterial.utils.StringUtil;

public class HomeTitleAdapterForClg extends BaseDelegateAdapter<HomeTitleBeanForClg> {

    public HomeTitleAdapterForClg(Context context, LayoutHelper layoutHelper, int type) {
        super(context, layoutHelper);
        // The view type is assigned after super, because this constructor form takes only the
        // context and the layout helper.
        this.mViewType = type;
    }

    @Override
    public int getItemViewType(HomeTitleBeanForClg homeTitleBeanForClg, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_title_tuijian_yx_qiye;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeTitleBeanForClg bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.msgTv, bean.getMsg())
                .setText(R.id.remarkTv, bean.getRemark());
        // The arrow is hidden when the remark is empty, but the remark's click listener is
        // attached either way.
        if (StringUtil.isEmpty(bean.getRemark())) {
            holder.setGone(R.id.arrowIv, true);
        } else {
            holder.setGone(R.id.arrowIv,false);
        }
        holder.getView(R.id.remarkTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no listener is set.
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }
}
