/*
 * Binds plain strings as single-title rows in item_more.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

public class MoreItemAdapter extends BaseDelegateAdapter<String> {
    public MoreItemAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(String bean, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final String bean, int pos) {
        holder.setText(R.id.titleTv, bean);

        // A tap on the whole row passes the row's string to onItemClickListener; when no listener
        // is set, nothing happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int pos) {
        return R.layout.item_more;
    }
}
