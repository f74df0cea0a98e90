/*
 * Binds membership plan options, showing name, price and a per-day price line, along with a
 * popularity badge and a selected or unselected background.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.text.Html;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseRecyclerAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.YunVipCategory;

public class YunVipTypeAdapter extends BaseRecyclerAdapter<YunVipCategory> {


    public YunVipTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindLayoutItem(BaseViewHolder baseViewHolder, YunVipCategory data, int position) {
        baseViewHolder.setText(R.id.tvVipTypeName,data.getTitle())
                .setText(R.id.tvNewPrice,data.getPrice_str())
                .setText(R.id.tvYaoqingInfo, Html.fromHtml("每天仅需<font color='#EB2F35'>"+data.getPrice_per_day()+"</font>元"));
        // Both branches set the badge state, because recycled holders keep whatever state the row
        // they showed before had.
        if(data.getIs_red()==1){
            baseViewHolder.setGone(R.id.imgRenqi,false);
        }else{
            baseViewHolder.setGone(R.id.imgRenqi,true);
        }
        // The background follows the bean's isCheck flag, so selecting a plan means updating that
        // flag and rebinding the row.
        if(data.isCheck()){
            baseViewHolder.setBackgroundRes(R.id.llItemVIP, R.drawable.bg_yun_vip_item_select);
        }else{
            baseViewHolder.setBackgroundRes(R.id.llItemVIP, R.drawable.bg_yun_vip_item_gray);
        }

    }

    @Override
    public int onCreateLayoutItem(int i) {
        return R.layout.item_vip_type_yun;
    }
}
