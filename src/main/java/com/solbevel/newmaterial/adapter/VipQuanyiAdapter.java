/*
 * Lists VIP benefit entries, each showing a logo and a title from a VipQuanyiBean. Tapping a row
 * opens VipQuanyiDetailActivity and passes the row's adapter position as the keyPosition extra.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.activity.VipQuanyiDetailActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.VipQuanyiBean;
import com.solbevel.newmaterial.utils.StringUtil;

public class VipQuanyiAdapter extends RecycleBaseAdapter2<VipQuanyiBean> {


    public VipQuanyiAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VipQuanyiBean item, final int position) {
        holder.setImage(R.id.logoIv, StringUtil.addPrestrIf(item.getImg_url())).
                setText(R.id.titleTv, item.getTitle());


        // The position is captured when the row is bound, so if rows are inserted or removed
        // without a rebind, the extra carries the old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VipQuanyiDetailActivity.class)
                        .putExtra("keyPosition", position));
            }
        });
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        // Every row uses this one layout, whatever viewType is passed.
        return R.layout.item_quanyi_vip;
    }
}
