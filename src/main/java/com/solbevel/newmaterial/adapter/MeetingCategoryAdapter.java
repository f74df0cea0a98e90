/*
 * Supplies a single vlayout row holding a horizontal RecyclerView of SortItem categories, and
 * tracks the selection. The inner MeetingCategoryInnerAdapter is created only once, on the first
 * bind, from innerData, so setInnerData has to be called before that bind. commonItem holds the
 * last tapped item. A tap toggles the tapped item, unchecks a different previously tapped one, and
 * then reports commonItem to the OnCategoryChangeLisenter.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseRecyclerAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.SortItem;

import java.util.ArrayList;

public class MeetingCategoryAdapter extends BaseDelegateAdapter<Object> {
    /**
     * The last tapped category, compared by reference. It stays set even after it is unchecked, so
     * getCategory can return an unchecked item.
     */
    private SortItem commonItem;
    /**
     * Guards the one-time setup of the inner list, so later binds of this row leave the existing
     * inner adapter and its data in place.
     */
    boolean init;
    private ArrayList<SortItem> innerData;
    public MeetingCategoryAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(Object bean,int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
        if(!init){
            init = true;
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
            final MeetingCategoryInnerAdapter innerAdapter = new MeetingCategoryInnerAdapter(mContext);
            innerAdapter.addData(innerData);
            innerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SortItem>() {
                @Override
                public void onClick(View v, BaseViewHolder holder, SortItem item) {
                    // A second tap on the same item only flips its checked state. A tap on a new
                    // item first unchecks and redraws the old one, so at most one of the tapped
                    // items is checked.
                    if(item == commonItem){
                        if(item.isChecked()){
                            item.setChecked(false);
                        }else{
                            item.setChecked(true);
                        }
                        innerAdapter.update(item);
                        commonItem = item;
                    }else{
                        if(commonItem != null){
                            commonItem.setChecked(false);
                            innerAdapter.update(commonItem);
                        }
                        if(item.isChecked()){
                            item.setChecked(false);
                        }else{
                            item.setChecked(true);
                        }
                        innerAdapter.update(item);
                        commonItem = item;
                    }
                    // The listener receives commonItem; after a toggle-off, that is the tapped
                    // item itself with checked set to false.
                    if(onCategoryChangeLisenter != null){
                        onCategoryChangeLisenter.categoryChange(commonItem);
                    }
                }
            });
            recyclerView.setAdapter(innerAdapter);
        }

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_meeting_category;
    }

    private OnCategoryChangeLisenter onCategoryChangeLisenter;

    public interface OnCategoryChangeLisenter{
        void categoryChange(SortItem sortItem);
    }

    public SortItem getCategory() {
        return commonItem;
    }

    public void setCategory(SortItem commonItem) {
        this.commonItem = commonItem;
    }

    public void setOnCategoryChangeLisenter(OnCategoryChangeLisenter onCategoryChangeLisenter) {
        this.onCategoryChangeLisenter = onCategoryChangeLisenter;
    }

    public void setInnerData(ArrayList<SortItem> innerData) {
        this.innerData = innerData;
    }

    public ArrayList<SortItem> getInnerData() {
        return innerData;
    }
}
