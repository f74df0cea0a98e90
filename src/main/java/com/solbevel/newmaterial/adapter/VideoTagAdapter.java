/*
 * Shows sort tags as a single-choice list in which the checked tag's view is disabled. Tapping an
 * unchecked tag clears every checked flag, checks the tapped one, notifies the registered
 * TagClickListener and redraws the list. The checked state lives on the SortItem objects, so
 * whoever owns the data sees the current choice.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.SortItem;

public class VideoTagAdapter extends RecycleBaseAdapter2<SortItem> {

    /**
     * Optional. While it is null, taps change nothing, not even the checked state.
     */
    private TagClickListener tagClickListener;
    public VideoTagAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final SortItem bean, int position) {
        holder.setText(R.id.tagTv, bean.getItem());
        if (bean.isChecked()) {
            holder.setEnable(R.id.tagTv,false);
        } else {
            holder.setEnable(R.id.tagTv,true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tag that is already checked is ignored, so the listener only hears
                // about real changes.
                if (tagClickListener != null && !bean.isChecked()){
                    clearStatus();
                    // The item is checked before the callback, so the listener sees the new choice
                    // already in place.
                    bean.setChecked(true);
                    tagClickListener.tagClick(bean);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_tag_video;
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    /**
     * Called with the newly checked item after the flags are updated and before the list redraws.
     */
    public interface TagClickListener{
        void tagClick(SortItem item);
    }

    /**
     * Resets every item rather than only the previous choice, so at most one checked flag survives
     * a tap.
     */
    private void clearStatus(){
        for (SortItem item : getDatas()){
            item.setChecked(false);
        }
    }
}
