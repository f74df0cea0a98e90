/*
 * A list adapter that reuses convert views through ViewHolder.get with the item_tjqiye layout and
 * shows one image URL per TagBean.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.TagBean;

public class TuijianQiyeAdapter extends BaseAdapter<TagBean> {
    public TuijianQiyeAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_tjqiye);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final TagBean bean, int position) {
        // Only the image is bound, and no click handling is attached here.
        holder.setImage(R.id.iv_pic, bean.getImg_url());
    }
}
