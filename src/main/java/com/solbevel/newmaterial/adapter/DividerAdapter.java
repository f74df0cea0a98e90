/*
 * Supplies a list with exactly one row, an inflated divider that can be neither selected nor
 * clicked. It suits lists whose real content sits entirely in header views.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.online.material.R;

/**
 * 给内容全部放在 header 里的列表用的适配器：只有一行不可点的分隔条，作为页面底部的留白
 */
public class DividerAdapter extends BaseAdapter {
    private Context mContext;

    public DividerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No data stands behind the single row, so getItem gives null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled, returning false marks the divider as disabled, so the list
        // neither highlights it nor reports clicks on it.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The divider is inflated once and then reused. Because attachToRoot is false, the
            // parent only supplies layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_divider, parent, false);
        }
        return convertView;
    }
}
