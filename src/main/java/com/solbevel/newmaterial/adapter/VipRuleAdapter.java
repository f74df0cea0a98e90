/*
 * Shows a list of VIP rules, binding each VipRuleBean's title and content into one fixed row
 * layout; the rows have no click handling.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.VipRuleBean;

public class VipRuleAdapter extends RecycleBaseAdapter2<VipRuleBean> {


    public VipRuleAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, VipRuleBean item, int position) {

        holder.setText(R.id.titleTv, item.getTitle())
                .setText(R.id.contentTv, item.getContent());
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        // viewType is ignored, and all rows share item_vip_rule.
        return R.layout.item_vip_rule;
    }
}
