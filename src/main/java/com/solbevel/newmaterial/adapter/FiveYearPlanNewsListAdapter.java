/*
 * Flattens categories into one row list, each category followed by its news items, and draws them
 * with two view types: heading rows and news rows. Every method decides the row kind by instanceof
 * News, so getItem, getItemViewType, isEnabled and getView always agree. Heading rows are
 * disabled, and getItem returns null for them. changeDataSource rebuilds all rows from scratch on
 * each call.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.bean.FiveYearPlanCategory;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;

/**
 * 十三五规划/专题新闻列表：把每个分类展开成“分类标题行 + 该分类的新闻行”。
 * getItem 对新闻行返回 News，对标题行返回 null(标题行不可点)
 */
public class FiveYearPlanNewsListAdapter extends BaseAdapter {
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_NEWS = 1;

    private Context mContext;
    /**
     * 展开后的行：FiveYearPlanCategory 或 News
     */
    private ArrayList<Object> mRows = new ArrayList<>();

    public FiveYearPlanNewsListAdapter(Context context) {
        mContext = context;
    }

    public void changeDataSource(ArrayList<FiveYearPlanCategory> list) {
        // Categories A with news [n1,n2] and B with null ds give the rows [A, n1, n2, B]. A
        // category without news still gets its heading.
        mRows.clear();
        if (list != null) {
            for (FiveYearPlanCategory category : list) {
                mRows.add(category);
                if (category.getDs() != null) {
                    mRows.addAll(category.getDs());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public News getItem(int position) {
        Object row = mRows.get(position);
        // Heading positions return null, so any caller of getItem must allow for null.
        return row instanceof News ? (News) row : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two types, the list recycles news views only into news rows and heading views only
        // into heading rows. This is why reusing convertView in getView always finds the matching
        // layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof News ? TYPE_NEWS : TYPE_CATEGORY;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only news rows respond to clicks.
        return getItemViewType(position) == TYPE_NEWS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = mRows.get(position);
        if (row instanceof News) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fiveyearplan_news, parent, false);
            }
            News news = (News) row;
            ImageView imageIv = (ImageView) convertView.findViewById(R.id.iv_news_img);
            // Visibility is set on every bind because a recycled view may come from a row that had
            // an image, or from one that did not.
            imageIv.setVisibility(StringUtil.isEmpty(news.getImg_url()) ? View.GONE : View.VISIBLE);
            ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(news.getImg_url()), imageIv);
            ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(news.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(news.getUpdate_time());
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fiveyearplan_category, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_category_title)).setText(((FiveYearPlanCategory) row).getTitle());
        }
        return convertView;
    }
}
