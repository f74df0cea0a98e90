/*
 * Shows HomeBanner entries as icon cells in a white four-column grid. Each cell has an optional
 * unread-count badge and an optional second image, and a tap passes its banner to
 * AppUtils.doPageJump.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

public class HomeAdapterTwo extends BaseDelegateAdapter<HomeBanner> {

    public HomeAdapterTwo(Context context, int type) {
        super(context, type);
    }

    @Override
    public int getItemViewType(HomeBanner homeBanner, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_two;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int padding = ScreenUtils.dpToPxInt(mContext, 18);
        // The first argument gives four columns and the second sets the helper's item count to
        // four. Auto-expand is off, so a partial row does not stretch.
        GridLayoutHelper linearLayoutHelper = new GridLayoutHelper(4,4);
        linearLayoutHelper.setAutoExpand(false);
        linearLayoutHelper.setPadding(padding, 0, padding, 0);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return linearLayoutHelper;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeBanner bean, int position) {
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()));
        // Both branches of each check set the view state explicitly because RecyclerView reuses
        // holders, and a badge or icon from an earlier bean would otherwise stay. For example, 3
        // unread shows "3", while 0 or a negative count writes "0" and hides the badge.
        if (bean.getUnReadMessage()>0) {
            holder.setGone(R.id.messageCountTv,false);
            holder.setText(R.id.messageCountTv,""+bean.getUnReadMessage());
        } else {
            holder.setText(R.id.messageCountTv,"0");
            holder.setGone(R.id.messageCountTv,true);
        }
        // The second image appears only when img_url2 is non-empty; TextUtils.isEmpty treats both
        // null and "" as empty.
        if (!TextUtils.isEmpty(bean.getImg_url2())) {
            holder.setImageUrl(mContext, R.id.iconRenmai, StringUtil.addPrestrIf(bean.getImg_url2()));
            holder.setVisiable(R.id.iconRenmai,true);
        } else {
            holder.setGone(R.id.iconRenmai,true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.doPageJump(mContext, bean);
            }
        });
    }


}
