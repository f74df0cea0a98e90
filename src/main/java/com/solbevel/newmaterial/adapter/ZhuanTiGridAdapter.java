/*
 * A plain grid adapter that shows one ZhuanTiBean title per cell; it keeps the list it is given
 * and handles no clicks itself.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.bean.ZhuanTiBean;

import java.util.ArrayList;

/**
 * 专题宫格：每格显示专题名称。点击由页面处理(按 type 进入单层或分类专题页)
 */
public class ZhuanTiGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ZhuanTiBean> mList;

    public ZhuanTiGridAdapter(Context context, ArrayList<ZhuanTiBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 换成 list 并刷新；保存的是调用方的列表本身，不复制
     */
    public void changeData(ArrayList<ZhuanTiBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled cell; attachToRoot is false because the grid
            // adds the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zhuanti_grid_adapter, parent, false);
        }
        // No holder is kept in the tag, so the title view is looked up on every call.
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        tvTitle.setText(mList.get(position).getTitle());
        return convertView;
    }
}
