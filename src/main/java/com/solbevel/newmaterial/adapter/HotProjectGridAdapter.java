/*
 * Fills a grid of category titles. changeDataSet swaps in a new category list, and each bound cell
 * opens CapitalMarketItemActivity with that category's title and id as extras.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.CapitalMarketItemActivity;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.CapitalMainBean;

import java.util.ArrayList;

/**
 * 研究咨询页的研报分类网格：每格一个分类名，点一格打开该分类(标签)下的内容列表
 */
public class HotProjectGridAdapter extends BaseAdapter<CapitalMainBean> {

    public HotProjectGridAdapter(Context context) {
        super(context);
    }

    /**
     * 换成新的一组分类
     */
    public void changeDataSet(ArrayList<CapitalMainBean> list) {
        // A null list clears the grid.
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_hot_project_grid);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final CapitalMainBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getTitle());
        // The listener is set on every bind and replaces the one left on a reused cell, so a tap
        // opens the category now shown there.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the keys "title" or "id" changes what the opened activity receives.
                mContext.startActivity(new Intent(mContext, CapitalMarketItemActivity.class)
                        .putExtra("title", bean.getTitle())
                        .putExtra("id", bean.getId()));
            }
        });
    }
}
