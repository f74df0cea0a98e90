/*
 * Lists industrial parks in item_pic_title rows, each with the park's image and title; the data
 * comes in through the constructor.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.IndustrialPark;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;

/**
 * 产业园列表：图片和名称。行点击由列表的 OnItemClickListener 处理
 */
public class IndustrialParkAdapter extends BaseAdapter<IndustrialPark> {

    public IndustrialParkAdapter(Context context, ArrayList<IndustrialPark> list) {
        super(context);
        // A null list leaves the adapter empty. Items are copied into mDatas, so later changes to
        // the caller's list do not reach the adapter.
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        // This shares the item_pic_title layout with the institution and investor lists, so layout
        // changes affect all three.
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_pic_title);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, IndustrialPark bean, int position) {
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(bean.getImg_url()),
                (ImageView) holder.getView(R.id.iv_pic), ImageLoadOption.getAppDefalutOption());
        holder.setText(R.id.tv_title, bean.getTitle());
    }
}
