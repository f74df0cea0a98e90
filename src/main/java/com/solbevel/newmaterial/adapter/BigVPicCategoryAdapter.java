/*
 * Binds a list of picture categories into RecyclerView rows and opens a detail screen when a
 * logged-in user taps one. onCreateViewHolder inflates one shared row layout for every view type.
 * onBindViewHolder fills the logo, title and content from the item at that position in getDatas()
 * and attaches the click handler.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.WeiboBigVRenzhengtwoActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.BigVpicCategory;
import com.solbevel.newmaterial.utils.LoginUtils;

/*
    BigV图片分类列表adapter
*/
public class BigVPicCategoryAdapter extends RecycleBaseAdapter<BigVpicCategory> {

    public BigVPicCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigv_pic, parent, false);
        ViewHolderRecycleBase holder = new ViewHolderRecycleBase(convertView, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // The position is stored on the holder so the click handler reads the holder's current
        // position when tapped, not a value fixed when this listener was made.
        mHolder.setmPosition(position);
        mHolder.setImage(R.id.iv_pic, getDatas().get(position).getLogo())
               .setText(R.id.tv_title, getDatas().get(position).getTitle())
               .setText(R.id.tv_content, getDatas().get(position).getContent());

        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing unless LoginUtils.checkLogin passes; otherwise the category
                // id is passed to the next screen under the "keyType" extra.
                if (LoginUtils.checkLogin(mContext)) {
                    Intent intent = new Intent(mContext, WeiboBigVRenzhengtwoActivity.class);
                    intent.putExtra("keyType", getDatas().get(mHolder.getmPosition()).getId());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
