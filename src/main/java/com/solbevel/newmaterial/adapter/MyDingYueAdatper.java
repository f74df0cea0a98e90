/*
 * Lists subscription accounts in item_my_dingyue rows. changeDataSet replaces the data and
 * refreshes, and each bind sets the icon, title, summary, subscriber count and the created-by-me
 * marker.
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
import com.solbevel.newmaterial.bean.DingYueHaoBean;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;

/**
 * 我的订阅号列表：头像、名称、简介和订阅人数，自己创建的标出“我创建的”。
 * 行点击由列表的 OnItemClickListener 处理
 */
public class MyDingYueAdatper extends BaseAdapter<DingYueHaoBean> {

    public MyDingYueAdatper(Context context) {
        super(context);
    }

    public void changeDataSet(ArrayList<DingYueHaoBean> list) {
        // Clearing comes first, so a null list empties the list.
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_my_dingyue);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, DingYueHaoBean bean, int position) {
        // Account images use the group default icon option rather than the app default.
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(bean.getImg_url()),
                (ImageView) holder.getView(R.id.iv_pic), ImageLoadOption.getGroupDefaultIconOption());
        // The count gets the suffix, so 25 shows as 25人订阅.
        holder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_zhaiyao, bean.getContent())
                .setText(R.id.tv_dingNum, bean.getDingNum() + "人订阅");
        // Only a value of 1 shows the marker and any other value hides it; both cases are set
        // because rows are reused.
        holder.getView(R.id.tv_myCreate).setVisibility(bean.getMyCreate() == 1 ? View.VISIBLE : View.GONE);
    }
}
