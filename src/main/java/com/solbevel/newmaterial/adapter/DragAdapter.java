/*
 * Backs an editable grid of channel items. The drag grid calls reorderItems to move an item, and
 * tapping an item's icon flips its show flag. Edits go to the adapter's own list, which
 * changeDataSet fills with a new list holding the caller's items. getList returns that same list
 * in its current order, hidden items included. Every change calls notifyDataSetChanged so the grid
 * redraws.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.bean.StatusItem;
import com.solbevel.newmaterial.view.draggrideview.DragGridView;

import java.util.ArrayList;

/**
 * 新闻频道编辑网格：长按拖动排序(DragGridView 调 reorderItems)，点格子右上角的图标切换该频道显示/隐藏。
 * 编辑结果由 getList 取回，顺序即拖动后的顺序
 */
public class DragAdapter extends BaseAdapter implements DragGridView.DragGridBaseAdapter {
    private Context mContext;
    private ArrayList<StatusItem> mList = new ArrayList<>();

    public DragAdapter(Context context) {
        mContext = context;
    }

    /**
     * 换上新的频道列表(复制一份，编辑不影响调用方的列表)
     */
    public void changeDataSet(ArrayList<StatusItem> list) {
        // A new list is built instead of clearing the old one, so a list returned earlier by
        // getList is not changed by this call. A null argument gives an empty grid. The StatusItem
        // objects are the caller's own, so toggling show also changes them.
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 编辑后的频道列表(含隐藏的)
     */
    public ArrayList<StatusItem> getList() {
        // Returns the live list, not a copy, so later drags and toggles keep changing it.
        return mList;
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // If either position falls outside 0..size-1, the list is left unchanged.
        if (oldPosition < 0 || oldPosition >= mList.size() || newPosition < 0 || newPosition >= mList.size()) {
            return;
        }
        // The item is removed first and then inserted at newPosition. Moving 0 to 2 in [A,B,C,D]
        // removes A, giving [B,C,D], then inserts it at 2, giving [B,C,A,D].
        StatusItem item = mList.remove(oldPosition);
        mList.add(newPosition, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StatusItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drag_grid, parent, false);
        }
        // The item is final so the listener captures this row's item. The listener is set again on
        // every bind, so a recycled view toggles the item it now shows.
        final StatusItem item = mList.get(position);
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_item);
        ImageView stateIv = (ImageView) convertView.findViewById(R.id.iv_state);
        nameTv.setText(item.getItem());
        // 显示中的频道可以点“×”隐藏，隐藏的频道点“+”恢复
        if (item.isShow()) {
            nameTv.setTextColor(Color.parseColor("#333333"));
            stateIv.setImageResource(R.drawable.ic_close);
        } else {
            nameTv.setTextColor(Color.parseColor("#BBBBBB"));
            stateIv.setImageResource(R.drawable.icon_add1);
        }
        // 只有图标可点，格子本身不可点，长按拖动才能生效
        stateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag flips; the item keeps its place and stays in the list.
                item.setShow(!item.isShow());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
