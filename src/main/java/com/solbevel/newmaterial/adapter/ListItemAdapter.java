/*
 * Shows menu entries as rows with an icon and a title. changeDataSet replaces the entries and
 * refreshes, and the icon comes from a local drawable resource rather than a URL.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.ListItemBean;

import java.util.ArrayList;

/**
 * “我的”二级菜单列表：图标 + 名称 + 右箭头。行点击由列表的 OnItemClickListener 按名称分发
 */
public class ListItemAdapter extends BaseAdapter<ListItemBean> {

    public ListItemAdapter(Context context) {
        super(context);
    }

    public void changeDataSet(ArrayList<ListItemBean> list) {
        // Clearing comes first, so a null list leaves the menu empty rather than keeping the old
        // entries; notifyDataSetChanged then redraws.
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_list_item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, ListItemBean bean, int position) {
        ((ImageView) holder.getView(R.id.iv_icon)).setImageResource(bean.getResId());
        holder.setText(R.id.tv_title, bean.getTitle());
    }
}
