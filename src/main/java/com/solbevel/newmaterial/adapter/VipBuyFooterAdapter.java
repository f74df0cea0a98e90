/*
 * Renders a footer prompting a VIP purchase in a delegate-adapter section. The content text is
 * shown in two views, once followed by a fixed suffix, and a ChildClick built from the same EData
 * is attached to the buy view. The view type given to the constructor is reported for every item.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.http.EData;

public class VipBuyFooterAdapter extends BaseDelegateAdapter<EData> {

    public VipBuyFooterAdapter(Context mContext, int viewType) {
        super(mContext, viewType);
    }

    @Override
    public int getItemViewType(EData data, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, EData data, int position) {
        holder.setText(R.id.contentTv, data.getContent()+"即可查看")
                .setText(R.id.buyVipTv,data.getContent());
        // A new ChildClick is created on each bind from the data currently bound to the row.
        holder.setOnClickListener(R.id.buyVipTv,new ChildClick(data));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.footer_buy_vip;
    }
}
