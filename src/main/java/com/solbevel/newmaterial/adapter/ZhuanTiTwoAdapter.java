/*
 * Lists groups of ZhuanTiTwoBean, each row showing the group title, a more link and a nested
 * ScrollGridView of that group's CateGory entries. getView caches each row's child views in a
 * ViewHolder tag. On every bind it installs a fresh GridViewAdapter and new click listeners tied
 * to that row's bean. Both kinds of tap end in openZhuanti, which starts ZhuanTiItemListActivity
 * with the group id for more or the category id for a cell. The inner GridViewAdapter inflates its
 * cells with the outer mContext.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ZhuanTiItemListActivity;
import com.solbevel.newmaterial.bean.CateGory;
import com.solbevel.newmaterial.bean.ZhuanTiTwoBean;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ScrollGridView;

import java.util.ArrayList;

/**
 * 分类专题页：每行是一个专题分组(标题、"更多"和该组分类的宫格)。
 * 点分类或 "更多" 都进入专题资讯列表，分别带分类 id 或分组 id
 */
public class ZhuanTiTwoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until changeDataSet is called; getCount treats null as zero rows.
     */
    private ArrayList<ZhuanTiTwoBean> mList;

    public ZhuanTiTwoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 换成 list 并刷新；传 null 清空
     */
    public void changeDataSet(ArrayList<ZhuanTiTwoBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first inflation the three child views are found once and stored in the tag; recycled
        // rows read them back instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zhuanti_two_adapter, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            holder.mGridView = (ScrollGridView) convertView.findViewById(R.id.mGridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The final bean is captured by the listeners below, and they are replaced on each bind,
        // so a recycled row never opens its previous group.
        final ZhuanTiTwoBean bean = mList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZhuanti(bean.getId(), bean.getTitle());
            }
        });
        // A new grid adapter is built per bind from getDs(); a null list gives an empty grid
        // because GridViewAdapter.getCount returns 0.
        holder.mGridView.setAdapter(new GridViewAdapter(bean.getDs()));
        holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Reads the cell's item back from the grid's own adapter, which is the
                // GridViewAdapter set just above.
                CateGory category = (CateGory) parent.getAdapter().getItem(itemPosition);
                if (category != null) {
                    // Concatenating with an empty string gives the String form openZhuanti takes,
                    // e.g. an id of 12 becomes "12".
                    openZhuanti("" + category.getId(), category.getTitle());
                }
            }
        });
        return convertView;
    }

    private void openZhuanti(String categoryId, String title) {
        // Both entry points send the same extras: the id under category_id, the title, and content
        // always set to an empty string.
        Intent intent = new Intent(mContext, ZhuanTiItemListActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("title", title);
        intent.putExtra("content", "");
        mContext.startActivity(intent);
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_title;
        TextView tv_more;
        ScrollGridView mGridView;
    }

    /**
     * 一个分组里的分类：图标和名称
     */
    private class GridViewAdapter extends BaseAdapter {
        /**
         * May be null; getCount then reports zero cells.
         */
        private ArrayList<CateGory> categorys;

        GridViewAdapter(ArrayList<CateGory> categorys) {
            this.categorys = categorys;
        }

        @Override
        public int getCount() {
            return categorys == null ? 0 : categorys.size();
        }

        @Override
        public Object getItem(int position) {
            return categorys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells keep no holder, so the image and title views are looked up and rebound on
                // every call, including for recycled cells.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zhuanti_two_adapter_cell, parent, false);
            }
            ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            CateGory category = categorys.get(position);
            ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(category.getImg_url()), ivPic);
            tvTitle.setText(category.getTitle());
            return convertView;
        }
    }
}
