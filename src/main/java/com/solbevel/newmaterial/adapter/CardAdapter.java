/*
 * Supplies the swipeable card stack with views. Each card is inflated from item_cainv_card and
 * shows a candidate photo and title. changeDataSet keeps a reference to the page's list instead of
 * copying it, so removals or additions the page makes during swiping show up once
 * notifyDataSetChanged runs.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评选页的卡片堆(SwipeFlingAdapterView)：每张卡片是一位候选的照片和名字。
 * 直接使用页面交来的列表，页面移除/追加卡片后调用 notifyDataSetChanged 即可
 */
public class CardAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    /**
     * 评选类型(页面的 type，7 为往期评选)
     */
    private int mType;
    /**
     * Starts as an empty list, so getCount returns 0 before the page hands over its cards.
     */
    private List<GoodTouPaio> mDatas = new ArrayList<>();

    public CardAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    /**
     * 换成页面的卡片列表(保持同一个列表对象)
     */
    public void changeDataSet(List<GoodTouPaio> list) {
        // A null argument becomes a new empty list, so getCount and getItem never see null. Any
        // non-null list is stored as it is and shared with the page.
        mDatas = list == null ? new ArrayList<GoodTouPaio>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GoodTouPaio getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so when the front card is removed, every remaining card's id
        // drops by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when no view is offered for reuse. A reused card keeps its
        // layout and only gets a new image and title.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cainv_card, parent, false);
        }
        GoodTouPaio bean = getItem(position);
        GlideUtil.load(mContext, StringUtil.addPrestrIf(bean.getImg_url())).into((ImageView) convertView.findViewById(R.id.imageIv));
        ((TextView) convertView.findViewById(R.id.titleTv)).setText(bean.getTitle());
        return convertView;
    }
}
