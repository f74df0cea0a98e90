/*
 * Backs the category grid in a filter popup, inflating item_category_list per cell and writing
 * each SortItem's item text. The list reference may be null or replaced at any time through
 * changeDataSource; a null list simply shows no cells.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.bean.SortItem;

import java.util.ArrayList;

/**
 * 筛选弹窗里的分类网格：每格显示 SortItem 的 item 文字。
 * 列表可以先为 null，分类接口返回后由 changeDataSource 换上
 */
public class CategoryListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null until the categories arrive; only getCount guards against that.
     */
    private ArrayList<SortItem> mList;

    public CategoryListAdapter(Context context, ArrayList<SortItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * 更换数据源并刷新
     */
    public void changeDataSource(ArrayList<SortItem> list) {
        // Replaces the reference without copying it; passing null empties the grid on the refresh.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before the categories load.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SortItem getItem(int position) {
        // There is no null check here. Because getCount reports 0 for a null list, the grid never
        // asks for an item in that state.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_list, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_category_name);
        // Reads through mList directly, the same lookup as getItem.
        nameTv.setText(mList.get(position).getItem());
        return convertView;
    }
}
