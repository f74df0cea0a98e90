/*
 * Serves one research-report list to both RecyclerView and ListView. The RecyclerView side comes
 * from BaseDelegateAdapter, while getView, getCount and the observer methods implement ListAdapter
 * on the same mDatas. Both paths bind rows through onBindHolder with one layout and view type 0.
 * Each data-changing override here calls the parent first and then notifies the ListView observers
 * through mListObservable, so both kinds of list redraw from the same data.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.IndustryResearch;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.List;

/**
 * 研报列表。两种用法：
 * 1. RecyclerView(含 vlayout)的 Adapter：整行点击交给 setOnItemClickListener 设置的监听；
 * 2. ListView/GridView 的 ListAdapter：行点击由列表自己的 OnItemClickListener 处理，getItem 返回 IndustryResearch。
 * 两种方式共用同一个行布局和同一份绑定(onBindHolder)。数据变化时两边的观察者都会收到通知。
 */
public class IndustryResearchAdapter extends BaseDelegateAdapter<IndustryResearch> implements ListAdapter {
    /**
     * ListView 的数据观察者(RecyclerView 的观察者由父类管理)
     */
    private final DataSetObservable mListObservable = new DataSetObservable();

    public IndustryResearchAdapter(Context context) {
        super(context);
    }

    /**
     * 只有一种行：ListView 要求类型在 [0, getViewTypeCount()) 内，所以固定返回 0
     */
    @Override
    public int getItemViewType(IndustryResearch bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_industry_research;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, IndustryResearch bean, int position) {
        // No display options are passed here, so the loader's configured defaults apply.
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(bean.getImg_url()),
                (ImageView) holder.getView(R.id.research_head_iv));
        // 有附件的研报显示标识；两个分支都设置，因为行会被复用
        holder.setGone(R.id.iv_vip_logo, bean.getHasAttach() != 1);
        // Null fields show as empty text after their label through text(), so a missing industry
        // shows as 所属行业：.
        holder.setText(R.id.research_name_tv, bean.getTitle())
                .setText(R.id.research_industry_tv, "所属行业：" + text(bean.getHangye()))
                .setText(R.id.research_time_tv, "时间：" + text(bean.getUpdate_time()))
                .setText(R.id.research_pagecount_tv, "页码： " + text(bean.getYb_yema()))
                .setText(R.id.research_type_tv, "类型：" + text(bean.getYb_leixing()))
                .setText(R.id.research_download_count_tv, bean.getDown_num() + "");
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /* ---------------- 数据变化时同时通知 ListView ---------------- */

    @Override
    public void addData(IndustryResearch t) {
        // The parent updates the data first, so the ListView observers read the new items when
        // they redraw.
        super.addData(t);
        mListObservable.notifyChanged();
    }

    @Override
    public void addData(List<IndustryResearch> list) {
        super.addData(list);
        mListObservable.notifyChanged();
    }

    @Override
    public void clear() {
        super.clear();
        mListObservable.notifyChanged();
    }

    /* ---------------- ListAdapter ---------------- */

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public IndustryResearch getItem(int position) {
        // This returns the data item itself, so a ListView OnItemClickListener can cast
        // getItemAtPosition to IndustryResearch.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // On first use the single layout is inflated and the holder is stored in the view's tag. A
        // recycled view reuses its tag, which works because every row has the same layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(0), parent, false);
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // 这里不给整行设点击监听，行点击交给 ListView 的 OnItemClickListener
        onBindHolder(holder, mDatas.get(position), position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled, so the ListView delivers clicks and selection for all positions.
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // ListView registers its observer when the adapter is set, so ListView observers live only
        // in mListObservable and not on the RecyclerView side.
        mListObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mListObservable.unregisterObserver(observer);
    }
}
