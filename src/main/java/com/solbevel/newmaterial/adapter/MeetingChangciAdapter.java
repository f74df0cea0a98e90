/*
 * Shows SortItem session choices in item_meeting_changci rows. A checked row has a check icon and
 * a green background, and an unchecked row has a gray background. Tapping a row flips only that
 * item's checked flag and redraws the list, so several items can be checked at once.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.SortItem;

public class MeetingChangciAdapter extends RecycleBaseAdapter<SortItem> {


    public MeetingChangciAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderRecycleBase viewHolder = new ViewHolderRecycleBase(mInflater.inflate(R.layout.item_meeting_changci, parent, false), viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // Stored so the click listener acts on the item from this holder's latest bind.
        mHolder.setmPosition(position);
        mHolder.setText(R.id.tv_category, getDatas().get(position).getTitle());
        if (getDatas().get(mHolder.getmPosition()).isChecked()) {
            mHolder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            mHolder.getView(R.id.tv_category).setBackgroundResource(R.drawable.bg_round_green_meeting_changci);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not
            // shift when it is toggled.
            mHolder.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
            mHolder.getView(R.id.tv_category).setBackgroundResource(R.drawable.bg_round_gray_meeting_changci);
        }

        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "----------::"+getDatas().get(mHolder.getmPosition()).isChecked());
                if (getDatas().get(mHolder.getmPosition()).isChecked()) {
                    getDatas().get(mHolder.getmPosition()).setChecked(false);
                } else {
                    getDatas().get(mHolder.getmPosition()).setChecked(true);
                }
                // Rebinding every row is what refreshes the icon and background of the toggled
                // item.
                notifyDataSetChanged();
            }
        });
    }


}
