/*
 * A grid adapter that shows each HotZhuantiBean's title in one cell layout. It has no list until
 * changeDataSet is called and leaves clicks to the page.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.bean.HotZhuantiBean;

import java.util.ArrayList;

/**
 * 研究咨询页的热门专题宫格：每格显示专题名称。点击由页面按 jump_type 跳转
 */
public class ZhuantiHotAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null before the first changeDataSet; getCount then returns 0, so no cell is drawn.
     */
    private ArrayList<HotZhuantiBean> mList;

    public ZhuantiHotAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 换成 list 并刷新；保存的是调用方的列表本身，不复制
     */
    public void changeDataSet(ArrayList<HotZhuantiBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as is; only its title text is rebound.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zhuanti_hot_adapter, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        tvTitle.setText(mList.get(position).getTitle());
        return convertView;
    }
}
